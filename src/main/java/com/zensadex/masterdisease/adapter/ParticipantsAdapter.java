/*
 * Fills a ListView with people grouped under alphabetic headers. Each row shows an avatar and a
 * name, and the first row for a given letter also shows a header with its initial and a divider
 * line. getSectionForPosition turns a row's initial into an upper-case char code, and
 * getPositionForSection scans for the first row with that code. getView compares that first row
 * with the current one to decide whether to show the header. updateListView swaps in a new list
 * and refreshes.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.PersonalInfoentity;

import java.util.List;

public class ParticipantsAdapter extends BaseAdapter {

	private Context mContext;
	private List<PersonalInfoentity> mDataList;//数据集合
	private DisplayImageOptions options;

	public ParticipantsAdapter(Context context, List<PersonalInfoentity> mDataList) {
		this.mContext = context;
		this.mDataList = mDataList;
		// The builder keeps the last value set for each option, so the later calls make nanphoto
		// the image for an empty URL and while loading, while the failure image stays 0.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(0)
				.showImageOnFail(0)
				.showImageOnLoading(R.mipmap.nanphoto)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.mipmap.nanphoto)
				.showImageOnLoading(R.mipmap.nanphoto)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.build();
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
		PersonalInfoentity entity = mDataList.get(position);

		MyViewHolder myViewHolder;

		// Inflates and looks up the child views only when there is no recycled row; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_list, null);

			myViewHolder.sum = (TextView) convertView.findViewById(R.id.sum);
			myViewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			myViewHolder.item_user = (ImageView) convertView.findViewById(R.id.cover_user_photo);
			myViewHolder.xian = convertView.findViewById(R.id.xian);
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		// Example with initials "a", "B", "b": row 2 has section 66, and the first row with code
		// 66 is row 1, so row 2 hides its header. Only the first occurrence of a letter shows a
		// header, so rows sharing a letter fall under one header only when they are adjacent.
		if (position == getPositionForSection(section)) {
			myViewHolder.sum.setVisibility(View.VISIBLE);
			myViewHolder.sum.setText(entity.getInitials());
			myViewHolder.xian.setVisibility(View.VISIBLE);
		} else {
			// GONE takes no space, so a recycled row that had a header collapses instead of
			// leaving a gap.
			myViewHolder.sum.setVisibility(View.GONE);
			myViewHolder.xian.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(entity.getImgurl(), myViewHolder.item_user, options);
		myViewHolder.user_name.setText(entity.getName());
		return convertView;
	}

	class MyViewHolder {
		TextView sum;
		ImageView item_user;
		TextView user_name;
		View xian;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the upper-cased first initial, for example 'B' gives 66. Initials must be
		// non-empty, because charAt(0) throws on an empty string.
		return mDataList.get(position).getInitials().toUpperCase().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan over all rows, so each call costs up to getCount() steps, and getView makes
		// one such call per row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mDataList.get(i).getInitials();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// -1 when no row has that initial; getView never receives it, because it only asks about
		// the section of an existing row.
		return -1;
	}

	public void updateListView(List<PersonalInfoentity> list) {
		// Keeps the caller's list object instead of a copy, so later changes to that list show up
		// at the next refresh.
		this.mDataList = list;
		notifyDataSetChanged();
	}
}
