/*
 * Binds a list of KetangEntity items to rows that each show an image and a title. The constructor
 * builds one set of image options shared by every row. getView inflates item_ketang only when no
 * recycled view is offered; otherwise it reuses the ViewHolder stored in the view's tag.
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
import com.zensadex.masterdisease.entity.KetangEntity;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

public class AskDiseaseRequestAdapter extends BaseAdapter {

	private Context mContext;
	private List<KetangEntity> mDataList;
	private DisplayImageOptions options;

	public List<KetangEntity> getmDataList() {
		return mDataList;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must notify
	 * the view itself.
	 */
	public void setmDataList(List<KetangEntity> mDataList) {
		this.mDataList = mDataList;
	}

	public AskDiseaseRequestAdapter(Context context,
                                    List<KetangEntity> list) {
		this.mContext = context;
		this.mDataList = list;
		// The nanphoto image is shown while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled ImageView so the previous row's picture is not
		// shown while the new one loads.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.nanphoto)
				.showImageOnFail(R.mipmap.nanphoto)
				.showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KetangEntity mContent = mDataList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_ketang, null);
			viewHolder.ivphoto = (ImageView) convertView
					.findViewById(R.id.item_ketang);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_name_ketang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Logs the entity and its image URL under the tag "zhetiao" on every bind.
		RLog.i("zhetiao",mContent.toString());
		RLog.i("zhetiao",mContent.getImg());
		ImageLoader.getInstance().displayImage(mContent.getImg(),
				viewHolder.ivphoto, options);
		viewHolder.tvTitle.setText(mContent.getTitle());

		return convertView;
	}

	static final class ViewHolder {
		ImageView ivphoto;
		TextView tvTitle;
	}

}
