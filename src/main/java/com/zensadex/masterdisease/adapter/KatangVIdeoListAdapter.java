/*
 * Shows one row per unit of a subject, with the unit's name and an inner ListView of that unit's
 * course videos. KatangVIdeoList2Adapter draws the inner list from entity.getCourse().
 */
package com.zensadex.masterdisease.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.KeChengVideoEntity;

import java.util.List;

/**
 * 某学科的视频列表：每行一个单元（名称），单元下的课程视频由 KatangVIdeoList2Adapter 显示
 */
public class KatangVIdeoListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 嵌套列表的点击要弹对话框、启动页面，所以用 Activity
	 */
	private Activity mActivity;
	private List<KeChengVideoEntity> mDataList;

	public KatangVIdeoListAdapter(Context mContext, Activity mActivity, List<KeChengVideoEntity> mDataList) {
		// mContext is used only for inflating rows, while mActivity is passed to each inner
		// adapter.
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.mDataList = mDataList;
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
		KeChengVideoEntity entity = mDataList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_videolist, null);
		}
		((TextView) convertView.findViewById(R.id.danyuan_name)).setText(entity.getName());
		((ListView) convertView.findViewById(R.id.list_nei)).setAdapter(
				new KatangVIdeoList2Adapter(mActivity, entity.getCourse()));
		return convertView;
	}
}
