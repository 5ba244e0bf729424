/*
 * Builds grid cells in code, one cropped ImageView per image URL in the list, and loads each URL
 * into its cell.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片网格：每格显示一张图片地址（培训详情、进修园地详情）
 */
public class TrainingDetailGridviewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mDataList;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();

	public TrainingDetailGridviewAdapter(Context mContext, List<String> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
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
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// Converts 100 dp to pixels; for example, 300 at density 3.0. AbsListView.LayoutParams
			// is the params type the grid expects for its children.
			int height = (int) (100 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			// CENTER_CROP fills the fixed-height cell, cutting off the image's edges rather than
			// leaving gaps.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(mDataList.get(position), imageView, options);
		return imageView;
	}
}
