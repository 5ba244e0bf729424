/*
 * Shows a RecyclerView row of category titles, each sized from the screen width and colored by a
 * selection flag kept in a static map from position to Boolean. The constructor stores the list,
 * reads the display width, then calls init(), which rebuilds the map with one false entry per list
 * position. onBindViewHolder reads that map to pick the text color and tags each row view with its
 * position. onClick turns that tag back into a list entry for the registered listener. The list
 * and the map are static, so all instances share them and the latest constructor call replaces
 * both.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.BooksCategoryentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Static, so it is shared by every instance; init() reads it, which is why the constructor
	 * assigns it before calling init().
	 */
	private static List<BooksCategoryentity> mDataList;//数据集合
	private int width;

	public NavigationAdapter(Context context, List<BooksCategoryentity> dataList) {
		mContext = context;
		this.mDataList = dataList;

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Display width in pixels, read once here; onBindViewHolder derives each title's width
		// from it.
		width = wm.getDefaultDisplay().getWidth();

		// Must follow the assignment of mDataList because init() sizes the selection map from it;
		// if the list later grows, positions past the old size have no map entry until init() runs
		// again.
		init();
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_no, null);
		MyViewHolder myViewHolder = new MyViewHolder(view);
		view.setOnClickListener(this);
		return myViewHolder;
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int problem_no) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;

		myViewHolder.classification.setText(mDataList.get(problem_no).getTitle());
		// onClick reads this position tag back to find the entry, so it is refreshed on every bind
		// of a recycled holder.
		myViewHolder.itemView.setTag(problem_no);


		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// About four and a half titles fit across the screen; on a 1080-pixel display each title
		// gets (int)(1080 / 4.5) = 240 pixels.
		params.width = (int) (width / 4.5);
		myViewHolder.classification.setLayoutParams(params);


		for (int i = 0; i < getIsSelected().size(); i++) {
			// Unboxing the map value needs an entry for this position; selected titles get
			// title_blue and the rest color_home_text, and both branches set a color so a recycled
			// view drops its old one.
			if (getIsSelected().get(problem_no)) {
				((MyViewHolder) holder).classification.setTextColor(mContext.getResources().getColor(R.color.title_blue));

			} else {
				((MyViewHolder) holder).classification.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
			}

		}
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView classification;

		public MyViewHolder(View itemView) {
			super(itemView);
			classification = (TextView) itemView.findViewById(R.id.classification);
		}
	}


	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag set in onBindViewHolder supplies the position; nothing happens until a
			// listener has been registered.
			mOnItemClickListener.onItemClick(v, (int) v.getTag(), mDataList.get((int) v.getTag()));
		}
	}

	public static interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position, BooksCategoryentity headLineNew);
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}


	/**
	 * Maps each list position to whether it is selected; init() replaces it, and the static
	 * accessors let other code read or swap it.
	 */
	private static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();// 用来控制条目的选中状况

	// 初始化
	public static void init() {
		// A fresh map is installed before filling, so entries left over from a longer previous
		// list do not survive.
		setIsSelected(new HashMap<Integer, Boolean>());
		for (int i = 0; i < mDataList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(Map<Integer, Boolean> isSelected) {
		NavigationAdapter.isSelected = isSelected;
	}
}
