/*
 * Fills a ListView with people, each row showing a round avatar loaded by Universal Image Loader
 * and a name. Rows are recycled through a ViewHolder kept in the view's tag. Each bind attaches a
 * click handler that opens FriendsDetailsActivity with the person's fields as Intent extras.
 * addList grows the shown list in place and refreshes the view.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.FriendsDetailsActivity;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

public class NewfriendslistAdapter extends BaseAdapter {
	private Context context;
	private List<PersonalInfoentity> mDataList;
	private DisplayImageOptions options;

	public List<PersonalInfoentity> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<PersonalInfoentity> mDataList) {
		this.mDataList = mDataList;
	}

	public NewfriendslistAdapter(Context context, List<PersonalInfoentity> dataList) {
		this.mDataList = dataList;
		this.context = context;
		// Avatar placeholders: nanphoto for a missing URL or a failed load, the launcher icon
		// while loading. Images are cached in memory and on disc, and the view is reset before
		// each load so a recycled row does not keep the previous avatar.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.nanphoto)
				.showImageOnFail(R.mipmap.nanphoto)
				.showImageOnLoading(R.drawable.ic_launcher)
				.cacheInMemory(true)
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PersonalInfoentity Entity = (PersonalInfoentity) mDataList.get(position);
		final ViewHolder Holder;
		// A null convertView means there is no row to reuse, so the layout is inflated once and
		// its child views are looked up and stored in the tag; later calls skip those lookups.
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_myteacher, null);
			Holder.tv = (TextView) convertView.findViewById(R.id.tv);
			Holder.info = (TextView) convertView.findViewById(R.id.info);
			Holder.touxiang = (CircularImage) convertView.findViewById(R.id.touxiang);//用户头像
			Holder.tiaomu = (RelativeLayout) convertView.findViewById(R.id.tiaomu);//点击条目
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(Entity.getImgurl(), Holder.touxiang, options);
		Holder.tv.setText(Entity.getName());

		// The listener is replaced on every bind because the row may be recycled; it captures this
		// call's Entity, so a click opens the person the row shows now.
		Holder.tiaomu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context, FriendsDetailsActivity.class);

				// Fixed marker "3" sent under biaoshi alongside the profile extras below.
				intent.putExtra("biaoshi", "3");

				intent.putExtra("imgurl", Entity.getImgurl());

				intent.putExtra("f_id", Entity.getF_id());


				intent.putExtra("name", Entity.getName());
				intent.putExtra("usertype", Entity.getUsertype());
				intent.putExtra("username", Entity.getUsername());
				intent.putExtra("email", Entity.getEmail());
				intent.putExtra("age", Entity.getAge());
				intent.putExtra("introduction", Entity.getIntroduction());

				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Appends to the current list object, which is the one passed to the constructor or
	 * setmDataList, so the caller's list grows too; with no list yet, the new list is adopted as
	 * it is.
	 */
	public void addList(List<PersonalInfoentity> entityList) {
		if (mDataList != null) {
			mDataList.addAll(entityList);
		} else {
			mDataList = entityList;
		}
		// Without this the ListView keeps its old count and rows.
		notifyDataSetChanged();
	}

	static final class ViewHolder {
		TextView tv; //名字
		CircularImage touxiang;//用户头像
		TextView info;
		RelativeLayout tiaomu;
	}

}
