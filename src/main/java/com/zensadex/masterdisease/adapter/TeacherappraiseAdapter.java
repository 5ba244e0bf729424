/*
 * Binds a list of rated comments and their replies to a two-level expandable list. Each
 * VideoPinglunentity in mDataList is a group row showing the name, star rating, formatted time and
 * text, and the entries of its getHuifu() list are the child rows. Tapping a group's reply button
 * reveals the comment input layout passed to the four-argument constructor, if there is one, and
 * then passes the group position to an optional ListItemBtnClickListener. addList appends a page
 * of comments to the same list the adapter reads and calls notifyDataSetChanged, so the list view
 * re-queries its counts and views. The count and view methods index mDataList directly, so it and
 * each group's reply list must be non-null before the list is shown.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.VideoPinglunHuifuentity;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;

import java.util.List;

public class TeacherappraiseAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<VideoPinglunentity> mDataList;
    private DisplayImageOptions options;
    /**
     * Optional layout that holds the comment input; it stays null when the three-argument
     * constructor is used, and then showCommentView does nothing.
     */
    private LinearLayout CommentLayout;
    private PlayVIdeoListCommentAdapter2 adapter;
    /**
     * This and et_comment are looked up in CommentLayout each time a reply button is tapped, and
     * stay null until then.
     */
    private TextView send_huifu;
    private EditText et_comment;
    private String flag;

    private LayoutInflater inflaterGroup;
    private LayoutInflater inflaterChild;

    /**
     * Optional callback for reply-button taps; the click handler checks it for null, so leaving it
     * unset only skips the notification.
     */
    private ListItemBtnClickListener listItemBtnClickListener = null;//别忘了申明该接口

    //为按钮添加监听方法实现接口之前的准备工作
    public interface ListItemBtnClickListener {
        /**
         * Receives the tapped group's position; the adapter's only call passes null for v and the
         * list's parent ViewGroup for parent.
         */
        public void onClick(int groupPosition, View v, ViewGroup parent);
    }

    public ListItemBtnClickListener getListItemBtnClickListener() {
        return listItemBtnClickListener;
    }

    public void setListItemBtnClickListener(ListItemBtnClickListener listItemBtnClickListener) {
        this.listItemBtnClickListener = listItemBtnClickListener;
    }


    /**
     * Use this form when a reply tap should reveal an input area. The list reference is stored as
     * is, so addList later appends into the caller's own list.
     */
    public TeacherappraiseAdapter(Context mContext, List<VideoPinglunentity> list, LinearLayout commentLayout,String flag ) {
        this.flag=flag;
        this.mContext = mContext;
        this.mDataList = list;
        CommentLayout = commentLayout;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(0) // resource
                // or
                // drawable
                .showImageOnFail(0) // resource or drawable
                .showImageOnLoading(0) // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        // Both inflaters come from the same context; the two fields only keep group and child
        // inflation apart.
        inflaterGroup = LayoutInflater.from(mContext);
        inflaterChild = LayoutInflater.from(mContext);
    }
    /**
     * Same setup without a comment layout, so a reply tap only notifies the listener.
     */
    public TeacherappraiseAdapter(Context mContext, List<VideoPinglunentity> list,String flag ) {
        this.flag=flag;
        this.mContext = mContext;
        this.mDataList = list;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(0) // resource
                // or
                // drawable
                .showImageOnFail(0) // resource or drawable
                .showImageOnLoading(0) // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        inflaterGroup = LayoutInflater.from(mContext);
        inflaterChild = LayoutInflater.from(mContext);
    }

    public List<VideoPinglunentity> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<VideoPinglunentity> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getGroupCount() {
        // Logs the size on every call, and the list view calls this often; a null mDataList throws
        // here.
        RLog.i("getGroupCount",mDataList.size()+"");
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of replies under one group; a group whose getHuifu() is null throws a
        // NullPointerException.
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

    /**
     * Ids are raw positions: a group's id is its index in mDataList, and a child's id is its index
     * within its own group, so child ids repeat across groups.
     */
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

    //父条目布局
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        // Entity and groupPosition are final so that the click listener created below captures the
        // comment bound in this call.
        final VideoPinglunentity Entity = mDataList.get(groupPosition);
        ViewHolder viewHolder;

        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a new
        // row is inflated. Inflating with a null root means the root's own layout params are not
        // applied from a parent.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflaterGroup.inflate(R.layout.item_videolist_comment, null);
            viewHolder.Kommentaren = (TextView) convertView.findViewById(R.id.Kommentaren);
            viewHolder.pinglun_time = (TextView) convertView.findViewById(R.id.pinglun_time);
            viewHolder.pinglun_content = (TextView) convertView.findViewById(R.id.pinglun_content);
            viewHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
            viewHolder.mRatingBar= (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.xian = convertView.findViewById(R.id.xian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mRatingBar.setVisibility(View.VISIBLE);
        // The star level arrives as a string and is parsed on every bind; "4.5" gives four and a
        // half stars, while null or non-numeric text throws and aborts the row.
        viewHolder.mRatingBar.setRating(Float.parseFloat(Entity.getStarlevel()));
        viewHolder.Kommentaren.setText(Entity.getName());
        viewHolder.pinglun_time.setText(StringUtil.getStandardDate(Entity.getAddtime()));
        viewHolder.pinglun_content.setText(Entity.getContent());
        // The listener is replaced on every bind, because a recycled view would otherwise keep the
        // handler of the comment it showed before.
        viewHolder.huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentView(Entity.getTe_id());
                //groupPosition是被监听的Item的编号。
                if (listItemBtnClickListener != null)
                    listItemBtnClickListener.onClick(groupPosition, null, parent);
            }
        });


        return convertView;
    }

    //子条目布局
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        // Each reply is cast to VideoPinglunHuifuentity, so the group's reply list must hold that
        // type.
        VideoPinglunHuifuentity Entity = (VideoPinglunHuifuentity) mDataList.get(groupPosition).getHuifu().get(childPosition);

        ViewHolderChild viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolderChild();
            convertView = inflaterChild.inflate(R.layout.item_videolist_comment2, null);
            viewHolder.pinglun_huifu = (TextView) convertView.findViewById(R.id.pinglun_huifu);
            viewHolder.xian = convertView.findViewById(R.id.xian1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderChild) convertView.getTag();
        }
        // Only the last reply in a group shows the divider. With three replies, childPosition 2
        // equals 3 - 1 and shows it, while positions 0 and 1 hide it with GONE, which leaves no
        // space.
        if (childPosition == mDataList.get(groupPosition).getHuifu().size()-1) {
            viewHolder.xian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.xian.setVisibility(View.GONE);
        }
        // The reply row shows the replier's name, the literal separator and the content in a
        // single TextView.
        String str = Entity.getName() + " 回复：" + Entity.getContent();

        viewHolder.pinglun_huifu.setText(str);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子选项是否可单击
        return true;
    }

    //点击回复显示评论的EdiText
    private void showCommentView(String te_id) {
        // Without a comment layout the method has no effect. Otherwise it refreshes the input and
        // send references and switches the layout to VISIBLE only when it is GONE; any other
        // visibility state is left as it is.
        if (CommentLayout != null) {
            et_comment = (EditText) CommentLayout.findViewById(R.id.et_comment);
            send_huifu = (TextView) CommentLayout.findViewById(R.id.send_huifu);
            if (CommentLayout.getVisibility() == View.GONE)
                CommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a list is already held, the new page is appended to that same list object, which is the
     * caller's list. A null list is replaced by the given one, and a null argument throws from
     * addAll.
     */
    public void addList(List<VideoPinglunentity> VideoPinglunentityList) {
        if (mDataList != null) {
            this.mDataList.addAll(VideoPinglunentityList);
        } else {
            this.mDataList = VideoPinglunentityList;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Caches the group row's views so that recycled rows skip the lookups.
     */
    static final class ViewHolder {
        TextView Kommentaren, pinglun_time, pinglun_content, huifu;
        View xian;
        RatingBar mRatingBar;

    }

    /**
     * Holds the reply row's text and the divider that only the last reply shows.
     */
    static final class ViewHolderChild {
        TextView pinglun_huifu;
        View xian;
    }
}
