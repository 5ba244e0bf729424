/*
 * Binds information entries to rows showing title, info, evaluation and signup counts with a unit
 * suffix, signup start and deadline, and a price. addList appends entries and refreshes the list.
 * updateListView replaces the list and refreshes it. setmDataList only swaps the list.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.AlltheinformationEntity;

import java.util.List;

public class AlltheinformationAdapter extends BaseAdapter {
	private List<AlltheinformationEntity> mDataList;

	private Context context;

	private DisplayImageOptions options;

	public List<AlltheinformationEntity> getmDataList() {
		return mDataList;
	}

	/**
	 * Does not call notifyDataSetChanged, so the ListView shows the old rows until something
	 * triggers a redraw.
	 */
	public void setmDataList(List<AlltheinformationEntity> mDataList) {
		this.mDataList = mDataList;
	}

	public AlltheinformationAdapter(Context context, List<AlltheinformationEntity> mDataList) {
		// The list is kept as the same reference. A null list makes getCount throw until addList
		// or updateListView supplies one.
		this.mDataList = mDataList;
		this.context = context;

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
		AlltheinformationEntity Entity = mDataList.get(position);
		ViewHolder holder = null;
		// Inflation happens only for a new row, and recycled rows reuse the holder stored in their
		// tag. Every field is reassigned below, so no stale text survives recycling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_alltheinformation, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);// 标题
			
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.baoming = (TextView) convertView.findViewById(R.id.baoming);
			holder.pingjia = (TextView) convertView.findViewById(R.id.pingjia);
			holder.baomingjiezhi = (TextView) convertView.findViewById(R.id.baomingjiezhi);
			holder.baomingkaishi = (TextView) convertView.findViewById(R.id.baomingkaishi);
			holder.t_jiage = (TextView) convertView.findViewById(R.id.t_jiage);

			
			

			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(Entity.getTitle());
		holder.info.setText(Entity.getInfo());
		// Counts are followed by the unit character; for example, 12 becomes "12人".
		holder.pingjia.setText(Entity.getPingjia()+"人");
		holder.baomingjiezhi.setText(Entity.getBaomingjiezhi());
		holder.baoming.setText(Entity.getBaoming()+"人");
		holder.baomingkaishi.setText(Entity.getBaomingkaishi());
		// The price is wrapped in a currency sign and unit, so 30 becomes "￥30元".
		holder.t_jiage.setText("￥"+Entity.getPrice() + "元");
		

		return convertView;
	}

	static final class ViewHolder {
		TextView title;

		TextView content;
		TextView info;
		TextView pingjia;
		TextView baomingjiezhi;
		TextView baoming;
		TextView baomingkaishi;
		TextView t_jiage;

	}

	/**
	 * Appends to the current list, or adopts the argument when there is none. A null argument with
	 * an existing list makes addAll throw.
	 */
	public void addList(List<AlltheinformationEntity> AlltheinformationEntity) {
		if (mDataList != null) {
			mDataList.addAll(AlltheinformationEntity);
		} else {
			mDataList = AlltheinformationEntity;
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list outright, unlike addList, and redraws at once.
	 */
	public void updateListView(List<AlltheinformationEntity> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

}
