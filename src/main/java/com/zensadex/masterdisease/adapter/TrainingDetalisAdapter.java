/*
 * Lists training courseware, one row per item, showing its kj_name in the platform's single-text
 * row layout.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.entity.Coursewareentity;

import java.util.List;

/**
 * 培训课件列表：每行一个课件名称，点击后由培训详情页下载打开
 */
public class TrainingDetalisAdapter extends BaseAdapter {
	private Context mContext;
	private List<Coursewareentity> mDataList;

	public TrainingDetalisAdapter(Context mContext, List<Coursewareentity> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		// The constructor's list is read directly, so it must be non-null.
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
		if (convertView == null) {
			// The root view of simple_list_item_1 is a TextView, so the reused or new row is cast
			// to TextView to set the name.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mDataList.get(position).getKj_name());
		return convertView;
	}
}
