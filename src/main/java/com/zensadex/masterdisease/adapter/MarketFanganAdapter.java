/*
 * Renders one row per FanganBean, each with a trimmed title and a nested MyListView fed by a
 * MarketFanganContentAdapter built from that bean's getData() list. The row whose id equals the id
 * passed to the constructor gets the dark background, and every other row gets white. Tapping any
 * nested row sends that bean's name, id and price back to the hosting Activity as a RESULT_OK
 * result and finishes it. The Activity must have been started for a result for those values to
 * arrive.
 */
package com.zensadex.masterdisease.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MarketDetailsEntity;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyListView;

import java.util.List;

public class MarketFanganAdapter extends BaseAdapter {
    private List<MarketDetailsEntity.FanganBean> mDataList;
    private LayoutInflater mInflater = null;
    private Context mContext;
    /**
     * Holds only the inner adapter built by the latest getView call; each row's own adapter lives
     * on its nested list.
     */
    private MarketFanganContentAdapter adapter;
    private Activity activity;
    /**
     * Chosen id, compared with each row's getFangan_id() to decide which row is highlighted.
     */
    private String mFangan_id;
    public MarketFanganAdapter(Activity activity,Context context, List<MarketDetailsEntity.FanganBean> dataList, String fangan_id) {
        mContext = context;
        mDataList = dataList;
        this.activity=activity;
        mFangan_id = fangan_id;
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
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final MarketDetailsEntity.FanganBean entity = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated against parent without attaching, so the ListView can attach and recycle
            // it; the holder tag lets later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market_fangan, parent,false);
            holder.fangan_layout = (LinearLayout) convertView.findViewById(R.id.fangan_layout);
            holder.fanganhao = (TextView) convertView.findViewById(R.id.fanganhao);
            holder.list_fangan_content = (MyListView) convertView.findViewById(R.id.list_fangan_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String fangan = entity.getFangan();
        // Removes every occurrence of the word, so a title of 方案2 is shown as 2; other titles are
        // shown unchanged.
        if (fangan.contains("方案")) {
            String newfangan = fangan.replace("方案", "");
            holder.fanganhao.setText(newfangan);
        } else {
            holder.fanganhao.setText(fangan);
        }

        // A fresh inner adapter is built on every bind, recycled views included, so the nested
        // list always reflects this position's bean.
        adapter = new MarketFanganContentAdapter(mContext, entity.getData());
        RLog.i("getData", entity.getData().toString());
        holder.list_fangan_content.setAdapter(adapter);
        holder.list_fangan_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String price = entity.getFangan_price();
                String fanganName = entity.getFangan();
                String fangan_id = entity.getFangan_id();
                Intent intent = new Intent();
                intent.putExtra("fanganName",fanganName);
                intent.putExtra("fangan_id",fangan_id);
                intent.putExtra("price_baoxian",price);
                activity.setResult(activity.RESULT_OK,intent);
                activity.finish();
                // Called right after finish so the exit uses these slide animations instead of the
                // default transition.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        // Both branches set a color because a recycled row keeps its old background;
        // getFangan_id() must be non-null here.
        if (entity.getFangan_id().equals(mFangan_id)) {
            holder.fangan_layout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
        } else {
            holder.fangan_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView fanganhao;
        public MyListView list_fangan_content;
        public LinearLayout fangan_layout;
    }
}
