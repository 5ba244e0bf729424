/*
 * Feeds an ExpandableListView in which each group is a comment and its children are the replies in
 * that comment's getHuifu list. The flag string given to either constructor picks the mode.
 * "VideoCommentFragment" hides the star rating and, for comments whose watch flag is "1", shows a
 * reply button that toggles the shared CommentLayout and notifies a ListItemBtnClickListener.
 * "PlayerappraiseFragment" shows the rating and hides the reply button. Child rows read "name
 * 回复：content", with a divider under the last reply of each group. addList appends more comments
 * and refreshes.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.VideoPinglunHuifuentity;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;

import java.util.List;

public class PlayVIdeoListCommentAdapter extends BaseExpandableListAdapter {

    private PlayVIdeoListCommentAdapter2 adapter;
    private Context mContext;
    private List<VideoPinglunentity> mDataList;
    private DisplayImageOptions options;
    /**
     * Reply input panel belonging to the hosting screen; only the four-argument constructor sets
     * it, and the reply button and the row click in the VideoCommentFragment mode use it.
     */
    private LinearLayout CommentLayout;//评论回复控件
    private EditText et_comment;
    private TextView send_huifu;
    private LayoutInflater inflaterGroup, inflaterChild;
    /**
     * Mode selector compared against "VideoCommentFragment" and "PlayerappraiseFragment"; any
     * other value leaves rating and reply visibility as the inflated or recycled row had them.
     */
    private String flag;

    public ListItemBtnClickListener getListItemBtnClickListener() {
        return listItemBtnClickListener;
    }

    public void setListItemBtnClickListener(ListItemBtnClickListener listItemBtnClickListener) {
        this.listItemBtnClickListener = listItemBtnClickListener;
    }

    private ListItemBtnClickListener listItemBtnClickListener = null;

    public List<VideoPinglunentity> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<VideoPinglunentity> mDataList) {
        this.mDataList = mDataList;
    }

    public PlayVIdeoListCommentAdapter(Context mContext, List<VideoPinglunentity> mDataList, LinearLayout CommentLayout, String flag) {
        this.flag = flag;
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.CommentLayout = CommentLayout;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(true)

                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Same as the other constructor but leaves CommentLayout null; the PlayerappraiseFragment mode
     * never reads CommentLayout.
     */
    public PlayVIdeoListCommentAdapter(Context mContext, List<VideoPinglunentity> mDataList, String flag) {
        this.flag = flag;
        this.mContext = mContext;
        this.mDataList = mDataList;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(true)

                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getGroupCount() {
        RLog.i("getGroupCount", mDataList.size() + "");
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getHuifu must return a list; an empty one gives a group with no children.
        return mDataList.get(groupPosition).getHuifu().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getHuifu().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        // Groups are recycled like list rows: the holder is built once per inflated view and
        // fetched from the tag afterwards.
        final VideoPinglunentity Entity = mDataList.get(groupPosition);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_comment, null);
            viewHolder.Kommentaren = (TextView) convertView.findViewById(R.id.Kommentaren);
            viewHolder.pinglun_time = (TextView) convertView.findViewById(R.id.pinglun_time);
            viewHolder.pinglun_content = (TextView) convertView.findViewById(R.id.pinglun_content);
            viewHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
            viewHolder.Rel = (RelativeLayout) convertView.findViewById(R.id.Rel);
            viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.xian = (View) convertView.findViewById(R.id.xian);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rating visibility is set in both known modes, because a recycled group view may come
        // from either state.
        if (flag.equals("VideoCommentFragment")) {
            viewHolder.mRatingBar.setVisibility(View.GONE);
        } else if (flag.equals("PlayerappraiseFragment")) {
            viewHolder.mRatingBar.setVisibility(View.VISIBLE);
            // starlevel is parsed as a float, so "3.5" gives three and a half stars; a null or
            // non-numeric value throws.
            viewHolder.mRatingBar.setRating(Float.parseFloat(Entity.getStarlevel()));
        }


        viewHolder.Kommentaren.setText(Entity.getPinglunusername());
        // The raw add time goes through StringUtil.getStandardDate before display.
        viewHolder.pinglun_time.setText( StringUtil.getStandardDate(Entity.getAddtime()));
        viewHolder.pinglun_content.setText(Entity.getContent());

        if(flag.equals("VideoCommentFragment")){
            // Only comments with watch flag "1" get a reply button; "0" hides it, and any other
            // value leaves the button as the row had it.
            if (Entity.getIswatch().equals("1")) {
                viewHolder.huifu.setVisibility(View.VISIBLE);
                // Listeners are set again on each bind so that they capture this group's Entity
                // and position.
                viewHolder.huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the reply panel first, then tells the listener which group was
                        // tapped, passing a null view and the list's parent.
                        showCommentView(Entity.getNco_id());
                        if (listItemBtnClickListener != null) {
                            listItemBtnClickListener.onClick(groupPosition, null, parent);
                        }
                    }
                });

                viewHolder.Rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the comment body closes the reply panel.
                        CommentLayout.setVisibility(View.GONE);
                    }
                });
            } else if (Entity.getIswatch().equals("0")) {
                viewHolder.huifu.setVisibility(View.GONE);
            }
        }else if(flag.equals("PlayerappraiseFragment")){
            viewHolder.huifu.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final VideoPinglunHuifuentity Entity = mDataList.get(groupPosition).getHuifu().get(childPosition);
        final ViewHolderChild viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolderChild();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_comment2, null);
            viewHolder.pinglun_huifu = (TextView) convertView.findViewById(R.id.pinglun_huifu);
            viewHolder.xian = (View) convertView.findViewById(R.id.xian1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderChild) convertView.getTag();
        }

        // Divider only under the last reply: with three replies only childPosition 2 shows it,
        // which separates the group from the next comment.
        if (childPosition == mDataList.get(groupPosition).getHuifu().size() - 1) {
            viewHolder.xian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.xian.setVisibility(View.GONE);
        }
        // Each reply reads as the replier's name, a fixed reply label, then the content.
        viewHolder.pinglun_huifu.setText(Entity.getHuifu_username() + " 回复：" + Entity.getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Looks up the panel's input field and send button, then flips the panel between GONE and
     * VISIBLE; a panel that is INVISIBLE is left unchanged.
     */
    private void showCommentView(final String Nco_id) {
        et_comment = (EditText) CommentLayout.findViewById(R.id.et_comment);
        send_huifu = (TextView) CommentLayout.findViewById(R.id.send_huifu);
        if (CommentLayout != null && CommentLayout.getVisibility() == View.GONE) {
            CommentLayout.setVisibility(View.VISIBLE);

        } else if (CommentLayout != null && CommentLayout.getVisibility() == View.VISIBLE) {
            CommentLayout.setVisibility(View.GONE);
        }

    }

    static final class ViewHolder {
        TextView Kommentaren;
        TextView pinglun_time;
        TextView pinglun_content;
        TextView huifu;
        RelativeLayout Rel;
        RatingBar mRatingBar;
        View xian;
    }

    static final class ViewHolderChild {
        TextView pinglun_huifu;
        View xian;
    }

    /**
     * Callback for the reply button; position is the group position of the tapped comment.
     */
    public interface ListItemBtnClickListener {
        void onClick(int position, View view, ViewGroup parent);
    }

    /**
     * Appends into the current list object, the one given to a constructor or setmDataList, so the
     * caller's list grows too; with no list yet, the new one is adopted as it is.
     */
    public void addList(List<VideoPinglunentity> VideoPinglunentityList) {
        if (mDataList != null) {
            mDataList.addAll(VideoPinglunentityList);
        } else {
            mDataList = VideoPinglunentityList;
        }
        notifyDataSetChanged();
    }
}
