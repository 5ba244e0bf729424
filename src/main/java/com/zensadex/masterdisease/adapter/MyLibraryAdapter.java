/*
 * Shows book categories as rows of title text in the item_library layout. addList appends a
 * further page and redraws.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.BooksCategoryentity;

import java.util.List;

/**
 * 图书分类列表
 */
public class MyLibraryAdapter extends BaseAdapter {
    private Context mContext;
    private List<BooksCategoryentity> mDataList;

    public MyLibraryAdapter(Context context, List<BooksCategoryentity> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // Reads the constructor's list directly, so that list must be non-null.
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
        if (convertView == null) {
            // Rows are reused when offered, and only the title is set again, since it is the only
            // content that changes.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_library, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title_library)).setText(mDataList.get(position).getTitle());
        return convertView;
    }

    /**
     * 加载更多时追加数据
     */
    public void addList(List<BooksCategoryentity> list) {
        // Appends into the same list object the constructor received, so the caller sees the added
        // categories too. notifyDataSetChanged then makes the list read the count again.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
