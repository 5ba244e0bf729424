/*
 * Shows the activity_professionchoiseadd layout on creation and adds no listeners, requests or
 * results.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;

import com.zensadex.masterdisease.R;

//基础信息，实现添加科室，单位，职称
public class ProfessionChoiseAddActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professionchoiseadd);
    }

}
