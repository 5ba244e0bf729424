/*
 * Shows a list of Specifiycentity items in a RecyclerView, each row holding a circular picture
 * loaded through Universal Image Loader and a name. onCreateViewHolder inflates item_info_shelves
 * and registers the adapter itself as the row's click listener. onBindViewHolder fills the row and
 * stores its position in the view tag. onClick reads that tag back to pass the position and its
 * entity to the listener given to setOnItemClickListener. RefreshList swaps in a new list and
 * redraws every row.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Specifiycentity;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

public class SpecifyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Specifiycentity> mDataList;
    private DisplayImageOptions options;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    public SpecifyAdapter(Context context, List<Specifiycentity> datalist) {
        mContext = context;
        mDataList = datalist;

        // The same placeholder, jiazaitu, covers a missing URL, a failed load and a load in
        // progress; images are cached in memory and on disk, and a recycled row is reset before
        // its new picture arrives.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.jiazaitu)
                .showImageOnFail(R.mipmap.jiazaitu).showImageOnLoading(R.mipmap.jiazaitu).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_shelves, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // One listener, the adapter, serves every row and tells rows apart only by the tag written
        // in onBindViewHolder, so a row must be bound before a tap on it can be handled.
        view.setOnClickListener(this);
        return myViewHolder;
    }
    // holder就是onCreateViewHolder返回的holder，
    // 这里通过position取出对应的数据并绑定上即可
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int problem_no) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        RLog.i("onBindViewHolder",mDataList.get(problem_no).getImgurl());
        ImageLoader.getInstance().displayImage(mDataList.get(problem_no).getImgurl(), myViewHolder.item_info, options);
        RLog.i("onBindViewHolder",mDataList.get(problem_no).getName());
        myViewHolder.name_info.setText(mDataList.get(problem_no).getName());
        // The tag is the boxed int position that onClick casts back: tapping the third row passes
        // 2 together with mDataList.get(2).
        holder.itemView.setTag(problem_no);
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,(int)v.getTag(), mDataList.get((int)v.getTag()));
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImage item_info;
        TextView name_info;
        public MyViewHolder(View itemView) {
            super(itemView);
               // 首先初始化各成员控件
               item_info = (CircularImage) itemView.findViewById(R.id.item_info);
            name_info = (TextView) itemView.findViewById(R.id.name_info);
           }
       }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * item点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,int position, Specifiycentity entity);
    }
    public void RefreshList(List<Specifiycentity> Specifiycentitylist) {
        // The given list replaces the old one by reference, not as a copy, and
        // notifyDataSetChanged rebinds every visible row.
        this.mDataList = Specifiycentitylist;
        notifyDataSetChanged();
    }
}
