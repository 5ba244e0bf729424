/*
 * Lists the user's tutor groups with an avatar loaded by Universal Image Loader, a title and a
 * status line, and decides per row what a tap on the row does. A null status gives direct access
 * to the RongIM group chat; otherwise the status text is shown and picks between no action,
 * reopening MyteacherAddActivity, or opening the chat. The data can be appended through addList,
 * replaced through updateListView, or swapped through setmDataList; the first two refresh the
 * ListView.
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
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.activity.MyteacherAddActivity;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.view.CircularImage;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 我的导师
 */
public class MyteacherAdapter extends BaseAdapter {

	private Context context;

	private List<MyteacherEntity> mDataList;

	/**
	 * Built once in the constructor and reused for every avatar request of this adapter.
	 */
	private DisplayImageOptions options;

	private LayoutInflater layoutinflater;

	public List<MyteacherEntity> getmDataList() {
		return mDataList;
	}

	/**
	 * Replaces the list without notifyDataSetChanged, so the ListView keeps showing the old rows
	 * until something refreshes it.
	 */
	public void setmDataList(List<MyteacherEntity> mDataList) {
		this.mDataList = mDataList;
	}

	private LayoutInflater mInflater;
	private MyteacherAdapter adapter;

	public MyteacherAdapter(Context context, List<MyteacherEntity> dataList) {
		this.mDataList = dataList;
		this.context = context;
		// Empty or failed image URLs fall back to nanphoto, loading shows ic_launcher, results are
		// cached in memory and on disk, and the view is reset first so a recycled row does not
		// show the previous avatar.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.nanphoto).showImageOnFail(R.mipmap.nanphoto)
				.showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true)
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MyteacherEntity Entity = mDataList.get(position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_myteacher, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.touxiang = (CircularImage) convertView.findViewById(R.id.touxiang);
			viewHolder.tiaomu = (RelativeLayout) convertView
					.findViewById(R.id.tiaomu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(Entity.getImgurl(),
				viewHolder.touxiang, options);
		viewHolder.tv.setText(Entity.getTitle());
		
//		点击跳到群聊天界面
		
		if(Entity.getStatus() == null){
			// Cleared explicitly because a recycled row would otherwise keep the previous row's
			// status text.
			viewHolder.info.setText("");
			viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// 进入群会话界面
					MyConversation.setFrom("MyteacherAdapter");

					// Group chat keyed by the entity's Qid, titled with the group title;
					// MyConversation is told this adapter is the origin first.
					RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
					
					
				}
			});
		}else{
			// A non-null status is shown as text. "等待验证" clears any listener. "未通过" reopens
			// MyteacherAddActivity for the group, and "已通过" opens the chat.
			viewHolder.info.setText(Entity.getStatus());
			if (Entity.getStatus().equals("等待验证")) {
				viewHolder.tiaomu.setOnClickListener(null);
			} else if (Entity.getStatus().equals("未通过")) {
				viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context, MyteacherAddActivity.class);
						// The group's Qid is sent under the key gr_id, together with the flag
						// value "1" under biaoshi.
						intent.putExtra("biaoshi", "1");
						intent.putExtra("gr_id", Entity.getQid());
						context.startActivity(intent);
					}
				});
			}else if (Entity.getStatus().equals("已通过")) {
				viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 进入群会话界面
						MyConversation.setFrom("MyteacherAdapter");

						RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
					}
				});
			}
		}
		return convertView;
	}
	
	// 如果滚动加载更多时使用此方法
	public void addList(List<MyteacherEntity> MyteacherEntity) {
		// Appends in place when a list exists, so the list held by the adapter grows; a null list
		// is simply replaced by the new one.
		if (mDataList != null) {
			mDataList.addAll(MyteacherEntity);
		} else {
			mDataList = MyteacherEntity;
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's views so getView can rebind a recycled row without searching the view tree.
	 */
	static final class ViewHolder {
		TextView tv; // 标题
		TextView info; //状态
		CircularImage  touxiang;//头像
		RelativeLayout tiaomu ;
	}

	/**
	 * Swaps in a new list and refreshes, unlike setmDataList which only swaps.
	 */
	public void updateListView(List<MyteacherEntity> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

}
