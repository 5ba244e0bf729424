/*
 * Shows the patient's doctors in a single unpaged list from requestPatientMyDoctor. The list loads
 * once when init finishes wiring the refresh view and again on each pull-to-refresh. Each
 * successful non-null response builds a new FindDoctorAdapter over the parsed list, replacing the
 * rows instead of adding to them.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.FindDoctorAdapter;
import com.zensadex.masterdisease.entity.SearchDoctorentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的医生界面
 * */
public class MyDoctorActivity extends BaseActivity {
    private ListView my_doctor_listView;
    private XRefreshView mXRefreshView;
    /**
     * Static so a reopened screen restores the refresh view's last-refresh time.
     */
    public static long lastRefreshTime;
    private FindDoctorAdapter adapter;
    private List<SearchDoctorentity> datalist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor);
        setCustomTitle("我的医生");
        back();
        init();
    }
    private void init() {
        my_doctor_listView= (ListView) findViewById(R.id.my_doctor_listView);
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the list; load-more (no paging) only stops the indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is stopped right after the request is queued, not when its
                        // response arrives, so the header can close while the list is still
                        // loading.
                        RequestPatientMyDoctor();
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mXRefreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                super.onHeaderMove(headerMovePercent, offsetY);
            }
        });
        // The first load happens here, after the listener is set. setAutoRefresh(false) above
        // keeps the view from starting a second one.
        RequestPatientMyDoctor();
    }
    private void RequestPatientMyDoctor(){
        VolleyAquire.requestPatientMyDoctor(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject JS) {
                RLog.i("我的医生",JS.toString());
                // Only code "1000" updates the list. Other codes leave the current rows in place
                // and show no message.
                if(JS.optString("code").equals("1000")){
                    datalist=new Gson().fromJson(JS.optString("data"),new TypeToken<List<SearchDoctorentity>>(){
                    }.getType());
                    // A null parse keeps the previous adapter, while an empty list still replaces
                    // it and clears the rows.
                    if (datalist!=null){
                        adapter=new FindDoctorAdapter(MyDoctorActivity.this,datalist);
                        my_doctor_listView.setAdapter(adapter);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyDoctorActivity.this);
            }
        });
    }
}
