/*
 * Binds each FanganDataBean into a three-text row; MarketFanganAdapter creates one instance per
 * parent row and feeds it to that row's nested list.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MarketDetailsEntity;

import java.util.List;

public class MarketFanganContentAdapter extends BaseAdapter {
    private List<MarketDetailsEntity.FanganBean.FanganDataBean> mDataList;
    private LayoutInflater mInflater = null;
    private Context mContext;

    /**
     * The list is kept by reference, so a null list makes getCount throw, and later changes to it
     * show only after notifyDataSetChanged.
     */
    public MarketFanganContentAdapter(Context context, List<MarketDetailsEntity.FanganBean.FanganDataBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final MarketDetailsEntity.FanganBean.FanganDataBean entity = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated only when no recycled view is offered; the holder stored as the tag
            // replaces the three findViewById calls on reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market_fangan_content, parent,false);
            holder.zeren_1 = (TextView) convertView.findViewById(R.id.zeren_1);
            holder.peichang_1 = (TextView) convertView.findViewById(R.id.peichang_1);
            holder.baofei_1 = (TextView) convertView.findViewById(R.id.baofei_1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a recycled row never keeps values from the
        // item it showed before.
        holder.zeren_1.setText(entity.getB_name());
        holder.baofei_1.setText(entity.getB_baofei());
        holder.peichang_1.setText(entity.getB_peichang_name());
        return convertView;
    }

    /**
     * Static, so a holder carries no reference to the adapter.
     */
    static class ViewHolder {
        public TextView zeren_1;
        public TextView peichang_1;
        public TextView baofei_1;
    }
}
