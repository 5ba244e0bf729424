/*
 * Feeds a contact list used to build a group. getView fills each row's header, name and avatar.
 * onChecked then restores the check box from CreateagroupofActivity.newlist and installs a
 * listener that adds or removes the row's u_id. A tap anywhere on the row layout toggles the box,
 * so it goes through that same listener. Headers come from getSectionForPosition and
 * getPositionForSection, which compare the uppercased first character of each entry's initials;
 * updateListView swaps in a new list, such as a filtered one, and refreshes.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.CreateagroupofActivity;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

/**
 * Contact picker grouped under initial-letter headers. Checked rows are tracked in
 * CreateagroupofActivity.newlist as u_ids. Unlike the teacher picker,
 * any number of rows may be checked.
 */
public class CreategroupofAdapter extends BaseAdapter {
	private List<PersonalInfoentity> mDataList;
	private Context mContext;
	private DisplayImageOptions options;
	private List<String> list;

	public CreategroupofAdapter(Context context,
                                List<PersonalInfoentity> list) {
		this.mContext = context;
		this.mDataList = list;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.nanphoto)
				.showImageOnFail(R.mipmap.nanphoto)
				.showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PersonalInfoentity entity = mDataList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_createagroupof, null);
			viewHolder.sum = (TextView) convertView.findViewById(R.id.sum);
			viewHolder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.item_user = (CircularImage) convertView
					.findViewById(R.id.item_user);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.checxbox);
			viewHolder.friend_layout = (RelativeLayout) convertView
					.findViewById(R.id.friend_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 每组第一项显示首字母标题
		int section = getSectionForPosition(position);
		// Example: with initials A, A, B, 'A' first appears at 0 and 'B' at 2, so only rows 0 and
		// 2 show a header. The list must be sorted by initial for each letter to head one block.
		if (position == getPositionForSection(section)) {
			viewHolder.sum.setVisibility(View.VISIBLE);
			viewHolder.sum.setText(entity.getInitials());
		} else {
			viewHolder.sum.setVisibility(View.GONE);
		}

		viewHolder.user_name.setText(entity.getName());
		ImageLoader.getInstance().displayImage(entity.getImgurl(),
				viewHolder.item_user, options);

		// onChecked drops the recycled box's old listener before setChecked, then sets the new one.
		onChecked(viewHolder, position);

		viewHolder.cb.setTag(new Integer(position));

		// A final copy so the row click listener can reach this row's views.
		final ViewHolder finalViewHolder = viewHolder;
		viewHolder.friend_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggling through setChecked fires the check box listener, so a tap on
						// the row updates newlist just as a tap on the box does.
						if (finalViewHolder.cb.isChecked()) {
							finalViewHolder.cb.setChecked(false);
						} else {
							finalViewHolder.cb.setChecked(true);
						}
					}
				});
		return convertView;
	}

	private void onChecked(final ViewHolder viewHolder, final int position) {
		// Ticks are kept by u_id, so they stay with their friend when the list is filtered.
		final String u_id = mDataList.get(position).getU_id();
		viewHolder.cb.setOnCheckedChangeListener(null);
		viewHolder.cb.setChecked(CreateagroupofActivity.newlist.contains(u_id));
		viewHolder.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The contains check keeps each u_id in newlist at most once.
							if (!CreateagroupofActivity.newlist.contains(u_id)) {
								CreateagroupofActivity.newlist.add(u_id);
							}
						} else {
							// Removes by value; unchecking an id that is absent leaves newlist
							// unchanged.
							CreateagroupofActivity.newlist.remove(u_id);
						}
					}
				});
	}

	/**
	 * Scans from the top and returns the first position whose uppercased first initial equals the
	 * section char, or -1 when no entry has it. The cost grows linearly with the list size, and
	 * getView calls this for every bound row.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mDataList.get(i).getInitials();
			// Each entry's initials must be non-null and non-empty, since the first character is
			// read; uppercasing puts "a" and "A" in one section.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 返回该位置首字母的char值。
	 */
	public int getSectionForPosition(int position) {
		// Example: initials "b" give 'B', the int 66, which getPositionForSection compares
		// against.
		return mDataList.get(position).getInitials().toUpperCase().charAt(0);
	}

	public void updateListView(
			List<PersonalInfoentity> personalInfoentityList) {
		// Takes the given list by reference and redraws; newlist is left as it is.
		this.mDataList = personalInfoentityList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView sum, user_name;
		public CircularImage item_user;
		public CheckBox cb;
		public RelativeLayout friend_layout;
	};
}
