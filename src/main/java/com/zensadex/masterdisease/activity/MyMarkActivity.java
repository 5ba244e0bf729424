/*
 * Shows the user's credit records and their total, fetched once in onCreate through requestMyMark.
 * The response code decides what happens. "1000" fills the total label from the sum field and the
 * list from data, "1105" shows a no-credits toast with a total of 0, and any other code changes
 * nothing.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyMarkAdapter;
import com.zensadex.masterdisease.entity.MyMarkEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学分
 */
public class MyMarkActivity extends BaseActivity {

    private ListView lv;
    private List<Map<String, Object>> data;
    private List<MyMarkEntity> MyMarkEntityList;
    private MyMarkAdapter adapter;
    private TextView zong;
    private String mSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mark);
        setCustomTitle("我的学分");
        lv = (ListView) findViewById(R.id.list_mark);
        zong = (TextView) findViewById(R.id.mark_all);
        back();
        requestMyMark();
    }

    public void requestMyMark() {
        VolleyAquire.requestMyMark(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("requestMyMark", js.toString());
                if (js.optString("code").equals("1000")) {
                    // getString throws when sum is missing, and the catch lets the list below
                    // still load while the total label stays unchanged.
                    try {
                        mSum = js.getString("sum");
                        RLog.i("sum", mSum.toString());
                        zong.setText("共计学分：" + mSum + "分");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MyMarkEntityList = new Gson().fromJson(js.optString("data"), new TypeToken<List<MyMarkEntity>>() {
                    }.getType());
                    // optString gives "" for an absent data field, which Gson parses to null, so
                    // the list is left without an adapter.
                    if (MyMarkEntityList != null) {
                        adapter = new MyMarkAdapter(MyMarkActivity.this, MyMarkEntityList);
                        lv.setAdapter(adapter);
                    }
                } else if (js.optString("code").equals("1105")){
                    ToastUtil.showShort(MyMarkActivity.this,"您还没有获得学分！");
                    zong.setText("共计学分：0分");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network error neither the total label nor the list is updated.
                onErrrorConnect(MyMarkActivity.this);
            }
        });
    }

}
