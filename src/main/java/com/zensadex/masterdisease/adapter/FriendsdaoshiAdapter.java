/*
 * Feeds a ListView with MyteacherEntity rows. Each row shows an avatar loaded through Universal
 * Image Loader and a title, and a row is made tappable to open a RongIM group chat when its type
 * is "1" or "2". getView reuses rows through a ViewHolder kept as the view's tag, so the image,
 * the text and the click listener are all set again on each call. addList and updateListView call
 * notifyDataSetChanged after changing the backing list; setmDataList does not, so a list set that
 * way is not redrawn until the adapter is refreshed.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.view.CircularImage;

import io.rong.imkit.RongIM;

import java.util.List;

public class FriendsdaoshiAdapter extends BaseAdapter {
    /**
     * getCount and getItem read this list directly, so it must be non-null by the time the
     * ListView asks for its count.
     */
    private List<MyteacherEntity> mDataList;
    private LayoutInflater mInflater;
    private LayoutInflater layoutinflater;
    private MyteacherAdapter adapter;

    public List<MyteacherEntity> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<MyteacherEntity> mDataList) {
        this.mDataList = mDataList;
    }
    private Context context;
    /**
     * Built once in the constructor and shared by every row's image load.
     */
    private DisplayImageOptions options;

    public FriendsdaoshiAdapter(Context context, List<MyteacherEntity> mDataList) {
        this.mDataList = mDataList;
        this.context = context;
        // The nanphoto image stands in while loading and for empty or failed URIs.
        // resetViewBeforeLoading clears a recycled row's old avatar before the new one arrives,
        // and results are cached in memory and on disc.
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
        // Ids are plain positions, not entity keys, so they identify a slot rather than an item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyteacherEntity Entity = mDataList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and its children are looked up once. The holder is then stored as
        // the view's tag, so later reuse skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_myteacher, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.info = (TextView) convertView.findViewById(R.id.info);
            viewHolder.touxiang = (CircularImage) convertView.findViewById(R.id.touxiang);
            viewHolder.tiaomu = (RelativeLayout) convertView.findViewById(R.id.tiaomu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(Entity.getImgurl(), viewHolder.touxiang, options);
        viewHolder.tv.setText(Entity.getTitle());
        // The listener is cleared first because a recycled row may still hold an earlier entity's
        // handler. A row whose type is null, or neither "1" nor "2", then stays unclickable.
        viewHolder.tiaomu.setOnClickListener(null);
        // Type "1" tags MyConversation with the origin "MyteacherAdapter" before starting the
        // chat. Type "2" starts the same group chat without that tag.
        if (Entity.getType()!=null) {
            if (Entity.getType().equals("1")) {
                viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyConversation.setFrom("MyteacherAdapter");
                        // Entity is the final local for this position, so the click opens the chat
                        // of the entity bound at that time, with qid as the group id and title as
                        // the chat name.
                        RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
                    }
                });
            } else if (Entity.getType().equals("2")) {
                viewHolder.tiaomu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.getInstance().startGroupChat(context, Entity.getQid(), Entity.getTitle());
                    }
                });
            }
        }

        return convertView;
    }

    static final class ViewHolder {
        TextView tv;
        TextView info;
        CircularImage touxiang;
        RelativeLayout tiaomu;
    }
    /**
     * Appends to the held list when there is one, otherwise keeps the passed list by reference,
     * and then redraws. Appending changes the held list object in place, which may be the list a
     * caller originally passed in.
     */
    public void addList(List<MyteacherEntity> MyteacherEntity) {
        if (mDataList != null) {
            mDataList.addAll(MyteacherEntity);
        } else {
            mDataList = MyteacherEntity;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list by reference and redraws, dropping the old rows, unlike addList.
     */
    public void updateListView(List<MyteacherEntity> list) {
        mDataList = list;
        notifyDataSetChanged();
    }
}
