/*
 * Fills a ListView with Shelvesentity products using the item_info_details layout. Each row shows
 * an image, the name, the manufacturer, a struck-through original price and a member price.
 * getView reuses rows through a holder kept as the view's tag, so every field is set again on each
 * call. addList appends a page of items, or takes the given list if none is held, and then
 * redraws.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Shelvesentity;

import java.util.List;

public class InfoShelvesAdapter extends BaseAdapter{
    private Context mContext;
    private List<Shelvesentity> mDataList;
    private DisplayImageOptions options;

    public InfoShelvesAdapter(Context mContext, List<Shelvesentity> list) {
        this.mContext = mContext;
        this.mDataList = list;
        // Only the loading state has the nanphoto placeholder; empty and failed URIs pass resource
        // 0, and a reused image is cleared before the new load.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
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
        // Ids are positions, not product keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Shelvesentity entity = mDataList.get(position);
        MyViewHolder  viewHolder;
        if (convertView == null) {
            viewHolder=new MyViewHolder();
            // Inflating with a null parent discards the XML root's layout params. The holder is
            // tagged onto the view so that reuse skips the lookups below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_details, null);
            viewHolder.item_info=(ImageView)convertView.findViewById(R.id.item_info);
            viewHolder.name_info=(TextView)convertView.findViewById(R.id.name_info);
            viewHolder.manufacturer=(TextView)convertView.findViewById(R.id.manufacturer);
            viewHolder.original_price=(TextView)convertView.findViewById(R.id.original_price);
            viewHolder.member_price=(TextView)convertView.findViewById(R.id.member_price);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(MyViewHolder)convertView.getTag();
        }
       ImageLoader.getInstance().displayImage(entity.getImgurl(),viewHolder.item_info,options);
        viewHolder.name_info.setText(entity.getName());
        // Each text is a fixed label joined to the raw getter value, with no number formatting, so
        // a null value prints as "null".
        viewHolder.manufacturer.setText("生产商："+entity.getChangshang());
        viewHolder.original_price.setText("原价：¥"+entity.getOldprice());
        //中间划线
        viewHolder.original_price.getPaint().setFlags(viewHolder.original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.member_price.setText("¥"+entity.getPrice());

        return convertView;
    }

    class MyViewHolder  {
        ImageView item_info;
        TextView name_info, manufacturer, original_price, member_price;
    }

    /**
     * Appends to the held list in place when there is one, otherwise keeps the given list by
     * reference; notifyDataSetChanged then redraws the ListView.
     */
    public void addList(List<Shelvesentity> shelvesentitylist) {
        if (mDataList != null) {
            mDataList.addAll(shelvesentitylist);
        } else {
            mDataList = shelvesentitylist;
        }
        notifyDataSetChanged();
    }
}
