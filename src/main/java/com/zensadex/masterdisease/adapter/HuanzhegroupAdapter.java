/*
 * Reuses FriendsdaoshiAdapter's rows for patient groups. It only adds a click handler that opens
 * the group chat for the row's group id and title through RongIM.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.entity.MyteacherEntity;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 患者群列表：行与导师群相同，点击进入病友群聊（右上角“成员”）。
 */
public class HuanzhegroupAdapter extends FriendsdaoshiAdapter {

    public HuanzhegroupAdapter(Context context, List<MyteacherEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final MyteacherEntity entity = (MyteacherEntity) getItem(position);
        ((ViewHolder) view.getTag()).tiaomu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is set before startGroupChat so that it is in place when the
                // conversation opens. ScenetrainAdapter sets an empty marker instead.
                MyConversation.setFrom("DiseaseToolAdapter");
                RongIM.getInstance().startGroupChat(v.getContext(), entity.getQid(), entity.getTitle());
            }
        });
        return view;
    }
}
