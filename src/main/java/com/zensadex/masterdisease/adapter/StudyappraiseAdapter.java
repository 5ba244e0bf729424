/*
 * Feeds an ExpandableListView with comments (VideoPinglunentity) as groups and each comment's
 * replies from getHuifu() as children. A group row shows the commenter's username, a star rating,
 * a formatted time and the text; a child row shows one line, "name 回复：content", with a divider
 * under the group's last reply. Tapping a group's huifu button opens the comment input layout
 * given to the four-argument constructor and then reports the group position to the
 * ListItemBtnClickListener. addList appends further comments to the held list and redraws.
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

public class StudyappraiseAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater inflaterGroup;
    private LayoutInflater inflaterChild;
    private List<VideoPinglunentity> mDataList;
    private LinearLayout CommentLayout;
	private EditText et_comment;
	private TextView send_huifu;
    private PlayVIdeoListCommentAdapter2 adapter;
    private ListItemBtnClickListener listItemBtnClickListener = null;
    private DisplayImageOptions options;
    private String flag;
    public interface ListItemBtnClickListener {
        void onClick(int sid, View v, ViewGroup parent);
    }

    /**
     * commentLayout is the input area outside the list that the reply buttons reveal; the
     * three-argument constructor leaves it null, so there a tap only calls the listener.
     */
    public StudyappraiseAdapter(Context context, List<VideoPinglunentity> data, LinearLayout commentLayout, String falg) {
        this.flag = falg;
        mContext = context;
    	mDataList = data;
        CommentLayout = commentLayout;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(0)
                .showImageOnFail(0).showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();
        inflaterGroup = LayoutInflater.from(mContext);
        inflaterChild = LayoutInflater.from(mContext);
    }
    public StudyappraiseAdapter(Context context, List<VideoPinglunentity> data, String falg) {
        this.flag = falg;
        mContext = context;
        mDataList = data;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(0)
                .showImageOnFail(0).showImageOnLoading(0).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();
        inflaterGroup = LayoutInflater.from(mContext);
        inflaterChild = LayoutInflater.from(mContext);
    }
    public ListItemBtnClickListener getListItemBtnClickListener() {
        return listItemBtnClickListener;
    }

    public void setListItemBtnClickListener(
            ListItemBtnClickListener listItemBtnClickListener) {
        this.listItemBtnClickListener = listItemBtnClickListener;
    }
    public List<VideoPinglunentity> getmDataList() {
        return mDataList;
    }

    /**
     * Unlike addList, this only swaps the reference and does not notify, so the new data shows
     * only after notifyDataSetChanged is called.
     */
    public void setmDataList(List<VideoPinglunentity> mDataList) {
        this.mDataList = mDataList;
    }


    @Override
    public int getGroupCount() {
        RLog.i("getGroupCount",mDataList.size()+"");
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every comment needs a non-null getHuifu() list; an empty list gives a group with no
        // children.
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
        // Group ids are the group's index and child ids the index within the group, so the first
        // reply of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) 
    {
    	final VideoPinglunentity Entity=mDataList.get(groupPosition);
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in a ViewHolder on the view's tag, which the else branch reads back.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = inflaterGroup.inflate(R.layout.item_videolist_comment, null);
            viewHolder.Kommentaren=(TextView) convertView.findViewById(R.id.Kommentaren);
            viewHolder.pinglun_time=(TextView) convertView.findViewById(R.id.pinglun_time);
            viewHolder.pinglun_content=(TextView) convertView.findViewById(R.id.pinglun_content);
            viewHolder.huifu=(TextView) convertView.findViewById(R.id.huifu);
            viewHolder.mRatingBar=(RatingBar)convertView.findViewById(R.id.ratingBar);
            viewHolder.xian=convertView.findViewById(R.id.xian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.mRatingBar.setVisibility(View.VISIBLE);
        // The star level arrives as a string; one that is not a number makes parseFloat throw, and
        // the row is not built.
        viewHolder.mRatingBar.setRating(Float.parseFloat(Entity.getStarlevel()));
    	viewHolder.Kommentaren.setText(Entity.getUsername());
    	viewHolder.pinglun_time.setText(StringUtil.getStandardDate(Entity.getAddtime()));
    	viewHolder.pinglun_content.setText(Entity.getContent());
        // A new listener is attached on every bind, so a recycled row acts for the comment it now
        // shows, using the Entity and groupPosition captured from this call.
        viewHolder.huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentView(Entity.getId());
                if (CommentLayout != null) {
                    CommentLayout.setVisibility(View.VISIBLE);
                }
                if (listItemBtnClickListener != null) {
                    // The listener gets the group position as sid, a null View and the list's
                    // parent.
                    listItemBtnClickListener.onClick(groupPosition, null, parent);
                }

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
        // Reply items are cast to VideoPinglunHuifuentity, so getHuifu() must hold only that type.
        final VideoPinglunHuifuentity Entity=(VideoPinglunHuifuentity) mDataList.get(groupPosition).getHuifu().get(childPosition);
        final ViewHolderChild viewHolder;
        if (convertView == null) {
            viewHolder=new ViewHolderChild();
            convertView = inflaterChild.inflate(R.layout.item_videolist_comment2, null);
            viewHolder.pinglun_huifu=(TextView) convertView.findViewById(R.id.pinglun_huifu);
            viewHolder.xian=convertView.findViewById(R.id.xian1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolderChild) convertView.getTag();
        }
        // The divider shows under the last reply only: with three replies, childPosition 2 shows
        // it while 0 and 1 hide it; both branches are needed because a recycled row may keep the
        // other state.
        if (childPosition == mDataList.get(groupPosition).getHuifu().size() - 1) {
            viewHolder.xian.setVisibility(View.VISIBLE);
        }else {
            viewHolder.xian.setVisibility(View.GONE);
        }
        viewHolder.pinglun_huifu.setText(Entity.getUsername()+" 回复："+Entity.getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }
	
	//打开评论、回复的菜单
 	private void showCommentView(String u_id) {
        // With no comment layout there is nothing to open, as happens after the three-argument
        // constructor.
        if (CommentLayout == null) {
            return;
        }
        // The input box and send button are looked up inside the comment layout each time it opens
        // and kept in fields.
        et_comment=(EditText) CommentLayout.findViewById(R.id.et_comment);
        send_huifu=(TextView) CommentLayout.findViewById(R.id.send_huifu);
         // A layout that is INVISIBLE is not changed here; the huifu click handler sets VISIBLE
         // right after this call.
         if (CommentLayout != null && CommentLayout.getVisibility() == View.GONE)
        {
            CommentLayout.setVisibility(View.VISIBLE);
        }
     }
 	
    static final class ViewHolder
    {
        TextView Kommentaren;
    	TextView pinglun_time;
    	TextView pinglun_content;
        TextView huifu;
        View xian;
        RatingBar mRatingBar;
    }

    static final class ViewHolderChild
    {
        TextView pinglun_huifu;
        View xian;
    }
    
	/**
	 * When a list is held, the new comments are appended to that same list object, the one the
	 * constructor received; with none, the given list is adopted as it is. Either way every row is
	 * redrawn.
	 */
	public void addList(final List<VideoPinglunentity> VideoPinglunentityList) {
		if (mDataList != null)
        {
			mDataList.addAll(VideoPinglunentityList);
		}
        else 
        {
			mDataList = VideoPinglunentityList;
		}
		notifyDataSetChanged();
	}

}
