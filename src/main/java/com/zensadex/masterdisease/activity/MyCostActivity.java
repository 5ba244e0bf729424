/*
 * Lists the user's cost records ten per page from the requestPersonCost endpoint. Pull-to-refresh
 * reloads page 1 and pull-up appends the next page. Both paths share the page field: a refresh
 * resets it to 1 and its response replaces the adapter, while load-more advances it and its
 * response appends to the existing adapter or creates one. Tapping a row opens
 * MarketDetailsActivity with that row's b_id. The toolbar back button and the system back key both
 * start HomepageActivity tagged with this class's name.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyCostAdapter;
import com.zensadex.masterdisease.entity.PersonalCostEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class MyCostActivity extends BaseActivity {
    /**
     * Last page requested. It is 1 after initData or a refresh and goes up by one with each
     * load-more.
     */
    private int page = 1;
    private List<PersonalCostEntity> entityList;
    /**
     * Holds only the most recent load-more page, which is handed to adapter.addList rather than
     * kept as the full list.
     */
    private List<PersonalCostEntity> entityList2;
    private MyCostAdapter adapter;
    private ListView list_my_cost;
    private XRefreshView mXRefreshView;
    /**
     * Static so the refresh view's last-refresh time outlives this activity, and initRefreshView
     * restores it when the screen is reopened.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cost);
        setCustomTitle("我的保单");
        initView();
        initData();
        initRefreshView();
    }

    private void initView() {
        list_my_cost = (ListView) findViewById(R.id.list_my_cost);
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        findViewById(R.id.navigation_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button starts HomepageActivity without finishing this activity,
                // unlike onBackPressed.
                Intent intent = new Intent(MyCostActivity.this, HomepageActivity.class);
                intent.putExtra("symbol", "MyCostActivity");
                startActivity(intent);
            }
        });
        //listview条目的点击事件
        list_my_cost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String b_id = entityList.get(position).getB_id();
                Intent intent = new Intent(MyCostActivity.this, MarketDetailsActivity.class);
                intent.putExtra("b_id", b_id);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        page = 1;
        //请求网络 获取我的消费数据
        requestPersonCost("" + page, "10");
        // The dialog is shown after the request is queued. Volley delivers the response later on
        // the main thread, so loadingDialog is already set when the listener dismisses it.
        loadingDialog = showProgress(this);
    }

    private void initRefreshView() {
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        // No automatic refresh on open, because initData has already requested page 1.
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The one-second delay keeps the refresh header visible before the request goes
                // out, and page is reset only when the delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        RLog.i("执行", "***********************************");
                        requestPersonCost("" + page, "10");
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();

                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page advances before the request is sent and steps back if it fails.
                        // A pull refresh sets it back to 1.
                        page++;
                        requestLoadMorePersonCost("" + page, "10");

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
    }

    private void requestPersonCost(String page, String number) {
        VolleyAquire.requestPersonCost(page, number, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("我的消费", js.toString());
                if (js != null) {

                    // Only code "1000" counts as success. Any other code just stops the refresh
                    // indicator and closes the dialog.
                    if (js.optString("code").equals("1000")) {
                        List<PersonalCostEntity> data = new Gson().fromJson(js.optString("data"), new TypeToken<List<PersonalCostEntity>>() {
                        }.getType());
                        // A non-empty page replaces both the list and the adapter, so a refresh
                        // drops rows added by load-more. An empty page keeps the current rows and
                        // only shows the no_data toast.
                        if (data != null && data.size() > 0) {
                            entityList = data;
                            adapter = new MyCostAdapter(MyCostActivity.this, entityList);
                            list_my_cost.setAdapter(adapter);
                        } else if (data == null || data.size() == 0) {
                            ToastUtil.showShort(MyCostActivity.this, getString(R.string.no_data));
                        }
                    }
                    mXRefreshView.stopRefresh();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyCostActivity.this, "暂无数据");
                mXRefreshView.stopRefresh();
            }
        });
    }

    /**
     * 加载更多
     */
    private void requestLoadMorePersonCost(final String page, String number) {
        VolleyAquire.requestPersonCost(page, number, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("个人消费加载更多" + page, js.toString());
                if (js != null) {
                    if (js.optString("code").equals("1000")) {
                        entityList2 = new Gson().fromJson(js.optString("data"), new TypeToken<List<PersonalCostEntity>>() {
                        }.getType());
                        if (entityList2 != null && entityList2.size() > 0) {
                            // This appends to the adapter built by the first-page response, or
                            // builds it if that response brought no data.
                            if (adapter == null) {
                                entityList = entityList2;
                                adapter = new MyCostAdapter(MyCostActivity.this, entityList);
                                list_my_cost.setAdapter(adapter);
                            } else {
                                adapter.addList(entityList2);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (entityList2 == null || entityList2.size() == 0) {
                            // An empty successful page shows the all_data toast, and page is not
                            // stepped back here.
                            ToastUtil.showShort(MyCostActivity.this, getString(R.string.all_data));
                        }
                    } else {
                        // A non-success code steps page back so the next pull-up asks for the same
                        // page. For example, if the request for page 2 fails, page returns to 1
                        // and the next load-more requests 2 again.
                        MyCostActivity.this.page--;
                    }
                    mXRefreshView.stopLoadMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyCostActivity.this);
                MyCostActivity.this.page--;
                mXRefreshView.stopLoadMore();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity first. HomepageActivity is then started with
        // the same symbol extra the toolbar back button uses.
        Intent intent = new Intent(MyCostActivity.this, HomepageActivity.class);
        intent.putExtra("symbol", "MyCostActivity");
        startActivity(intent);
    }
}
