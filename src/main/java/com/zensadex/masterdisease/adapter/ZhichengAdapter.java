/*
 * Feeds a picker list of professional titles, one text row per ZhichengEntity showing its name.
 * getCount treats a null list as empty, so the adapter can be attached before the data arrives.
 * The list reference can't be replaced later, so it is set only through the constructor.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.entity.ZhichengEntity;

import java.util.List;

/**
 * 职称选择列表，显示职称名；列表尚未取到时为空
 */
public class ZhichengAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZhichengEntity> mList;

    public ZhichengAdapter(Context context, List<ZhichengEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the ListView never asks getItem or getView for a
        // row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attach false keeps the row's layout params. The root of
            // simple_list_item_1 is itself the TextView that the next line casts.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
