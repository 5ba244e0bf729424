/*
 * Shows one row per family member, with the member's name followed by the relationship in
 * full-width parentheses; for example, name A and relation B give 成员：A（B）.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Familymemberentity;

import java.util.List;

/**
 * 家庭成员列表：姓名和与户主关系，点击由页面打开成员详情
 */
public class FamilyMembersAdapter extends BaseAdapter {

	private Context mContext;
	private List<Familymemberentity> mDataList;

	public FamilyMembersAdapter(Context context, List<Familymemberentity> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor is read directly, so it must not be null, and later
		// changes to it show after notifyDataSetChanged.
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
			// Row views are reused when the list passes one back, and only the text is set again
			// for the new position.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_member, null);
		}
		Familymemberentity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.family_name)).setText("成员：" + entity.getName() + "（" + entity.getGuanxi() + "）");
		return convertView;
	}
}
