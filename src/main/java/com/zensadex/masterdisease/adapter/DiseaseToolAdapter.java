/*
 * Lists disease groups with title and creation time, each with a button that opens that group's
 * RongIM group chat. getView reuses rows through the MyViewHolder tag and attaches a fresh click
 * listener on every bind, so the button always acts on the entity currently shown. addList appends
 * further entries and notifies the view.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.entity.DiseaseToolentity;
import com.zensadex.masterdisease.util.RLog;

import io.rong.imkit.RongIM;

import java.util.List;

public class DiseaseToolAdapter extends BaseAdapter {

	private Context mContext;
	private List<DiseaseToolentity> mDataList;

	public DiseaseToolAdapter(Context context,
                              List<DiseaseToolentity> list) {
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
		final DiseaseToolentity entity = mDataList.get(position);
		MyViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_disease_tool, null);
			viewHolder.family = (TextView) convertView
					.findViewById(R.id.family);
			viewHolder.communicate = (Button) convertView
					.findViewById(R.id.communicate);
			viewHolder.creation_time = (TextView) convertView
					.findViewById(R.id.creation_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		viewHolder.family.setText(entity.getTitle());
		// The creation time is shown after a fixed Chinese label, exactly as getAddtime returns
		// it, with no formatting.
		viewHolder.creation_time.setText("创建时间：" + entity.getAddtime());
		viewHolder.communicate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs the group id and records the source on MyConversation, then opens the chat
				// with qid as the group id and title as the chat title.
				RLog.i("communicate",entity.getQid());
				MyConversation.setFrom("DiseaseToolAdapter");
				RongIM.getInstance().startGroupChat(mContext, entity.getQid(), entity.getTitle());
			}
		});
		return convertView;
	}

	public void addList(List<DiseaseToolentity> mDiseaseToolentity) {
		if (mDataList != null) {
			// Appends into the list object passed to the constructor, so the caller's list grows
			// too. With no list yet, the given one is adopted.
			mDataList.addAll(mDiseaseToolentity);
		} else {
			mDataList = mDiseaseToolentity;
		}

		notifyDataSetChanged();
	}

	class MyViewHolder {
		TextView family, creation_time;
		Button communicate;

	}

}
