/*
 * Shows one row per MyteacherEntity with avatar, title and status text, and a row opens a RongIM
 * group chat only when its status is "已通过". getView reuses recycled rows through the ViewHolder in
 * the view tag and rebinds every field on each call, including the click listener, so a recycled
 * row never keeps the action of the entity it showed before. updateListView swaps in a whole new
 * list while addList appends to the current one, and both notify the view.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.view.CircularImage;

import io.rong.imkit.RongIM;

import java.util.List;

public class AskdiseaseAdapter extends BaseAdapter {

	private List<MyteacherEntity> mDataList;
	private LayoutInflater mInflater;
	private LayoutInflater layoutinflater;
	private Context context;
	private DisplayImageOptions options;
	private AskdiseaseAdapter adapter;
	
	public List<MyteacherEntity> getmDataList() {
		return mDataList;
	}

	/**
	 * Unlike updateListView, this does not call notifyDataSetChanged.
	 */
	public void setmDataList(List<MyteacherEntity> mDataList) {
		this.mDataList = mDataList;
	}

	public AskdiseaseAdapter(Context context,
                             List<MyteacherEntity> mDataList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below captures this row's entity and reads its qid and title
		// when tapped.
		final MyteacherEntity Entity = mDataList.get(position);
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_myteacher, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.info= (TextView) convertView.findViewById(R.id.info);
			viewHolder.touxiang = (CircularImage) convertView
					.findViewById(R.id.touxiang);
			viewHolder.tiaomu=(RelativeLayout) convertView.findViewById(R.id.tiaomu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(Entity.getImgurl(),
				viewHolder.touxiang, options);
		viewHolder.tv.setText(Entity.getTitle());
		viewHolder.info.setText(Entity.getStatus());
		// Cleared first, so for any status other than "已通过", including null, the row ends up with
		// no click action.
		viewHolder.tiaomu.setOnClickListener(null);
		if(Entity.getStatus()!=null&&!Entity.getStatus().equals("等待回复")){
			if (Entity.getStatus().equals("已通过")) {
				viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records the source on MyConversation before RongIM opens the group chat,
						// with qid as the group id and title as the chat title.
						MyConversation.setFrom("AskdiseaseAdapter");
						RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
					}
				});
			}else if (Entity.getStatus().equals("已结束")) {
			}else if (Entity.getStatus().equals("未通过")) {
				
			}
		}
		
		
		return convertView;
	}

	public void updateListView(List<MyteacherEntity> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

	public void addList(List<MyteacherEntity> MyteacherEntity) {
		if (mDataList != null) {
			// Appends into the list object the adapter already holds, which is the one passed to
			// the constructor or setter, so the caller's list grows too. With no list yet, the
			// given list is adopted as is.
			mDataList.addAll(MyteacherEntity);
		} else {
			mDataList = MyteacherEntity;
		}

		notifyDataSetChanged();
	}

	static final class ViewHolder {
		TextView tv,info;
		CircularImage touxiang;
		RelativeLayout tiaomu;
	}

}
