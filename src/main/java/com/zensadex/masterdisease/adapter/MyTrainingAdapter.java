/*
 * Renders MyTrainingentity rows into item_my_training views with subject, address, teacher plus
 * start time, a sign-in label styled by the entity's qiandao text, and two buttons. Taps on the
 * sign-in label go to the caller's MyClickListener, which recovers the row position from the
 * view's tag. The member button opens ParticipantsActivity for the row's Xc_id, and the group
 * button records this adapter in MyConversation before starting a RongIM group chat. addList
 * appends further pages and refreshes the list.
 */
package com.zensadex.masterdisease.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.activity.ParticipantsActivity;
import com.zensadex.masterdisease.entity.MyTrainingentity;
import com.zensadex.masterdisease.util.RLog;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的培训
 */
public class MyTrainingAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyTrainingentity> mDataList;
	private WeakReference<Activity> weak;

	/**
	 * One listener instance is shared by the sign label of every row; the row is told apart only
	 * by the Integer position tag set in getView.
	 */
	private MyClickListener mListener;

	// 按钮点击动作的接口
	public static abstract class MyClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The cast requires the clicked view's tag to be an Integer, which getView guarantees
			// by tagging each sign label with its position on every bind.
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	public MyTrainingAdapter(Context context, List<MyTrainingentity> dataList,
			MyClickListener mListener) {
		this.mContext = context;
		this.mDataList = dataList;
		this.mListener = mListener;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		final MyTrainingentity entity = mDataList.get(position);
		MyViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_training, null);
			viewHolder.subject = (TextView) convertView
					.findViewById(R.id.subject);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.teacher_time = (TextView) convertView
					.findViewById(R.id.teacher_time);
			viewHolder.sign = (TextView) convertView.findViewById(R.id.sign);

			viewHolder.Personal_address_book = (Button) convertView
					.findViewById(R.id.Personal_address_book);
			viewHolder.Group_address_book = (Button) convertView
					.findViewById(R.id.Group_address_book);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		// 判断是否加入签到
		if (entity.getQiandao().equals("签到")) {
			// Only the two known states restyle the label; any other value leaves the color,
			// background and text the recycled view last had.
			viewHolder.sign.setTextColor(mContext.getResources().getColor(
					R.color.title_blue));
			viewHolder.sign.setBackgroundResource(R.mipmap.sign);
			viewHolder.sign.setText("签到");
		} else if (entity.getQiandao().equals("已签到")) {
			viewHolder.sign.setTextColor(mContext.getResources().getColor(
					R.color.sign_finish));
			viewHolder.sign.setBackgroundResource(R.mipmap.sign_finished);
			viewHolder.sign.setText("已签到");
		}

		viewHolder.subject.setText(entity.getTitle());
		viewHolder.address.setText(entity.getAddress());
		viewHolder.teacher_time.setText(entity.getTeacher() + "  "
				+ entity.getPxtime_start());

		// 设置按钮的监听器
		viewHolder.sign.setOnClickListener(mListener);
		// The tag is reset on every bind because a recycled label still holds the position of the
		// row it showed before.
		viewHolder.sign.setTag(position);

		// A new listener is created per bind, capturing the final entity, so a recycled row opens
		// the group of the row it now shows.
		viewHolder.Personal_address_book
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 获取小组成员
						Intent intent = new Intent();
						intent.setClass(mContext, ParticipantsActivity.class);
						intent.putExtra("Xc_id", entity.getXc_id()); // 小组id
						mContext.startActivity(intent);

					}

				});

		viewHolder.Group_address_book
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RLog.i("Group", "Personal到");
						// 进入培训小组会话界面
						RLog.i("entity.getQ_id", entity.getQid());
						// The origin is set on MyConversation first, then RongIM opens the group
						// chat keyed by the entity's Qid with its title as the chat name.
						MyConversation.setFrom("MyTrainingAdapter");

						RongIM.getInstance().startGroupChat(mContext,
								entity.getQid(), entity.getTitle());

					}

				});

		return convertView;
	}

	class MyViewHolder {
		TextView subject;
		TextView address;
		TextView teacher_time;
		TextView sign;

		Button Personal_address_book; // 成员通讯录
		Button Group_address_book; // 组讯录

	}

	// 如果滚动加载更多时使用此方法
	public void addList(List<MyTrainingentity> MyTrainingentity) {
		// Without a list the given one is adopted as is; otherwise its items are appended in place
		// to the list the adapter already holds.
		if (mDataList != null) {
			mDataList.addAll(MyTrainingentity);
		} else {
			mDataList = MyTrainingentity;
		}
		notifyDataSetChanged();
	}

}
