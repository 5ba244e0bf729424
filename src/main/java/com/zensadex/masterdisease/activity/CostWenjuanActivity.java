/*
 * Shows a pageable list of paid questionnaires. Each onResume resets to page 0 and fetches it;
 * pull-to-refresh reloads page 0 and pull-up loads the next page, both after a one-second delay.
 * requestWenjuan parses the "data" array into WenjuanEntity items: page 0 builds a new adapter,
 * later pages append to it, and the shared page field decides which branch runs and which refresh
 * animation stops. Tapping an item opens the questionnaire in WebActivity with the user's token
 * and its id, unless its status marks it as already answered.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.WenjuanAdapter;
import com.zensadex.masterdisease.entity.WenjuanEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class CostWenjuanActivity extends BaseActivity  {


    private TextView diaochafenshu;
    private TextView jiangliyibi;
    private TextView starttime;
    private TextView baomingjiezhi;
    private TextView title;
    private TextView info;
    private XRefreshView mXRefreshView;
    private ListView lv_all;

    private List<WenjuanEntity> entity;
    private WenjuanAdapter adapter;
    /**
     * Zero-based page index shared by onResume, both refresh listeners and both response
     * callbacks; callbacks read it when the response arrives, not when the request was sent.
     */
    private int page = 0;
    private Context mContext =this;

    /**
     * Static, so the last refresh time outlives this activity and is handed to the next instance
     * through restoreLastRefreshTime.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_wenjuan);
        setCustomTitle("有偿问卷");
        back();
        init();
        initRefreshView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always restarts at the first page, so the response rebuilds
        // the adapter instead of appending to it.
        page = 0;
        requestWenjuan(page+"");
        loadingDialog = showProgress(CostWenjuanActivity.this);
    }

    public void init() {

        title = (TextView) findViewById(R.id.title);
        info = (TextView) findViewById(R.id.info);
        diaochafenshu = (TextView) findViewById(R.id.diaochafenshu);
        jiangliyibi = (TextView) findViewById(R.id.jiangliyibi);
        starttime = (TextView) findViewById(R.id.starttime);
        baomingjiezhi = (TextView) findViewById(R.id.baomingjiezhi);
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        lv_all = (ListView) findViewById(R.id.lv_all);

    }

    private void initRefreshView() {


        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset before the request so the response takes the page-0
                        // branch and replaces the list.
                        page = 0;
                        requestWenjuan(page+"");
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request. If it fails, the error listener
                        // steps it back, so a failed page 2 leaves page at 1 and the next pull-up
                        // asks for page 2 again.
                        page++;
                        requestWenjuan(page+"");
                    }
                }, 1000);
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

        //点击事件
        lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WenjuanEntity wenjuanEntity = (WenjuanEntity) adapter.getItem(position);
                String wjid = wenjuanEntity.getWj_id();
                String stuats = wenjuanEntity.getStuats();

                // A status of "0" means the questionnaire was already answered, so only a toast is
                // shown and nothing opens.
                if (stuats.equals("0")){
                    ToastUtil.showShort(CostWenjuanActivity.this,"您已答过该问卷，请勿再答");
                    return;
                }else{
                    Intent intent = new Intent();
                    intent.setClass(CostWenjuanActivity.this, WebActivity.class);
                    intent.putExtra("customTitle", "有偿问卷");
                    // The web page is addressed by the current token and this item's wj_id.
                    intent.putExtra("url", "https://www.survey-host.example/wenjuan/wenjuan/wenjuanInfor?u_token="+Utils.getToken()+"&wj_id="+wjid);
                    startActivity(intent);

                }
            }
        });

    }

    public void requestWenjuan(String pager) {

        VolleyAquire.requestWenjuan(pager,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("问卷调查", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    if (jsonObject.optString("data") != null ) {
                        // On page 0 an empty or null list only toasts, which leaves any existing
                        // adapter and its earlier rows on screen.
                        if (page == 0) {

                            entity = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<WenjuanEntity>>() {
                            }.getType());

                            if (entity == null || entity.size() <= 0) {

                                if (entity == null || entity.size() == 0) {
                                    ToastUtil.showShort(CostWenjuanActivity.this, getString(R.string.no_data));
                                }

                            } else {
                                adapter = new WenjuanAdapter(CostWenjuanActivity.this, entity);
                                lv_all.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            // stopRefresh runs whether or not items arrived, so the pull-down
                            // header closes in every page-0 case.
                            mXRefreshView.stopRefresh();

                        } else if (page > 0) {
                            // Later pages append to the adapter, building it if page 0 left none; an
                            // empty page means everything is loaded.
                            entity = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<WenjuanEntity>>() {
                            }.getType());

                            if (entity == null || entity.size() <= 0) {
                                ToastUtil.showShort(CostWenjuanActivity.this, getString(R.string.all_data));
                            } else if (adapter == null) {
                                adapter = new WenjuanAdapter(CostWenjuanActivity.this, entity);
                                lv_all.setAdapter(adapter);
                            } else {
                                adapter.addList(entity);
                            }
                            // The footer is closed for every later page, including the empty one
                            // that reports all data loaded.
                            mXRefreshView.stopLoadMore();
                        }
                    }
                }
                // The dialog is dismissed after every successful HTTP response, whatever its code.
                // Setting the field to null makes a repeated dismiss a no-op.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The current page decides which animation stops. For later pages, the increment
                // made by onLoadMore is undone here.
                if (page == 0) {
                    mXRefreshView.stopRefresh();
                } else {
                    page--;
                    mXRefreshView.stopLoadMore();
                }
                onErrrorConnect(mContext);
            }
        });

    }



}
