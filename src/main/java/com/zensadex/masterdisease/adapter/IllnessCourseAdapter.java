/*
 * Fills a grid with images whose URLs are the list entries, loading each into the ImageView of
 * item_person_gridview.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;

import java.util.List;

/**
 * 病程附件图片网格
 */
public class IllnessCourseAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDataList;
	/**
	 * Only a loading placeholder is set, with no separate image for empty URLs or failures. Loaded
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();

	public IllnessCourseAdapter(Context context, List<String> list) {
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
			// Inflating with parent and false gives the cell the grid's layout params without
			// attaching it, since the adapter view adds it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person_gridview, parent, false);
		}
		// Each bind starts a load into the reused ImageView, so a recycled cell gets the URL at
		// its new position.
		ImageLoader.getInstance().displayImage(mDataList.get(position), (ImageView) convertView.findViewById(R.id.image), options);
		return convertView;
	}
}
