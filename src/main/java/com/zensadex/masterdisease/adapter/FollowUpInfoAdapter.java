/*
 * Lists follow-up records, one row each. Every row shows the record's time, labelled 随访时间 and
 * formatted by StringUtil.getStandardDate, with its content text below.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.SuifangInfoentity;
import com.zensadex.masterdisease.util.StringUtil;

import java.util.List;

/**
 * 随访记录列表：随访时间和内容
 */
public class FollowUpInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<SuifangInfoentity> mDataList;

	public FollowUpInfoAdapter(Context context, List<SuifangInfoentity> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		// The constructor's list is used as is. It must be non-null, and changes to it appear once
		// the owner calls notifyDataSetChanged.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_up, null);
		}
		// Both text views are set on every call, so a reused row never keeps text from the record
		// it showed before.
		SuifangInfoentity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.follow_time)).setText("随访时间：" + StringUtil.getStandardDate(entity.getAddtime()));
		((TextView) convertView.findViewById(R.id.follow_content)).setText(entity.getContent());
		return convertView;
	}
}
