/*
 * Binds a RecyclerView to a list of Mentorentity. Each row shows a round avatar and name,
 * work-unit, department and introduction lines, each prefixed with a fixed Chinese label.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once; onBindViewHolder
 * then fills those views for a position. The list is held by reference, and no method here changes
 * it or notifies the view.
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
import com.zensadex.masterdisease.entity.Mentorentity;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

public class HisMentorAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Mentorentity> mDataList;
    private DisplayImageOptions options;

    public HisMentorAdapter(Context mContext, List<Mentorentity> list) {
        this.mContext = mContext;
        this.mDataList = list;
        // Only the loading state gets the nanphoto placeholder; empty and failed URIs pass
        // resource 0. resetViewBeforeLoading clears a reused avatar before the new load.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params declared on the XML root are not
        // applied to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_his_mentor, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Mentorentity Entity=mDataList.get(position);
        // Each line is a label joined to the raw getter result, so a null field is shown as the
        // text "null" after its label.
        myViewHolder.name_doctor.setText("姓名："+Entity.getName());
        myViewHolder.danwei_doctor.setText("单位："+Entity.getDanwei());
        myViewHolder.department_doctor.setText("科室："+Entity.getKeshi());
        myViewHolder.introduction_doctor.setText("介绍："+Entity.getIntroduction());
        ImageLoader.getInstance().displayImage(Entity.getImgurl(), myViewHolder.img_doctor, options);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the avatar and the four text views once per inflated row, so binding a reused
     * holder does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        CircularImage img_doctor;
        TextView name_doctor,danwei_doctor,department_doctor,introduction_doctor;
        public MyViewHolder(View view) {
            super(view);
            img_doctor=(CircularImage)view.findViewById(R.id.img_doctor);
            name_doctor=(TextView) view.findViewById(R.id.name_doctor);
            danwei_doctor=(TextView) view.findViewById(R.id.danwei_doctor);
            department_doctor=(TextView) view.findViewById(R.id.department_doctor);
            introduction_doctor=(TextView) view.findViewById(R.id.introduction_doctor);
        }
    }
}
