/*
 * Fills a grid with one image per URL in the list, loaded into item_person_gridview cells through
 * Universal Image Loader.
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
 * 图片网格(资质证书、病例附件):每格按地址显示一张图
 */
public class TeacherintroductionAdapter extends BaseAdapter {

	private Context context;
	private List<String> mDataList;
	private DisplayImageOptions options;

	public TeacherintroductionAdapter(Context context, List<String> dataList) {
		this.context = context;
		this.mDataList = dataList;
		// The default photo stands in while loading, for empty URLs and on failure.
		// resetViewBeforeLoading clears a reused cell first, so the previous image is not shown
		// while the new one loads.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person_gridview, parent, false);
		}
		// The load is started on every bind, so a reused cell switches to the URL at its new
		// position.
		ImageLoader.getInstance().displayImage(mDataList.get(position),
				(ImageView) convertView.findViewById(R.id.image), options);
		return convertView;
	}
}
