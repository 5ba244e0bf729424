/*
 * Renders each Bingchengentity as a row of three two-colored label and value texts plus a
 * MyGridView of its images. The grid is hidden when the entity has no image URLs. In each text,
 * the leading label characters take one color and the value after them another. The span offsets
 * are fixed counts that must match the literal label text.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Bingchengentity;
import com.zensadex.masterdisease.view.MyGridView;

import java.util.List;

public class MemberIllnessInfoAdapter extends BaseAdapter {
    private List<Bingchengentity> mDataList;
    private Context mContext;
    /**
     * Reused for each of the three texts in every getView call; it holds nothing that outlives a
     * call.
     */
    private SpannableString sp;
    public MemberIllnessInfoAdapter(Context context, List<Bingchengentity> dataList) {
        mContext = context;
        mDataList = dataList;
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
        Bingchengentity entity = mDataList.get(position);
        MyViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            // Inflated with a null root, so the item layout's root layout parameters are not
            // resolved against the list; the holder tag caches the view lookups for reuse.
            convertView = LayoutInflater.from (parent.getContext()).inflate(R.layout.item_illness_menber_info, null);
            viewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            viewHolder.zhengzhuang = (TextView) convertView.findViewById(R.id.zhengzhuang);
            viewHolder.result = (TextView) convertView.findViewById(R.id.result);
            viewHolder.enclosure = (TextView) convertView.findViewById(R.id.enclosure);
            viewHolder.ill_mygridview = (MyGridView) convertView.findViewById(R.id.ill_mygridview);

            convertView.setTag(viewHolder);
        } else{
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        Resources resources = mContext.getResources();
        sp=new SpannableString("开始时间:  "+entity.getStartdate());
        // The label with its colon is five characters, so 0 to 5 takes the label color, and 5 to
        // the end (the two spaces plus the date) takes the value color.
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 5,sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.start_time.setText(sp);

        sp=new SpannableString("症状:  "+entity.getZhengzhuang());
        // Here the label with its colon is three characters, so the split is at 3; the diagnosis
        // line below uses a full-width colon and also splits at 3.
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3,sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.zhengzhuang.setText(sp);

        sp = new SpannableString("诊断："+entity.getZhenduan());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3,sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.result.setText(sp);


        // getImgurl() must return a non-null list. With no URLs the grid is hidden; otherwise it
        // is made visible again, which recycled rows need, and given a new IllnessCourseAdapter
        // over the URLs.
        if (entity.getImgurl().size() == 0) {
           viewHolder.ill_mygridview.setVisibility(View.GONE);
        } else {
            viewHolder.ill_mygridview.setVisibility(View.VISIBLE);
            IllnessCourseAdapter adapter = new IllnessCourseAdapter(mContext, entity.getImgurl());
            viewHolder.ill_mygridview.setAdapter(adapter);
        }

        return convertView;
    }

    class MyViewHolder{
        TextView start_time,zhengzhuang,result,enclosure;
        MyGridView ill_mygridview;
    }
}
