/*
 * Backs a list of paid questionnaires from a List<WenjuanEntity> that the caller passes in. The
 * adapter keeps that list by reference, so addList and the caller change the same list. getView
 * reuses a recycled row when one is offered, otherwise inflates item_wenjuan, then fills six text
 * fields from the entity at that position.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.WenjuanEntity;

import java.util.List;

/**
 * 有偿问卷列表：标题、简介、奖励医币、起止时间、是否已答
 */
public class WenjuanAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Shared with the caller and never null-checked, so a null list makes getCount throw.
	 */
	private List<WenjuanEntity> mDataList;

	public WenjuanAdapter(Context context, List<WenjuanEntity> list) {
		this.mContext = context;
		this.mDataList = list;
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
		if (convertView == null) {
			// With a null parent, the layout params of the row's root are ignored and the ListView
			// applies its own.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wenjuan, null);
		}
		// Every text view is looked up again on each call because no holder is cached. With
		// jiangliyibi "5" the reward reads 奖励5医币, and any stuats other than "0", null included,
		// shows 未答.
		WenjuanEntity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(entity.getTitle());
		((TextView) convertView.findViewById(R.id.info)).setText(entity.getInfo());
		((TextView) convertView.findViewById(R.id.jiangliyibi)).setText("奖励" + entity.getJiangliyibi() + "医币");
		((TextView) convertView.findViewById(R.id.starttime)).setText("开始：" + entity.getStarttime());
		((TextView) convertView.findViewById(R.id.baomingjiezhi)).setText("截止：" + entity.getEndtime());
		((TextView) convertView.findViewById(R.id.diaochafenshu)).setText("0".equals(entity.getStuats()) ? "已答" : "未答");
		return convertView;
	}

	/**
	 * Appends to the caller's own list, so that list must be mutable. An Arrays.asList list would
	 * throw UnsupportedOperationException here.
	 */
	public void addList(List<WenjuanEntity> list) {
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
}
