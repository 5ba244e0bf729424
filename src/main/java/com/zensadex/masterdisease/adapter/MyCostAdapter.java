/*
 * Binds PersonalCostEntity items into rows showing name, info, price, a start-to-end period and
 * two remotely loaded images. A caller can append more items through addList. Images load through
 * the Universal Image Loader singleton with options built once per adapter.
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
import com.zensadex.masterdisease.entity.PersonalCostEntity;

import java.util.List;

public class MyCostAdapter extends BaseAdapter {
    private List<PersonalCostEntity> mDataList;
    private LayoutInflater mInflater = null;
    private Context mContext;
    private DisplayImageOptions options;

    public MyCostAdapter(Context context, List<PersonalCostEntity> dataList) {
        mContext = context;
        mDataList = dataList;
        // Resource id 0 means no placeholder in any state; resetViewBeforeLoading clears a
        // recycled ImageView so it does not show the old row's image while the new one loads.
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

        PersonalCostEntity entity = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_cost, parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.from = (ImageView) convertView.findViewById(R.id.from);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.potrait = (ImageView) convertView.findViewById(R.id.potrait);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(entity.getB_name());
        holder.content.setText(entity.getB_info());
        // The price gets only a ¥ prefix; the value is shown exactly as returned, with no rounding
        // or formatting.
        holder.price.setText("¥"+entity.getB_price());
        // Joins the two values with the 至 separator, so a start A and an end B show as A 至 B.
        holder.time.setText(entity.getStart()+" 至 "+entity.getEnd());
        ImageLoader.getInstance().displayImage(entity.getB_imgurl(), holder.potrait, options);
        ImageLoader.getInstance().displayImage(entity.getB_source(), holder.from, options);

        return convertView;
    }

    /**
     * 添加数据
     */
    public void addList(List<PersonalCostEntity> entityList) {
        // Appends in place, so the caller's original list changes as well; when no list is held,
        // the given one is adopted. When a list is held, a null argument makes addAll throw.
        if (mDataList != null) {
            mDataList.addAll(entityList);
        } else {
            mDataList = entityList;
        }
        notifyDataSetChanged();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is stored as each row view's tag.
     */
    static class ViewHolder {
        public TextView name;
        public ImageView from;
        public TextView content;
        public TextView time;
        public TextView price;
        public ImageView potrait;
    }
}
