/*
 * Feeds a one-line list of ShengEntity rows, showing each entry's city name in the platform's
 * single-text row layout.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.entity.ShengEntity;

import java.util.List;

/**
 * 省市区选择列表，显示地区名；列表尚未取到时为空
 */
public class CityShengAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShengEntity> mList;

    public CityShengAdapter(Context context, List<ShengEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list is allowed and gives zero rows, so the adapter can be set before the data
        // arrives. getItem and getView are only called for rows counted here.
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
            // simple_list_item_1 has a TextView as its root, which is why the reused or new view
            // is cast straight to TextView below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getCity_name());
        return convertView;
    }
}
