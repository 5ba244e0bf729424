/*
 * Shows choice rows in the platform's one-line text layout. It uses each entity's city name when
 * mode is "2" and its name for any other mode.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.entity.ProfessionChoiseEntity;

import java.util.List;

/**
 * 基础信息选择列表：mode "1" 显示名称（科室、单位、职称、专业），"2" 显示地区名
 */
public class ProfessionChoiseAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProfessionChoiseEntity> mList;
    private String mode;

    public ProfessionChoiseAdapter(Context context, List<ProfessionChoiseEntity> list, String mode) {
        mContext = context;
        mList = list;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before the data arrives.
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
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ProfessionChoiseEntity entity = mList.get(position);
        ((TextView) convertView).setText(mode.equals("2") ? entity.getCity_name() : entity.getName());
        return convertView;
    }
}
