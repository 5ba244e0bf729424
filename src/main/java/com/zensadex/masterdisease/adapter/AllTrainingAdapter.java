/*
 * Binds training entries to item_all_training rows showing title, address, status text, and
 * teacher with start time. addList appends further entries and redraws the list.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyTrainingentity;

import java.util.List;

public class AllTrainingAdapter extends BaseAdapter {

    private List<MyTrainingentity> mDataList;
    private Context mContext;


    public AllTrainingAdapter(Context mContext, List<MyTrainingentity> mDataList) {
        this.mContext = mContext;
        // The list is kept as the same reference, so addList later grows the caller's list too.
        this.mDataList = mDataList;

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


        final MyTrainingentity MyTrainingentity = mDataList.get(position);
        MyViewHolder holder = null;
        if (convertView == null) {
            holder = new MyViewHolder();
            // A view holder is created only on inflation. Recycled views reuse the one stored in
            // their tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_all_training, null);
            holder.subject = (TextView) convertView.findViewById(R.id.subject);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.teacher_time = (TextView) convertView.findViewById(R.id.teacher_time);

            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.subject.setText(MyTrainingentity.getTitle());
        holder.address.setText(MyTrainingentity.getAddress());
        holder.zhuangtai.setText(MyTrainingentity.getZhuangtai());
        // Two spaces separate the parts; teacher "X" and start "9:00" give "X  9:00". A null part
        // appears as the text "null".
        holder.teacher_time.setText(MyTrainingentity.getTeacher()+"  "+MyTrainingentity.getPxtime_start());
        return convertView;
    }



    /**
     * Appends to the existing list. If there is none, the argument list itself is adopted. A null
     * argument with an existing list makes addAll throw.
     */
    public void addList(List<MyTrainingentity> MyTrainingentitylist) {
        if (mDataList != null) {
            mDataList.addAll(MyTrainingentitylist);
        } else {
            mDataList = MyTrainingentitylist;

        }
        notifyDataSetChanged();
    }


    /**
     * 规范诊疗 textview
     */

    class MyViewHolder {

        TextView subject;

        TextView address;

        TextView teacher_time;

        TextView zhuangtai;


    }


}
