/*
 * Shows doctors with a round avatar loaded through Universal Image Loader, plus labelled name,
 * workplace, department and introduction lines. addList appends a further page of results and
 * refreshes the list.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.SearchDoctorentity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

/**
 * 医生列表（找医生、我的医生）：头像、姓名、单位、科室、简介
 */
public class FindDoctorAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchDoctorentity> mDataList;
	/**
	 * One options object is shared by every row. The same default photo is shown while loading,
	 * when the URL is empty and when loading fails, and loaded images are cached in memory and on
	 * disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.nanphoto).showImageOnFail(R.mipmap.nanphoto)
			.showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true).cacheOnDisk(true).build();

	public FindDoctorAdapter(Context context, List<SearchDoctorentity> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_doctor, null);
		}
		SearchDoctorentity entity = mDataList.get(position);
		// Each bind starts a new load into the reused CircularImage, so a recycled row gets the
		// current doctor's photo. The views are looked up again on every call because no holder is
		// kept.
		ImageLoader.getInstance().displayImage(entity.getImgurl(), (CircularImage) convertView.findViewById(R.id.img_doctor), options);
		((TextView) convertView.findViewById(R.id.name_doctor)).setText("姓名：" + entity.getName());
		((TextView) convertView.findViewById(R.id.danwei_doctor)).setText("单位：" + entity.getDanwei());
		((TextView) convertView.findViewById(R.id.department_doctor)).setText("科室：" + entity.getKeshi());
		((TextView) convertView.findViewById(R.id.introduction_doctor)).setText("简介：" + entity.getIntroduction());
		return convertView;
	}

	/**
	 * Appends into the same list given to the constructor, so the caller's list grows too.
	 * notifyDataSetChanged then makes the list view ask for the new count and rows.
	 */
	public void addList(List<SearchDoctorentity> list) {
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
}
