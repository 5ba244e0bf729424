/*
 * Lists PersonalInfoentity groups with a title, an avatar and an initial-letter header over the
 * first row of each letter. Grouping uses two lookups: getSectionForPosition maps a row to the
 * upper-cased first char of its initials, and getPositionForSection finds the first row with that
 * char. The header shows only where those two agree, so rows sharing an initial must be adjacent
 * to get a single header per letter. Tapping a row opens a group chat through RongIM.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.view.CircularImage;

import io.rong.imkit.RongIM;

import java.util.List;

public class MyCommonGroupAdapter extends BaseAdapter {
    private List<PersonalInfoentity> mDataList;
    private Context mContext;
    private List<String> list;
    private DisplayImageOptions options;
    public MyCommonGroupAdapter(Context context, List<PersonalInfoentity> dataList) {
        mContext = context;
        mDataList = dataList;
        // The nanphoto image is shown while loading, on failure and for an empty URL, and the view
        // is reset first so a recycled row never keeps an old avatar.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.nanphoto)
                .showImageOnFail(R.mipmap.nanphoto)
                .showImageOnLoading(R.mipmap.nanphoto)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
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
        final PersonalInfoentity entity = mDataList.get(position);
        MyViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, null);
            viewHolder.sum = (TextView) convertView.findViewById(R.id.sum);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.item_user = (CircularImage) convertView.findViewById(R.id.item_user);
            viewHolder.tiaomu_friend = (LinearLayout) convertView.findViewById(R.id.tiaomu_friend);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // Example: initials a, A, b give sections 65, 65, 66. Rows 0 and 2 show the header with
        // their own initials text, case unchanged, while row 1 hides it.
        if(position == getPositionForSection(section)){
            viewHolder.sum.setVisibility(View.VISIBLE);
            viewHolder.sum.setText(entity.getInitials());
        }else{
            viewHolder.sum.setVisibility(View.GONE);
        }
        viewHolder.user_name.setText(entity.getTitle());
        ImageLoader.getInstance().displayImage(entity.getImgurl(),viewHolder.item_user,options);
        viewHolder.tiaomu_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The origin marker is set first, then startGroupChat opens the chat with getQid()
                // as the group id and getTitle() as its title.
                MyConversation.setFrom("CreateagroupofActivity");
                RongIM.getInstance().startGroupChat(mContext,entity.getQid(),entity.getTitle());
            }
        });
        return convertView;
    }
    public int getPositionForSection(int section) {
        // A linear scan on each call, so binding one row costs O(n). It returns -1 when no row
        // matches, which no position equals. Initials must be non-empty or charAt(0) throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getInitials();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * This is the upper-cased first character of the initials.
     */
    public int getSectionForPosition(int position) {
        return mDataList.get(position).getInitials().toUpperCase().charAt(0);
    }
    class MyViewHolder{
        TextView sum,user_name;
        CircularImage item_user;
        LinearLayout tiaomu_friend;
    }
    public void updateListView(List<PersonalInfoentity> personalInfoentityList) {
        // Swaps in the given list by reference, without copying it, then redraws.
        this.mDataList = personalInfoentityList;
        notifyDataSetChanged();
    }
}
