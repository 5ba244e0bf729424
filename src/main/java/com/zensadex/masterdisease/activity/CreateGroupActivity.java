/*
 * Shows the group-creation screen: onCreate sets the layout, title and back handling, then init
 * gives the RecyclerView a vertical LinearLayoutManager so its rows stack top to bottom.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zensadex.masterdisease.R;

/**
 * 创建群聊页面
 */
public class CreateGroupActivity extends BaseActivity {
    private RecyclerView Personal_address_recyclerView;//创建群聊列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        setCustomTitle("创建群聊");
        back();
        init();
    }

    /**
     * recycview
     */
    private void init() {
        Personal_address_recyclerView=(RecyclerView)findViewById(R.id.Personal_address_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Personal_address_recyclerView.setLayoutManager(linearLayoutManager);

    }



}
