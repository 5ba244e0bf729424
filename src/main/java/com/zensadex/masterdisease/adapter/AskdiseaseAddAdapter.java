/*
 * Lists candidate teachers with avatar, name, introduction, a details button and a check box, and
 * allows at most one row to be checked at a time. The selection lives in static lists on
 * AskdiseaseAddActivity: idList holds checked positions, newlist the matching u_ids and yibilist
 * the matching consultyb values. The three lists are changed together, and each change is followed
 * by AskdiseaseAddActivity.data(). getView binds the visible fields, then hands the check box to
 * onChecked, which restores its state from idList and installs the listener that updates the three
 * lists.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zensadex.masterdisease.activity.AskdiseaseAddActivity;
import com.zensadex.masterdisease.activity.AskdiseaseIntroductionActivity;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

public class AskdiseaseAddAdapter extends BaseAdapter {

	private List<MyteacherAddEnity> mDataList;
	private LayoutInflater mInflater;
	private LayoutInflater layoutinflater;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Holds the row bound most recently and is overwritten on every getView call, so the listeners
	 * look rows up by position instead.
	 */
	MyteacherAddEnity Entity;

	public List<MyteacherAddEnity> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<MyteacherAddEnity> mDataList) {
		this.mDataList = mDataList;
	}

	public AskdiseaseAddAdapter(Context context,
                                List<MyteacherAddEnity> mDataList) {
		super();
		this.mDataList = mDataList;
		this.context = context;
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
		Entity = mDataList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_myteacheradd, null);
			viewHolder.t_name = (TextView) convertView
					.findViewById(R.id.t_name);
			viewHolder.t_detail = (TextView) convertView
					.findViewById(R.id.t_detail);
			viewHolder.touxiang = (CircularImage) convertView
					.findViewById(R.id.touxiang);
			viewHolder.xiangqing=(Button) convertView.findViewById(R.id.xiangqing);
			viewHolder.cb = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The tag is set on every binding, so it holds the position the row now shows.
		viewHolder.cb.setTag(new Integer(position));
		ImageLoader.getInstance().displayImage(Entity.getImgurl(),
				viewHolder.touxiang, options);
		viewHolder.t_name.setText(Entity.getName());
		viewHolder.t_detail.setText(Entity.getIntroduction());
		viewHolder.xiangqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, AskdiseaseIntroductionActivity.class);
				// Opens the introduction screen for this row's teacher, passing its u_id under the
				// key "u_id".
				intent.putExtra("u_id", mDataList.get(position).getU_id());
				context.startActivity(intent);
			}
		});
		onChecked(viewHolder, position);

		return convertView;
	}
	private void onChecked(final ViewHolder viewHolder,
			final int position) {

		viewHolder.cb.setOnCheckedChangeListener(null);
		if(AskdiseaseAddActivity.idList != null){
			// A row shows as checked only if its position is in idList, so the state survives view
			// recycling; because entries are keyed by position, a ticked position marks whichever
			// entry sits there.
			viewHolder.cb.setChecked(AskdiseaseAddActivity.idList
					.contains(new Integer(position)));
		}else{
			viewHolder.cb.setChecked(false);
		}
		
		// The old listener is cleared before the setChecked above, so that setChecked fires no
		// listener left from the row's previous binding.
		viewHolder.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Enforces a single choice: if another position is already selected, the
						// new tick is undone at once. Example: idList is [3] and row 5 is ticked,
						// so setChecked(false) runs. That fires this listener again with isChecked
						// false, which finds 5 still absent and sets false again. This time
						// nothing fires, since the box is already unchecked.
						if(AskdiseaseAddActivity.idList.size() > 0 && !AskdiseaseAddActivity.idList.contains(new Integer(position))){
							viewHolder.cb.setChecked(false);
						}else{
							if (isChecked) {
								// The tag holds this row's position, so a position already
								// recorded is not added twice.
								if(!AskdiseaseAddActivity.idList.contains(viewHolder.cb.getTag())){
									AskdiseaseAddActivity.idList.add(new Integer(position));
									AskdiseaseAddActivity.newlist.add(new String(mDataList.get(position).getU_id()));
									AskdiseaseAddActivity.yibilist.add(new String(mDataList.get(position).getConsultyb()));
									AskdiseaseAddActivity.data();
								}
							} else {
								if (AskdiseaseAddActivity.idList.contains(viewHolder.cb.getTag())) {
									// Integer and String arguments select List.remove(Object), so
									// these calls remove by value, not by index, and each list
									// drops its first equal entry.
									AskdiseaseAddActivity.idList.remove(new Integer(position));
									AskdiseaseAddActivity.newlist.remove(new String(mDataList.get(position).getU_id()));
									AskdiseaseAddActivity.yibilist.remove(new String(mDataList.get(position).getConsultyb()));
									AskdiseaseAddActivity.data();
								}
							}
						}
					}
				});
	}

	class ViewHolder {
		TextView t_name, t_detail;
		CircularImage touxiang;
		Button xiangqing;
		CheckBox cb;
	}

}
