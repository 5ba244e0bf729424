/*
 * Shows the introduction of one video taken from the Courseentity in argument "video": its content
 * text, the teacher's image and the teacher's introduction. The floating button starts
 * PlayVideoActivity with the "videolist" argument, the video's id, play URI, title and total time,
 * then finishes the host activity.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.PlayVideoActivity;
import com.zensadex.masterdisease.entity.Courseentity;
import com.zensadex.masterdisease.util.RLog;

public class PlayerintroductionFragment  extends Fragment {
    private TextView hospital;
    private ImageView doctor_img;
    private TextView doctor_commnet;

    private RapidFloatingActionButton rfab;

    /**
     * Cached in memory and on disk; the view is cleared before each load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .showImageOnLoading(0)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true).build();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_playerintroduction,container,false);
        hospital= (TextView) view.findViewById(R.id.hospital);
        doctor_img= (ImageView) view.findViewById(R.id.doctor_img);
        doctor_commnet= (TextView) view.findViewById(R.id.doctor_commnet);
        rfab= (RapidFloatingActionButton) view.findViewById(R.id.separate_rfab_sample_rfab);
        initdata();
        return view;
    }

    private void initdata() {
        // The "video" argument must hold a Courseentity, or the text and image setup fails.
        final Courseentity Entity = (Courseentity) getArguments().getSerializable("video");
        RLog.i("视频简介信息",Entity.toString() );
       hospital.setText(Entity.getContent());
        ImageLoader.getInstance().displayImage(Entity.getTeimg(), doctor_img, options);
        doctor_commnet.setText(Entity.getTeintr());

        rfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), PlayVideoActivity.class);
                // The whole "videolist" argument is passed on unchanged under the key "video".
                intent.putExtra("video", getArguments().getSerializable("videolist"));
                intent.putExtra("n_id", Entity.getN_id());
                intent.putExtra("playuri", Entity.getVido());
                intent.putExtra("title", Entity.getTitle());
                intent.putExtra("time", Entity.getSumtime());
                startActivity(intent);
                // Finishes the current activity after starting the player, so it leaves the back
                // stack.
                getActivity().finish();

            }
        });



    }
}
