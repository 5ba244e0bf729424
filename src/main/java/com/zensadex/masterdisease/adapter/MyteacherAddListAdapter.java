/*
 * Shows picker rows for departments, regions, workplaces or titles. It uses the city name when
 * type is "2" and the name for any other type.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyteacheraddlistEntity;

import java.util.List;

/**
 * 选择科室、地区、单位、职称的列表:type "1" 显示名称,"2" 显示地区名
 */
public class MyteacherAddListAdapter extends BaseAdapter {

	private Context context;
	private List<MyteacheraddlistEntity> mDataList;
	private String type;

	public MyteacherAddListAdapter(Context context, List<MyteacheraddlistEntity> dataList, String type) {
		this.context = context;
		this.mDataList = dataList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Returns the entity type itself instead of Object, so getView and callers can read its fields
	 * without casting.
	 */
	@Override
	public MyteacheraddlistEntity getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_myteacheraddlist, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_xinxi);
		// type must be non-null because equals is called on it. For example, type "1" shows
		// getName and type "2" shows getCity_name.
		tv.setText(type.equals("2") ? getItem(position).getCity_name() : getItem(position).getName());
		return convertView;
	}
}
