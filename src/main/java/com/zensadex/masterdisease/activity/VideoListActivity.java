/*
 * Lists the video courses for the subject named by the "nc_id" extra. Each time the screen resumes
 * it shows a loading dialog and requests the list again, replacing the adapter when the response
 * carries at least one course and showing a toast when the list is empty. requestAbilityTest
 * checks the same subject with the server and, on success, opens AbilityActivity with that
 * "nc_id".
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.KatangVIdeoListAdapter;
import com.zensadex.masterdisease.entity.KeChengVideoEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class VideoListActivity extends BaseActivity {

    private ListView litview;
    private KatangVIdeoListAdapter adapter;
    private List<KeChengVideoEntity> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setCustomTitle("视频列表");
        init();
        back();

    }

    private void init() {
        litview = (ListView) findViewById(R.id.list_wai);
    }

    /**
     * The request runs on the first display and again each time the user returns, so the list
     * reflects the server on every resume.
     */
    @Override
    protected void onResume() {
        requestKeChengList();
        super.onResume();
    }

    /**
     * 某个学科的视频课程列表
     */
    private void requestKeChengList() {
        // A new dialog is shown per request; it is dismissed in the response callback whatever the
        // code, but not in the error callback here.
        loadingDialog = showProgress(this);
        VolleyAquire.requestKeChengList(getIntent().getStringExtra("nc_id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("某个学科的视频列表", js.toString());
                // With code "1000" the "data" string is parsed by Gson; any other code skips the
                // list and only closes the dialog.
                if (js.optString("code").equals("1000") && js.optString("data")!=null) {
                    Gson gson = new Gson();
                    datalist = gson.fromJson(js.optString("data"), new TypeToken<List<KeChengVideoEntity>>() {
                    }.getType());
                    // An empty or null list shows the toast and keeps whatever adapter a previous
                    // resume had set.
                    if(datalist!=null && datalist.size()>0) {
                        adapter = new KatangVIdeoListAdapter(VideoListActivity.this, VideoListActivity.this, datalist);
                        litview.setAdapter(adapter);
                    }else
                    {
                        ToastUtil.showShort(VideoListActivity.this, "该学科暂无视频");
                    }

                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(VideoListActivity.this);
            }
        });
    }

    /**
     * On code "1000" opens AbilityActivity tagged with "from" = "VideoListActivity" and the same
     * "nc_id"; any other code shows the server's "msg" as a toast.
     */
    private void requestAbilityTest() {
        VolleyAquire.requestAbilityTest(getIntent().getStringExtra("nc_id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("能力测试数据", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    Intent intent = new Intent(VideoListActivity.this, AbilityActivity.class);
                    intent.putExtra("from", "VideoListActivity");
                    intent.putExtra("nc_id", getIntent().getStringExtra("nc_id"));
                    startActivity(intent);

                } else {
                    ToastUtil.showShort(VideoListActivity.this, jsonObject.optString("msg"));
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(VideoListActivity.this);
            }
        });

    }
}
