/*
 * Backs a contacts ListView whose first three rows are fixed entries and whose later rows are
 * friends grouped under initial-letter headers. The constructor inserts three empty placeholder
 * entities at the head of the given list, creating the list if it is null. As a result, positions
 * 0–2 map to view types 0–2 and every later position maps to type 3. For friend rows, getView
 * pairs getSectionForPosition with getPositionForSection so that the letter header appears only on
 * the first friend with a given uppercase initial. Each row's click starts a different activity.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AddFriendActivity;
import com.zensadex.masterdisease.activity.FriendsDetailsActivity;
import com.zensadex.masterdisease.activity.MyCommonGroupActivity;
import com.zensadex.masterdisease.activity.MyVariousGroupActivity;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PersonalInfoentity> mDataList;
    private Context mContext;

    /**
     * Must stay above the largest value getItemViewType returns (3), because ListView expects view
     * types in the range 0 to count-1.
     */
    private static final int VIEW_TYPE_COUNT = 4; // 四种类型的列表项
    //图片的加载
    private DisplayImageOptions options;


    /**
     * The caller's list is changed in place: it grows by three and every original entry shifts up
     * three indexes.
     */
    public AddressAdapter(Context mContext, List<PersonalInfoentity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        mInflater = LayoutInflater.from(mContext);
        // 图片的加载
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.nanphoto).showImageOnFail(
                        R.mipmap.nanphoto).showImageOnLoading(R.mipmap.nanphoto)
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(
                        true).build();
        // 在列表前插入三个占位项：添加好友、规范诊疗群、普通群
        if (mDataList == null) {
            // The parameter itself is reassigned so that the add calls below target the new list
            // as well as the field.
            mDataList = new ArrayList<>();
            this.mDataList = mDataList;
        }
        mDataList.add(0, new PersonalInfoentity());
        mDataList.add(1, new PersonalInfoentity());
        mDataList.add(2, new PersonalInfoentity());
    }

    // 返回列表项的类型数（添加好友，规范诊疗群，普通群，好友）
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    //注意：position是代表列表项的位置，不是当前的指向
    public int getItemViewType(int position) {
        // For example, position 5 gives type 3, while positions 0, 1 and 2 return themselves
        // unchanged.
        if (position >= 3) {
            return 3;
        }

        return position;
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

        int viewType = getItemViewType(position); // （0,1,2,3）
        final PersonalInfoentity entity = mDataList.get(position);
        MyViewHolder viewHolder = null;

        // All four types inflate the same layout, so a recycled view may come from any type. For
        // that reason every case below resets the header visibility and the click listener.
        if (convertView == null) {

            viewHolder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.listview_friends, null);

            viewHolder.sum = (TextView) convertView.findViewById(R.id.sum);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.item_user = (CircularImage) convertView.findViewById(R.id.item_user);
            viewHolder.tiaomu_friends = (LinearLayout) convertView.findViewById(R.id.tiaomu_friend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        //根据类型的不同，添加好友，规范诊疗群，普通群，好友填充数据
        switch (viewType) {
            case 0:
                viewHolder.user_name.setText("添加好友");
                viewHolder.item_user.setBackgroundResource(R.mipmap.addfriend);
                viewHolder.sum.setVisibility(View.GONE);

                viewHolder.tiaomu_friends.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, AddFriendActivity.class);
                        intent.putExtra("from", "AddressListFragment");
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                viewHolder.user_name.setText("规范诊疗群");
                viewHolder.item_user.setBackgroundResource(R.mipmap.training);
                viewHolder.sum.setVisibility(View.GONE);


                viewHolder.tiaomu_friends.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, MyVariousGroupActivity.class);
                        intent.putExtra("biaoshi","4");
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 2:
                viewHolder.user_name.setText("普通群");
                viewHolder.item_user.setBackgroundResource(R.mipmap.patientgroupchat);
                viewHolder.sum.setVisibility(View.GONE);


                viewHolder.tiaomu_friends.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, MyCommonGroupActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 3:
                // The section is the char code of the uppercase first initial, so initials "b" and
                // "B" both give 66.
                int section = getSectionForPosition(position);

                // Example: friends at positions 3, 4 and 5 with initials "a", "A" and "b".
                // Position 4 yields section 65, and the first match for 65 is at 3, so the header
                // is hidden. Position 5 matches itself, so "b" is shown. The header shows
                // getInitials() as stored, not uppercased.
                if (position == getPositionForSection(section)) {
                    // 该字母首次出现
                    viewHolder.sum.setVisibility(View.VISIBLE);
                    viewHolder.sum.setText(entity.getInitials());
                } else {
                    viewHolder.sum.setVisibility(View.GONE);
                }
                viewHolder.user_name.setText(entity.getName());

                ImageLoader.getInstance().displayImage(entity.getImgurl(),
                        viewHolder.item_user, options);

                viewHolder.tiaomu_friends.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, FriendsDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // entity is bound per getView call, so each listener sends the friend that
                        // the row showed when it was last bound.
                        bundle.putSerializable("datalist", entity);
                        intent.putExtras(bundle);
                        intent.putExtra("biaoshi", "2");
                        mContext.startActivity(intent);
                    }
                });
                break;
            default:
        }

        return convertView;
    }


    class MyViewHolder {
        TextView sum;
        CircularImage item_user;
        TextView user_name;
        LinearLayout tiaomu_friends;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Called only for type-3 rows. An initials value that is null or empty makes this throw.
        return mDataList.get(position).getInitials().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Starts at 3 to skip the placeholders. This is a linear scan on every friend-row bind, so
        // binding cost grows with list length.
        for (int i = 3; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getInitials();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // Reached only when no friend has this initial. Sections computed from an existing row
        // always find a match.
        return -1;
    }


    /**
     * The new list is used as given, with no placeholders inserted, so its entries at positions
     * 0–2 are still drawn as the fixed entries.
     */
    public void updateListView(List<PersonalInfoentity> list) {
        mDataList = list;
        notifyDataSetChanged();
    }


}
