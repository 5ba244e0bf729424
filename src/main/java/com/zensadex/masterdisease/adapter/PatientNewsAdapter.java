/*
 * Shows new-message rows with a round avatar, the sender's name, the content, and the time
 * formatted by StringUtil.getStandardDate. addList appends further messages and refreshes.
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
import com.zensadex.masterdisease.entity.PatientNewsentity;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

/**
 * 新消息列表：头像、姓名、内容、时间
 */
public class PatientNewsAdapter extends BaseAdapter {

	private Context mContext;
	private List<PatientNewsentity> mDataList;
	/**
	 * Shared by every row. The default photo appears while loading, for empty URLs and on failure,
	 * and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.nanphoto).showImageOnFail(R.mipmap.nanphoto)
			.showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true).cacheOnDisk(true).build();

	public PatientNewsAdapter(Context context, List<PatientNewsentity> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_news, null);
		}
		PatientNewsentity entity = mDataList.get(position);
		// All four views are looked up and set on every bind, since no holder is kept, so a reused
		// row is fully overwritten with the current message.
		ImageLoader.getInstance().displayImage(entity.getImgurl(), (CircularImage) convertView.findViewById(R.id.news_img), options);
		((TextView) convertView.findViewById(R.id.news_name)).setText(entity.getName());
		((TextView) convertView.findViewById(R.id.news_content)).setText(entity.getContent());
		((TextView) convertView.findViewById(R.id.news_time)).setText(StringUtil.getStandardDate(entity.getAddtime()));
		return convertView;
	}

	/**
	 * Appends into the list object passed to the constructor, so the caller also sees that list
	 * grow. notifyDataSetChanged then redraws with the new count.
	 */
	public void addList(List<PatientNewsentity> list) {
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
}
