/*
 * Binds a list of MyMarkEntity rows to item_mymark views, each showing the category name, a date
 * formatted by StringUtil.getStandardDate and the credit value with a "分" suffix. getView reuses
 * recycled row views through a ViewHolder stored as the view's tag, so findViewById runs only when
 * a row is first inflated.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyMarkEntity;
import com.zensadex.masterdisease.util.StringUtil;

import java.util.List;

/**
 * 我的分数
 */
public class MyMarkAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyMarkEntity> mDataList;
	private LayoutInflater mInflater = null;

	public MyMarkAdapter(Context context, List<MyMarkEntity> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		final MyMarkEntity mContent = mDataList.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			mInflater.from(mContext);
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it, which ListView does itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mymark, parent, false);
			holder.className = (TextView) convertView
					.findViewById(R.id.xf_kecheng);
			holder.getMark = (TextView) convertView.findViewById(R.id.xf_get);
			holder.getTime = (TextView) convertView
					.findViewById(R.id.xf_shijian);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so only the texts below need rebinding.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.className.setText(mContent.getFenleiname());
		holder.getTime.setText(StringUtil.getStandardDate(mContent.getTime()));
		// The credit value is concatenated with the unit, so a value of 5 is shown as "5分".
		holder.getMark.setText(mContent.getXuefen() + "分");
		return convertView;
	}

	static class ViewHolder {
		public TextView className;
		public TextView getMark;
		public TextView getTime;
	}

}
