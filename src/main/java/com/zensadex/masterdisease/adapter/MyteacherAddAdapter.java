/*
 * Lists candidate tutors with avatar, name, introduction, a details button and a checkbox, and
 * mirrors checkbox selection into static lists on MyteacherAddActivity. Selected row positions go
 * into idList, while newlist and yibilist gain the matching u_id and teachyb strings, and
 * MyteacherAddActivity.data() runs after each change. Once idList holds more than four entries,
 * checking a further row is undone, so this adapter lets at most five rows be selected. getView
 * restores each recycled checkbox from idList before attaching a fresh listener, so rebinding
 * alone never changes the lists.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyteacherAddActivity;
import com.zensadex.masterdisease.activity.TeacherintroduceActivity;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

/**
 * 我的导师
 */
public class MyteacherAddAdapter extends BaseAdapter {

	private Context context;

	private List<MyteacherAddEnity> mDataList;

	private DisplayImageOptions options;

	private LayoutInflater layoutinflater;

	public List<MyteacherAddEnity> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<MyteacherAddEnity> mDataList) {
		this.mDataList = mDataList;
	}

	/**
	 * Empty or failed image URLs and the loading state all show nanphoto; caching is in memory and
	 * on disk, and the view is reset so a recycled row drops its old avatar.
	 */
	private LayoutInflater mInflater;

	public MyteacherAddAdapter(Context context, List<MyteacherAddEnity> dataList) {
		this.mDataList = dataList;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.nanphoto).showImageOnFail(R.mipmap.nanphoto)
				.showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true).build();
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
	/**
	 * Overwritten on every getView call, so after a scroll it holds whichever row was bound last;
	 * the click handlers below read mDataList.get(position) instead.
	 */
	MyteacherAddEnity Entity;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Entity = mDataList.get(position);
		final ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_myteacheradd, null);
			viewHolder.t_name = (TextView) convertView.findViewById(R.id.t_name);
			viewHolder.t_detail = (TextView) convertView.findViewById(R.id.t_detail);
			viewHolder.touxiang = (CircularImage) convertView.findViewById(R.id.touxiang);
			viewHolder.xiangqing = (Button) convertView
					.findViewById(R.id.xiangqing);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
			viewHolder.cb.setTag(new Integer(position)); // 标记CheckBox的项
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled checkbox still carries the old position, so the tag is refreshed here; the
		// listener's contains(getTag()) checks compare against idList entries, which are
		// positions.
		viewHolder.cb.setTag(new Integer(position)); // 标记CheckBox的项
		ImageLoader.getInstance().displayImage(Entity.getImgurl(),
				viewHolder.touxiang, options);
		viewHolder.t_name.setText(Entity.getName());
		viewHolder.t_detail.setText(Entity.getIntroduction());
		
		viewHolder.xiangqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TeacherintroduceActivity.class);
				// Uses the final position captured for this bind, so the details screen opens for
				// the row that was tapped.
				intent.putExtra("t_id", mDataList.get(position).getU_id());
				RLog.i(".,.,.,.,.,.,",mDataList.get(position).getU_id());
				context.startActivity(intent);
			}
		});
		
//		恢复并监听复选框的选中状态
		
		onChecked(viewHolder,position);
		return convertView;
	}

	class ViewHolder {
		TextView t_name; // 标题
		TextView t_detail; // 详情
		CircularImage  touxiang;//头像
		Button  xiangqing;//详情
		CheckBox cb;
	}

	private void onChecked(final ViewHolder viewHolder, final int position) {

		// The old listener is detached first so setChecked below only restores the state and does
		// not fire onCheckedChanged into the static lists.
		viewHolder.cb.setOnCheckedChangeListener(null);
		if (MyteacherAddActivity.idList!= null) {
			viewHolder.cb.setChecked(MyteacherAddActivity.idList.contains(new Integer(position)));
		} else {
			viewHolder.cb.setChecked(false);
		}
		viewHolder.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// With positions 0 to 4 selected, size is 5, so checking row 7 lands here
						// and is unchecked again; that setChecked(false) re-enters this listener
						// with isChecked false, hits this branch again and changes nothing.
						if (MyteacherAddActivity.idList.size() > 4 && !MyteacherAddActivity.idList.contains(new Integer(position))) {
							viewHolder.cb.setChecked(false);
						} else {
							if (isChecked) {
								// Guards against adding the same position twice when the box is
								// set checked for a row already in idList.
								if (!MyteacherAddActivity.idList.contains(viewHolder.cb
										.getTag())) {
									// Position, u_id and teachyb are added together so the three
									// static lists stay in step for the activity.
									MyteacherAddActivity.idList.add(new Integer(position));
									
									MyteacherAddActivity.newlist.add(new String(mDataList.get(position).getU_id()));
									MyteacherAddActivity.yibilist.add(new String(mDataList.get(position).getTeachyb()));
									MyteacherAddActivity.data();
									Log.i("老子怒了",MyteacherAddActivity.newlist + "");
								}
							} else {
								if (MyteacherAddActivity.idList.contains(viewHolder.cb.getTag())) {
									// Passing an Integer object selects List.remove(Object), so
									// the stored position value is removed, not the element at
									// that index.
									MyteacherAddActivity.idList.remove(new Integer(position));
									
									// List.remove(Object) drops only the first equal string, so if
									// two selected rows share a u_id or teachyb value, one copy
									// remains.
									MyteacherAddActivity.newlist.remove(new String(mDataList.get(position).getU_id()));
									MyteacherAddActivity.yibilist.remove(new String(mDataList.get(position).getTeachyb()));
									MyteacherAddActivity.data();
								}
							}
						}
					}
				});
	}
}
