/*
 * Backs the 基层大练兵 list from a caller-owned List<YishengHushiEntity>, held by reference. getView
 * reuses or inflates item_yisheng and shows each entry's title and its addtime formatted through
 * StringUtil.getStandardDate. addList grows the same list in place and redraws the rows.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.YishengHushiEntity;
import com.zensadex.masterdisease.util.StringUtil;

import java.util.List;

/**
 * 基层大练兵（医生/护士）列表：标题和发布时间
 */
public class YishengAdapter extends BaseAdapter {

	private Context mContext;
	private List<YishengHushiEntity> mDataList;

	public YishengAdapter(Context context, List<YishengHushiEntity> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yisheng, null);
		}
		// The raw addtime string goes straight to getStandardDate, so its format must be what that
		// helper parses.
		YishengHushiEntity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.yisheng_title)).setText(entity.getTitle());
		((TextView) convertView.findViewById(R.id.yisheng_time)).setText(StringUtil.getStandardDate(entity.getAddtime()));
		return convertView;
	}

	/**
	 * Mutates the list passed to the constructor, so it must be mutable. The change becomes
	 * visible only after notifyDataSetChanged runs.
	 */
	public void addList(List<YishengHushiEntity> list) {
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
}
