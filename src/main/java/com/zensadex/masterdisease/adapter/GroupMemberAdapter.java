/*
 * Shows group members as rows of round avatar and title, reusing the listview_myteacher row
 * layout. Avatars come through Universal Image Loader, with options fixed once in the constructor.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

/**
 * 群成员列表：头像和名称（title）。
 */
public class GroupMemberAdapter extends BaseAdapter {

    private Context context;
    private List<MyteacherEntity> mDataList;
    private DisplayImageOptions options;

    public GroupMemberAdapter(Context context, List<MyteacherEntity> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
        // The default photo covers loading, empty URLs and failures. resetViewBeforeLoading clears
        // a reused row's old avatar before the new load, so a recycled row does not briefly show
        // the previous member's picture.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.nanphoto)
                .showImageOnFail(R.mipmap.nanphoto)
                .showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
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
        // The entity is taken before the view is inflated or reused. Its image URL and title fill
        // the row, and no click handling is set here.
        MyteacherEntity entity = mDataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_myteacher, null);
        }
        // The avatar view is found and loaded on every bind because no view holder is kept.
        ImageLoader.getInstance().displayImage(entity.getImgurl(),
                (CircularImage) convertView.findViewById(R.id.touxiang), options);
        ((TextView) convertView.findViewById(R.id.tv)).setText(entity.getTitle());
        return convertView;
    }
}
