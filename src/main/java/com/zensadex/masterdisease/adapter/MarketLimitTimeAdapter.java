/*
 * Shows each MarketDetailsEntity's getQixian() text as one row, with exactly one position marked
 * selected at a time. Callers move that mark with changeSelected, which redraws the list.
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

public class MarketLimitTimeAdapter extends BaseAdapter {
    private List<MarketDetailsEntity> mDataList;
    /**
     * Selected position; it starts at 0, so the first row is marked before any call to
     * changeSelected.
     */
    private int mSelect = 0;
    private LayoutInflater mInflater = null;
    private Context mContext;

    public MarketLimitTimeAdapter(Context context, List<MarketDetailsEntity> dataList) {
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
        MarketDetailsEntity entity = mDataList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market_limittime, parent,false);
            holder.limitTime = (TextView) convertView.findViewById(R.id.limitTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.limitTime.setText(entity.getQixian());

        // Both the selected state and the text color are set in each branch because a recycled
        // view keeps the previous row's state; the selected row gets white text, the others blue.
        if (mSelect == position) {
            holder.limitTime.setSelected(true);
            holder.limitTime.setTextColor(mContext.getResources().getColor(R.color.color_white));
        } else {
            holder.limitTime.setSelected(false);
            holder.limitTime.setTextColor(mContext.getResources().getColor(R.color.title_blue));
        }

        return convertView;
    }

    public void changeSelected(int positon) {
        // Skips the redraw when the position is unchanged; any int is accepted, and a value
        // outside 0 to getCount()-1 leaves no row marked.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        public TextView limitTime;
    }
}
