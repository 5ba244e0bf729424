/*
 * Shows books as rows of cover image, title and author. Looked-up views are kept in a ViewHolder
 * stored as the row's tag, and addList appends further pages.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Bookentity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书列表: 封面、书名、作者
 */
public class MyBookAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bookentity> mDataList;
    private DisplayImageOptions options;

    public MyBookAdapter(Context context, List<Bookentity> list) {
        mContext = context;
        // The incoming list is copied, so addList grows only this adapter's own list and the
        // caller's list stays as it was. The list passed in must not be null.
        mDataList = new ArrayList<Bookentity>(list);
        // The same default photo is shown while a cover loads, when its URL is empty and when
        // loading fails.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.nanphoto)
                .showImageOnFail(R.mipmap.nanphoto)
                .showImageOnLoading(R.mipmap.nanphoto)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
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
        ViewHolder holder;
        // A new row is inflated and its three views found once, while a reused row gets them back
        // from its tag. The tag must therefore always hold a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_book, parent, false);
            holder.item_book = (ImageView) convertView.findViewById(R.id.item_book);
            holder.name_book = (TextView) convertView.findViewById(R.id.name_book);
            holder.book_author = (TextView) convertView.findViewById(R.id.book_author);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bookentity entity = mDataList.get(position);
        // Cover, title and author are all set on each bind, so a reused row shows only the current
        // book.
        ImageLoader.getInstance().displayImage(entity.getImgurl(), holder.item_book, options);
        holder.name_book.setText(entity.getTitle());
        holder.book_author.setText(entity.getAuthor());
        return convertView;
    }

    /**
     * 加载更多时追加数据
     */
    public void addList(List<Bookentity> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The holder is static so it keeps no reference to the adapter. It only caches the three child
     * views of one row.
     */
    static class ViewHolder {
        ImageView item_book;
        TextView name_book, book_author;
    }
}
