/*
 * Binds MarketListEntity items into rows showing name, info, two remotely loaded images, a sold
 * count and a starting price. A caller can append more items through addList. Images go through
 * the shared Universal Image Loader singleton, using options built once in the constructor.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MarketListEntity;

import java.util.List;

public class MarketListAdapter extends BaseAdapter {
    private List<MarketListEntity> mDataList;
    private LayoutInflater mInflater = null;
    private Context mContext;
    private DisplayImageOptions options;

    public MarketListAdapter(Context context,List<MarketListEntity> marketListEntityList) {
        mDataList = marketListEntityList;
        mContext = context;
        // A resource id of 0 sets no placeholder for empty, failed or loading images. Because of
        // resetViewBeforeLoading, a recycled ImageView is cleared first, so a row never shows the
        // picture of its previous item. Results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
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

        MarketListEntity marketListEntity = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.from = (ImageView) convertView.findViewById(R.id.from);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.yigou = (TextView) convertView.findViewById(R.id.yigou);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.potrait = (ImageView) convertView.findViewById(R.id.potrait);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(marketListEntity.getB_name());
        holder.content.setText(marketListEntity.getB_info());
        ImageLoader.getInstance().displayImage(marketListEntity.getB_source(), holder.from, options);
        ImageLoader.getInstance().displayImage(marketListEntity.getB_imgurl(), holder.potrait, options);
        // For example, a sell count of 12 shows as 12人已购 and a price of 99 as ¥99起.
        holder.yigou.setText(marketListEntity.getB_sellnum()+"人已购");
        holder.price.setText("¥"+marketListEntity.getB_price()+"起");
        return convertView;
    }

    /**
     * 添加数据
     */
    public void addList(List<MarketListEntity> entityList) {
        // Appends in place, so the list passed to the constructor grows too. Only when no list is
        // held is the new one adopted by reference. When a list is held, a null entityList makes
        // addAll throw.
        if (mDataList != null) {
            mDataList.addAll(entityList);
        } else {
            mDataList = entityList;
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView name;
        public ImageView from;
        public TextView content;
        public TextView yigou;
        public TextView price;
        public ImageView potrait;
    }
}
