/*
 * Fills a ListView with course videos, each row showing a thumbnail, a title, a teacher name and a
 * duration. The three texts are tinted by whether the course's watch flag is "1". Rows are
 * recycled through a ViewHolder kept in the view's tag, and Universal Image Loader loads the
 * thumbnails with memory-saving options. updateList swaps in a new list and refreshes.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Courseentity;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

public class PlayVIdeoListAdapter extends BaseAdapter {
    private List<Courseentity> mDataList;
    private Context mContext;
    private PlayVIdeoListAdapter adapter;
    private DisplayImageOptions options;

    public List<Courseentity> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<Courseentity> mDataList) {
        this.mDataList = mDataList;
    }

    public PlayVIdeoListAdapter(Context mContext, List<Courseentity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        // Thumbnails are decoded as RGB_565, two bytes per pixel instead of four for ARGB_8888,
        // and scaled down by an integer sample factor. They go to the disc cache only, not the
        // memory cache. With resetViewBeforeLoading(false), a recycled row is not cleared before
        // its new image loads.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)

                .cacheOnDisc(true)
                .resetViewBeforeLoading(false)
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
    public
    View getView(final int position, View convertView, ViewGroup parent) {
        final Courseentity mCourseentity = mDataList.get(position);
        final ViewHolder viewHolder;
        // Inflates from the application context and looks up the child views only when there is no
        // recycled row; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_videolist_catalog, null);
            viewHolder.nIma = (ImageView) convertView.findViewById(R.id.item_video_img);
            viewHolder.ntitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.nteacher = (TextView) convertView.findViewById(R.id.teacher);
            viewHolder.ntime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ntitle.setText(mCourseentity.getTitle());
        // Fixed prefixes label the teacher and the duration; getSumtime is shown exactly as
        // returned, with no formatting.
        viewHolder.nteacher.setText("老师：" + mCourseentity.getTename());
        viewHolder.ntime.setText("时长：" + mCourseentity.getSumtime());
        ImageLoader.getInstance().displayImage(mCourseentity.getImg(), viewHolder.nIma, options);
        RLog.i("position", position + "");

        // getIswatch must not be null because equals is called on it; "1" selects the iswatch
        // color and any other value color_home_text. Both branches set all three colors, because a
        // recycled row would otherwise keep the previous course's tint.
        if (mCourseentity.getIswatch().equals("1")) {
            RLog.i("getIswatch", mCourseentity.getN_id());
            viewHolder.ntitle.setTextColor(mContext.getResources().getColor(R.color.iswatch));
            viewHolder.nteacher.setTextColor(mContext.getResources().getColor(R.color.iswatch));
            viewHolder.ntime.setTextColor(mContext.getResources().getColor(R.color.iswatch));
        } else {
            RLog.i("getIswatch", mCourseentity.getN_id() + "***************");
            viewHolder.ntitle.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
            viewHolder.nteacher.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
            viewHolder.ntime.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView nIma;//图片
        TextView ntitle;//标题
        TextView nteacher;//老师
        TextView ntime;//时长
    }

    public void updateList(List<Courseentity> mCourseentity) {
        // Keeps the caller's list object instead of a copy, then refreshes so the ListView rereads
        // count and rows.
        mDataList = mCourseentity;
        //更新列表
        notifyDataSetChanged();
    }
}
