/*
 * Builds an expandable comment list in which each VideoPinglunentity is a group row and the
 * entries of its getHuifu() list are child rows. Group rows show getName(), a star rating, a
 * standard-format time and the comment text, while each child row joins a reply's name and content
 * on one line. The huifu button on a group shows the comment input area held in CommentLayout and
 * then calls the registered ListItemBtnClickListener with the group's position. Further pages come
 * in through addList, which grows the held list and refreshes the view.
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

public class TeacherAppraiseAdapter2 extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater inflaterGroup;
    private LayoutInflater inflaterChild;
    private List<VideoPinglunentity> mDataList;
	private EditText et_comment;
	private TextView send_huifu;
    private LinearLayout CommentLayout;
    private PlayVIdeoListCommentAdapter2 adapter;
    private ListItemBtnClickListener listItemBtnClickListener = null;
    private DisplayImageOptions options;
    private String flag;
    public interface ListItemBtnClickListener {
        void onClick(int sid, View v, ViewGroup parent);
    }

    /**
     * Only this constructor stores a comment layout; built through the three-argument one,
     * CommentLayout stays null and a reply tap just reaches the listener.
     */
    public TeacherAppraiseAdapter2(Context context, List<VideoPinglunentity> data, LinearLayout commentLayout, String falg) {
        this.flag = falg;
        mContext = context;
    	mDataList = data;
        CommentLayout = commentLayout;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(0)
                .showImageOnFail(0).showImageOnLoading(0).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();
        inflaterGroup = LayoutInflater.from(mContext);
        inflaterChild = LayoutInflater.from(mContext);
    }
    public TeacherAppraiseAdapter2(Context context, List<VideoPinglunentity> data, String falg) {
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
     * The list is replaced without any notify call, so the caller must trigger
     * notifyDataSetChanged to see the change.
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
        // A comment whose getHuifu() is empty yields a group that cannot show children; the list
        // itself must not be null.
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
        // Group ids are group indexes and child ids restart at 0 in each group, so the second
        // reply of any two groups shares id 1.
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
        // The holder is created with a freshly inflated item_videolist_comment view and stored in
        // its tag; a recycled view brings its holder back through getTag.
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
        // getStarlevel() is parsed from text, so a value such as "4.5" gives a rating of 4.5,
        // while a non-numeric value throws and breaks the row.
        viewHolder.mRatingBar.setRating(Float.parseFloat(Entity.getStarlevel()));
    	// The commenter is shown with getName() here, not with a user-name field.
    	viewHolder.Kommentaren.setText(Entity.getName());
    	viewHolder.pinglun_time.setText(StringUtil.getStandardDate(Entity.getAddtime()));
    	viewHolder.pinglun_content.setText(Entity.getContent());
        // The listener is replaced on each bind so it always refers to this row's current Entity
        // and groupPosition rather than those of the row it was recycled from.
        viewHolder.huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCommentView(Entity.getZjp_id());
                if (CommentLayout != null) {
                    CommentLayout.setVisibility(View.VISIBLE);
                }
                if (listItemBtnClickListener != null) {
                    // The sid argument carries the group position, and the View argument is always
                    // null from this call.
                    listItemBtnClickListener.onClick(groupPosition, null, parent);
                }

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
        // Each reply is cast to VideoPinglunHuifuentity, so every element of getHuifu() must be of
        // that type.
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
        // Only the last reply of a group shows the xian1 divider: for a group of two replies,
        // position 1 shows it and position 0 hides it; setting GONE explicitly undoes a recycled
        // row's earlier VISIBLE.
        if (childPosition == mDataList.get(groupPosition).getHuifu().size() - 1) {
            viewHolder.xian.setVisibility(View.VISIBLE);
        }else {
            viewHolder.xian.setVisibility(View.GONE);
        }
        viewHolder.pinglun_huifu.setText(Entity.getName()+" 回复："+Entity.getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }
	
	//打开评论、回复的菜单
 	private void showCommentView(String u_id) {
        // Nothing happens without a comment layout, which is the state left by the three-argument
        // constructor.
        if (CommentLayout == null) {
            return;
        }
        // The edit box and send button are found inside CommentLayout on every open and saved to
        // fields.
        et_comment=(EditText) CommentLayout.findViewById(R.id.et_comment);
        send_huifu=(TextView) CommentLayout.findViewById(R.id.send_huifu);
         // Only a GONE layout is made visible here; the click handler that calls this method sets
         // VISIBLE itself afterwards.
         if (CommentLayout != null && CommentLayout.getVisibility() == View.GONE)
        {
            CommentLayout.setVisibility(View.VISIBLE);
        }
     }
 	
    /**
     * Holds the group row's views so a recycled row avoids repeated findViewById calls.
     */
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
	 * A held list grows in place, so the list first passed to the constructor also receives the
	 * new items; if none is held, the argument becomes the list. The view then refreshes all rows.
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
