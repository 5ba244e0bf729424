/*
 * Shows a pageable list of experts fetched from the server with a monthly consultation count, and
 * links to a screen for adding a consultation and a screen for applying as an expert. Page 0 is
 * requested on creation, on every resume and on pull-to-refresh, and each such response replaces
 * the adapter with a fresh one. Pull-up loading raises the shared page counter and requests the
 * next page, and that response is appended to the existing adapter. Both paths go through
 * VolleyAquire.requestWenbingGroup. A failed load lowers the counter again.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.AskdiseaseAdapter;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

public class AskdiseaseActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_title;
    private ListView myteacherlistview;
    private ImageView Im_tianjia;
    private TextView cishu;
    private String count;
    private List<MyteacherEntity> datalist;
    private List<MyteacherEntity> datalist2;
    private AskdiseaseAdapter adapter;
    private XRefreshView mXRefreshView;
    private TextView right_title;
    /**
     * Static so the refresh header's last-refresh time survives this activity being recreated; it
     * is written after each pull-to-refresh and restored in init.
     */
    public static long lastRefreshTime;
    /**
     * Index of the last page appended: reset to 0 by refresh, raised before each load-more, and
     * lowered again when that request fails.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askdisease);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.right_title:
                Intent intent = new Intent(
                        AskdiseaseActivity.this,
                        WanttoDiseaseActivity.class);
                intent.putExtra("from", "WanttoDiseaseActivity");
                startActivity(intent);
                break;

            case R.id.Im_tianjia:// 添加
                Intent intent1 = new Intent(AskdiseaseActivity.this,
                        AskdiseaseAddActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void init() {
        myteacherlistview = (ListView) findViewById(R.id.myteacherlistview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Im_tianjia = (ImageView) findViewById(R.id.Im_tianjia);
        Im_tianjia.setOnClickListener(this);
        cishu = (TextView) findViewById(R.id.cishu);
        right_title = (TextView) findViewById(R.id.right_title);
        tv_title.setText("问病大咖");
        right_title.setText("申请当专家");
        right_title.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // First request for page 0; onResume runs right after creation and requests it again, and
        // whichever response arrives last sets the adapter.
        requestWenbingGroup("0");
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is sent 2 seconds after the pull, and stopRefresh then runs as soon
                // as the request is queued, without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新
                        requestWenbingGroup("0");
                        RLog.i("刷新执行了","刷新执行了");
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView
                                .getLastRefreshTime();
                        // Reset after the reload so the next load-more asks for page 1.
                        page = 0;
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 上拉加载更多
                        page++;
                        // requestWenbingGroup2 always returns null, so l is null here and the new
                        // page reaches the list only through that method's response callback.
                        List<MyteacherEntity> l = requestWenbingGroup2(page+"");
                        if (l!=null) {
                            adapter.addList(l);
                            mXRefreshView.stopLoadMore();
                        } else {
                            mXRefreshView.stopLoadMore();
                        }
                        // The loading footer is stopped in every case once the request is queued,
                        // before its response arrives.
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
    }

    /**
     * Sends the page index as a string. On a response whose code is "1000" it stores the count,
     * parses the data array with Gson and installs a new adapter, which drops any pages appended
     * by load-more. Other codes are ignored, and network errors go to onErrrorConnect.
     */
    private void requestWenbingGroup(String page) {
        VolleyAquire.requestWenbingGroup(page, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject js) {
                RLog.i("问病大咖", js.toString()+"没有数据吗");
                if (js.optString("code").equals("1000")) {
                    count = js.optString("count");
                    datalist = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<MyteacherEntity>>() {
                            }.getType());
                    // For example, a count of "3" makes the label read 本月发起咨询次数：3次.
                    cishu.setText("本月发起咨询次数：" + count + "次");
                    RLog.i("几次了 啊", count);
                    adapter = new AskdiseaseAdapter(AskdiseaseActivity.this,
                            datalist);
                    myteacherlistview.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                onErrrorConnect(AskdiseaseActivity.this);
            }
        });
    }

    /**
     * Queues the request and returns null at once, and the results are handled asynchronously. A
     * non-null parsed page is appended to the adapter, or becomes a new adapter when none exists
     * yet.
     */
    private List<MyteacherEntity> requestWenbingGroup2(String page) {
        VolleyAquire.requestWenbingGroup(page, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject js) {
                RLog.i("师带教", js.toString());
                if (js.optString("code").equals("1000")) {
                    datalist2 = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<MyteacherEntity>>() {
                            }.getType());
                    if (datalist2 != null) {
                        if (adapter == null) {
                            adapter = new AskdiseaseAdapter(AskdiseaseActivity.this,
                                    datalist2);
                            myteacherlistview.setAdapter(adapter);
                        } else {
                            adapter.addList(datalist2);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                onErrrorConnect(AskdiseaseActivity.this);
                // Rolls back the increment done in onLoadMore so the failed page is asked for
                // again on the next pull-up: if page 2 fails, page returns to 1 and the next
                // pull-up requests 2.
                AskdiseaseActivity.this.page--;
            }
        });
        return null;
    }


    @Override
    protected void onResume() {
        // Each return to this screen reloads page 0 and replaces the adapter, discarding pages
        // appended by load-more.
        requestWenbingGroup("0");
        super.onResume();
    }

}
