/*
 * Shows one row per MyteacherEntity with a circular avatar loaded by the universal image loader
 * and the entity's title, and opens a RongIM group chat when the row is tapped. The entity's type
 * chooses which origin tag is recorded through MyConversation.setFrom before the chat starts, and
 * only types "1" and "2" react to a tap. updateListView swaps in a new list while addList appends
 * to the current one, and both then call notifyDataSetChanged so the ListView rebuilds its rows.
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
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CircularImage;

import io.rong.imkit.RongIM;

import java.util.List;

public class ZixunGroupAdapter extends BaseAdapter {
	/**
	 * Read directly by getCount and getView, so it must be non-null once the adapter is attached.
	 */
	private List<MyteacherEntity> mDataList;

	public List<MyteacherEntity> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<MyteacherEntity> mDataList) {
		this.mDataList = mDataList;
	}

    private Context context;
    private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ZixunGroupAdapter adapter;
	private android.view.LayoutInflater layoutinflater;

	public ZixunGroupAdapter(Context c, List<MyteacherEntity> list) {
		this.mDataList = list;
		this.context = c;
		// The same placeholder drawable is shown while loading, for an empty URL and on failure.
		// Images are cached in memory and on disk, and each view is reset before loading so that a
		// recycled row does not briefly show the previous avatar.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.nanphoto)
				.showImageOnFail(R.mipmap.nanphoto).showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Entity is final so that the click listener captures this row's entry.
		final MyteacherEntity Entity = mDataList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_myteacher, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.touxiang = (CircularImage) convertView.findViewById(R.id.touxiang);
			viewHolder.tiaomu=(RelativeLayout)convertView.findViewById(R.id.tiaomu);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//给viewHolder赋值显示数据
		ImageLoader.getInstance().displayImage(Entity.getImgurl(), viewHolder.touxiang, options);
		viewHolder.tv.setText(Entity.getTitle());
		// The listener is set on every bind, so a recycled row opens the chat for the entry it now
		// shows.
		viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The check calls getType().equals, so a null type throws on tap. Type "1" records
				// the origin as AskdiseaseAdapter and "2" as AskDiseRequestActivity; both then
				// open the group chat whose target id is the entity's qid, titled with its title.
				if (Entity.getType().equals("1")){
					MyConversation.setFrom("AskdiseaseAdapter");
					RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
					RLog.i("ididididid",Entity.getQid());
				}else if(Entity.getType().equals("2")){
					MyConversation.setFrom("AskDiseRequestActivity");
					RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
					RLog.i("ididididid",Entity.getQid());
				}

			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView tv, info;
		CircularImage touxiang;
		RelativeLayout	tiaomu;
	}

    //刷新数据
    public  void updateListView(List<MyteacherEntity> list){
        // Replaces the reference without copying, so later addList calls append into the list
        // passed here.
        mDataList=list;
        notifyDataSetChanged();

    }
	/**
	 * Appends to the held list object in place, or adopts the given list when none is held; a null
	 * argument throws from addAll.
	 */
	public void addList(List<MyteacherEntity> MyteacherEntity) {
		if (mDataList != null) {
			this.mDataList.addAll(MyteacherEntity);
		} else {
			this.mDataList = MyteacherEntity;
		}
		this.notifyDataSetChanged();
	}

}
