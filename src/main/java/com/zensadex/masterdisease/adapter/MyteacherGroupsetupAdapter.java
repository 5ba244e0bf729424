/*
 * Shows the members of a tutor group to its owner: avatar, a name that opens
 * TeacherintroduceActivity, a status label mapped from codes, and a delete label. Tapping delete
 * sends the row's gr_id and u_id through VolleyAquire.requestFriendsDeldaoshimember. When the JSON
 * reply carries code "1000", that member is removed from the list and the ListView is refreshed;
 * any other code or a network error leaves the list as it was.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.TeacherintroduceActivity;
import com.zensadex.masterdisease.entity.MyteacherGroupsetupEnity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

import org.json.JSONObject;

/**
 * 群主我的导师
 */
public class MyteacherGroupsetupAdapter extends BaseAdapter {

	private Context context;

	private List<MyteacherGroupsetupEnity> mDataList;

	private DisplayImageOptions options;

	private LayoutInflater layoutinflater;

	public List<MyteacherGroupsetupEnity> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<MyteacherGroupsetupEnity> mDataList) {
		this.mDataList = mDataList;
	}

	private LayoutInflater mInflater;
	private MyteacherAdapter adapter;
	/**
	 * Holds only the label last written by getView; it is shared by all rows and read nowhere else
	 * in this class.
	 */
	private String statusText;

	public MyteacherGroupsetupAdapter(Context context,
			List<MyteacherGroupsetupEnity> dataList) {
		this.mDataList = dataList;
		this.context = context;
		// Empty URLs, failures and the loading state all show nanphoto, with memory and disk
		// caching and a reset so recycled rows drop their old avatar.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MyteacherGroupsetupEnity Entity = mDataList.get(position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_myteachergroupsetup, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.dengdai);
			viewHolder.shanchu = (TextView) convertView.findViewById(R.id.shanchu);
			viewHolder.touxiang = (CircularImage) convertView.findViewById(R.id.touxiang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(Entity.getImgurl(),
				viewHolder.touxiang, options);
		viewHolder.tv.setText(Entity.getName());
		viewHolder.tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TeacherintroduceActivity.class);
				intent.putExtra("t_id", Entity.getU_id());
				// Besides the tutor's u_id, the flag value "1" is passed under biaoshi.
				intent.putExtra("biaoshi", "1");
				context.startActivity(intent);
			}
		});
		
		// Codes map as "1" to 拒绝 in red, "2" to 已加入 and "3" to 等待回复; any other code leaves the
		// text and color a recycled view last had.
		if (Entity.getStatus().equals("1")) {
			statusText = "拒绝";
			viewHolder.info.setText(statusText);
			viewHolder.info.setTextColor(context.getResources().getColor(R.color.red));
		} else if (Entity.getStatus().equals("2")) {
			statusText = "已加入";
			viewHolder.info.setText(statusText);
			viewHolder.info.setTextColor(context.getResources().getColor(R.color.color_teacherhuifu));
		} else if (Entity.getStatus().equals("3")) {
			statusText = "等待回复";
			viewHolder.info.setText(statusText);
			viewHolder.info.setTextColor(context.getResources().getColor(R.color.color_ke_text));
		}
		
		viewHolder.shanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ids are copied into fields, which then hold the last tapped member; the
				// request itself receives them as arguments.
				gr_id = mDataList.get(position).getGr_id();
				u_id = mDataList.get(position).getU_id();
				RLog.i("asda", mDataList.get(position).getU_id() + mDataList.get(position).getGr_id());
				requestFriendsDeldaoshimember(gr_id, u_id, position);
			}
		});
		return convertView;
	}
	
	private void requestFriendsDeldaoshimember(String gr_id2, String u_id2,
			final int position) {
		RLog.i("asda", u_id2 + "    " + gr_id2);
		// The entity is taken now, at tap time, because the reply arrives later and the position
		// may by then point at another row.
		final MyteacherGroupsetupEnity target = mDataList.get(position);
		VolleyAquire.requestFriendsDeldaoshimember(gr_id2, u_id2,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						RLog.i("asda", js.toString());
						// optString yields an empty string when code is absent, so a reply without
						// it is treated as a failure instead of throwing.
						if (js.optString("code").equals("1000")) {
							
							// Removes the member that was tapped, wherever it now sits in the list.
							mDataList.remove(target);
							MyteacherGroupsetupAdapter.this.notifyDataSetChanged();//刷新适配器
						}
					}
				}, new Response.ErrorListener() {

					// Errors are ignored: the member stays in the list and no message is shown.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	static final class ViewHolder {
		TextView tv; // 标题
		TextView info; // 状态
		TextView shanchu; // 删除
		CircularImage touxiang; // 头像
	}

	/**
	 * Set only by the delete click handler in getView.
	 */
	private String gr_id;
	private String u_id;
}
