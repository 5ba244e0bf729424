/*
 * Drives a RecyclerView of question numbers for a test. Each cell is a square TextView labelled
 * position plus one and coloured from a position-keyed selection map, which callers change through
 * getIsSelected. A click reports the cell's position to a listener set by the page.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.TestQuestionsentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试页横向的题号列表：选中的题号高亮，点击题号跳到该题
 */
public class MyTestAdapter extends RecyclerView.Adapter<MyTestAdapter.ViewHolder> {
	private Context mContext;
	private List<TestQuestionsentity> mDataList;
	/**
	 * Keyed by zero-based question position. Entries are only created by init, so callers set an
	 * entry to true and then notify the adapter to recolour.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}

	public MyTestAdapter(Context mContext, List<TestQuestionsentity> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		init();
	}

	/**
	 * 清除所有题号的选中状态
	 */
	public void init() {
		// Puts false for indices 0 to size minus one. Positions beyond the list's size at the time
		// of the call get no entry.
		for (int i = 0; i < mDataList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(mContext);
		// Converts 40 dp to pixels. At density 2.0 this gives 80, so each cell is an 80 by 80
		// pixel square.
		int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
		textView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		textView.setGravity(Gravity.CENTER);
		// The listener is made once per holder and reads the tag at click time. After recycling,
		// it therefore reports the position bound last, not the one it was created for.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, (int) v.getTag());
				}
			}
		});
		return new ViewHolder(textView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		TextView textView = (TextView) holder.itemView;
		textView.setText(String.valueOf(position + 1));
		textView.setTag(position);
		// A missing key yields null, which Boolean.TRUE.equals treats as not selected instead of
		// failing on unboxing.
		boolean selected = Boolean.TRUE.equals(isSelected.get(position));
		textView.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.title_blue : R.color.bg_gray));
		textView.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.color_home_text));
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
