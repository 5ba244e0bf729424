/*
 * Lists phone numbers, each shown after a phone label. When the adapter is built with a group id,
 * a tap on a number opens AddFriendActivity for it. The gid value decides both whether the arrow
 * icon is shown and whether the tap does anything, so the two-argument constructor gives a list
 * with no tap action.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AddFriendActivity;

import java.io.Serializable;
import java.util.List;

public class FamilyPhoneAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDataList;
	/**
	 * An empty gid means no group. The three-argument constructor must not receive null, since
	 * getView calls gid.equals.
	 */
	private String gid = "";

	public FamilyPhoneAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mDataList = list;
	}
	
	public FamilyPhoneAdapter(Context context, List<String> list,String gid) {
		this.mContext = context;
		this.mDataList = list;
		this.gid = gid;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_family_member, null);
			viewHolder.family_name = (TextView) convertView
					.findViewById(R.id.family_name);
			viewHolder.right = (ImageView) convertView.findViewById(R.id.right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(gid.equals("")){
			viewHolder.right.setVisibility(View.GONE);
		}else{
			viewHolder.right.setVisibility(View.VISIBLE);
		}
		viewHolder.family_name.setText("电话：" + mDataList.get(position));
		
		viewHolder.family_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!gid.equals("")){
					Intent intent = new Intent();
					intent.setClass(mContext, AddFriendActivity.class);
					intent.putExtra("position", position);
					// The whole list is sent along with the tapped position. The cast requires the
					// list to be Serializable at runtime, such as an ArrayList; otherwise it
					// throws ClassCastException.
					intent.putExtra("mDataList", (Serializable)mDataList);
					intent.putExtra("from","FamilyPhoneAdapter");
					intent.putExtra("gid", gid);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView family_name;
		ImageView right;
	}

}
