/*
 * Reuses FriendsdaoshiAdapter's rows for these groups. It adds a click handler that opens the
 * group chat for the row's group id and title through RongIM.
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
 * 规范诊疗群（现场培训群）列表：行与导师群相同，点击进入群聊（无右上角按钮）。
 */
public class ScenetrainAdapter extends FriendsdaoshiAdapter {

    public ScenetrainAdapter(Context context, List<MyteacherEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final MyteacherEntity entity = (MyteacherEntity) getItem(position);
        ((ViewHolder) view.getTag()).tiaomu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets an empty marker before the chat starts, whereas HuanzhegroupAdapter sets
                // DiseaseToolAdapter.
                MyConversation.setFrom("");
                RongIM.getInstance().startGroupChat(v.getContext(), entity.getQid(), entity.getTitle());
            }
        });
        return view;
    }
}
