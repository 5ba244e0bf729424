/*
 * Shows a pull-to-refresh list of message items fetched page by page through VolleyAquire. The
 * "from" intent extra picks the feed: friend chat messages when it equals "MessageFragment", new
 * patient applications otherwise. onResume and pull-down load page 0 and install a fresh adapter.
 * Pull-up increments the shared page counter and appends results to the existing adapter, undoing
 * the increment on a network error. The refresh callbacks act one second after the gesture,
 * through a Handler on the main thread.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.PatientNewsAdapter;
import com.zensadex.masterdisease.entity.PatientNewsentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 新消息，患者新申请和好友消息合并
 */

public class PatientNewActivity extends BaseActivity {

    //  刷新
    private int page = 0;
    /**
     * Static, so the last refresh time outlives this activity instance; init restores it into the
     * header and each pull-down updates it.
     */
    public static long lastRefreshTime;
    private XRefreshView mXRefreshView;
    //  listiview
    private ListView news_list;
    /**
     * Replaced on every page-0 load, which drops previously appended pages; load-more appends to
     * it, or creates it if none exists yet.
     */
    private PatientNewsAdapter adapter;
    private List<PatientNewsentity> datalist;
    /**
     * Read in init, which onCreate runs before Android calls onResume, so it is set before
     * onResume first compares it.
     */
    private String from ;
    private Context mContext=this;
    /**
     * Parsed as an int from the addtime of the first item of a page-0 friend feed.
     */
    private int getAddtime;// 获取的添加时间
    /**
     * Holds only the latest page returned by load-more, not the accumulated list.
     */
    private List<PatientNewsentity> datalist2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_new);
        setCustomTitle("消息");
        back();
        init();
    }

    private void init() {
        from = getIntent().getStringExtra("from");
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        news_list = (ListView) findViewById(R.id.news_list);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        // Shows the time kept in the static field rather than starting the header fresh for each
        // new activity instance.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so the delayed runnable runs there
                // and may safely touch the views.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (from.equals("MessageFragment")) {
                            RequestFriendsChatNews("0");// 好友消息
                        } else {
                            RequestPatientNews("0");
                        }
                        RLog.i("刷新执行了", "刷新执行了");
                        // The header is closed right after the request is issued, not when the
                        // response arrives, so it closes whatever the network result.
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                        // Resetting to 0 makes the next load-more ask for page 1.
                        page = 0;
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
            @Override
            public void onLoadMore(boolean isSlience) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; both error handlers decrement it.
                        // Example: at page 2 a pull-up makes it 3, a failure returns it to 2, and
                        // the next pull-up asks for page 3 again.
                        page++;
                        if (from.equals("MessageFragment")) {// 好友消息
                            RequestFriendsChatNews2(page + "");
                        } else {
                            RequestPatientNews2(page + "");
                        }
                    }
                };
                handler.postDelayed(runnable,1000);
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
     * Reloads page 0 whenever the activity comes to the foreground, including right after
     * onCreate. The loaded list is replaced and the page counter reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps load-more in step with the list that this reload is about to replace.
        page = 0;
        if (from.equals("MessageFragment")) {
            RequestFriendsChatNews("0");// 好友消息
        } else {
            RequestPatientNews("0");
        }
    }

    /**
     * 患者新申请,获取数据
     */
    private void RequestPatientNews(String page) {

        VolleyAquire.requestPatientNews(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("PatientNews", jsonObject.toString());
                // Only code "1000" counts as success; any other code leaves the current list and
                // adapter untouched.
                if (jsonObject.optString("code").equals("1000")) {
                    // Gson turns the JSON array text under "data" into a list of
                    // PatientNewsentity; a new adapter then replaces the old one.
                    datalist = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<PatientNewsentity>>() {
                    }.getType());
                    adapter = new PatientNewsAdapter(PatientNewActivity.this, datalist);
                    news_list.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(PatientNewActivity.this);
            }
        });

    }
    private void RequestPatientNews2(String page) {

        VolleyAquire.requestPatientNews(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("PatientNews", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    datalist2 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<PatientNewsentity>>() {
                    }.getType());
                    // A null page leaves the adapter as it is; the footer is still closed.
                    if (datalist2 != null) {
                        if (adapter == null) {
                            adapter = new PatientNewsAdapter(PatientNewActivity.this, datalist2);
                            news_list.setAdapter(adapter);
                        } else {
                            adapter.addList(datalist2);
                        }
                        mXRefreshView.stopLoadMore();
                    } else {
                        mXRefreshView.stopLoadMore();
                    }
                }
                // Reached for every successful HTTP response, including non-"1000" codes, so the
                // load-more footer never stays open.
                mXRefreshView.stopLoadMore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Rolls back the increment made before the request, so the same page is requested
                // next time.
                PatientNewActivity.this.page--;
                onErrrorConnect(PatientNewActivity.this);
                mXRefreshView.stopLoadMore();
            }
        });

    }
    /**
     * 好友消息
     */
    private void RequestFriendsChatNews(String page) {

        VolleyAquire.requestFriendsChatNews(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optString("code").equals("1000")) {
                    RLog.i("获取好友消息列表", jsonObject.toString());
                    datalist = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<PatientNewsentity>>() {
                    }.getType());
                    // An empty or missing page 0 shows a "no messages" toast and keeps whatever
                    // adapter was already shown.
                    if (datalist != null && datalist.size() > 0) {
                        adapter = new PatientNewsAdapter(PatientNewActivity.this, datalist);
                        news_list.setAdapter(adapter);
                        // The first item's addtime is taken as the newest and stored as an int
                        // under the key "sugar" through DataHelper. A non-numeric addtime would
                        // make parseInt throw.
                        getAddtime = Integer.parseInt(datalist.get(0).getAddtime());
                        RLog.i("最新的一条数据的添加时间", getAddtime + "");
                        DataHelper.getInstance(mContext).putInt("sugar",getAddtime);
                        RLog.i("存的添加时间", getAddtime + "");
                    } else {
                        ToastUtil.showShort(getApplicationContext(),"暂无消息信息");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(getApplicationContext());
            }
        });

    }
    private void RequestFriendsChatNews2(String page) {

        VolleyAquire.requestFriendsChatNews(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("charnew", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    datalist2 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<PatientNewsentity>>() {
                    }.getType());
                    // Both null and empty pages are treated as the end of the data.
                    if (datalist2!= null && datalist2.size() > 0) {
                        if (adapter == null) {
                            adapter = new PatientNewsAdapter(PatientNewActivity.this, datalist2);
                            news_list.setAdapter(adapter);
                        } else {
                            adapter.addList(datalist2);
                        }
                        // Redraws the list after the appended items have been added.
                        adapter.notifyDataSetChanged();
                        mXRefreshView.stopLoadMore();
                    } else {
                        // The page counter is not decremented here, so a further pull-up asks for
                        // the next page number.
                        ToastUtil.showShort(getApplicationContext(),getString(R.string.all_data));
                    }
                }
                mXRefreshView.stopLoadMore();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same rollback as in the patient feed; the error toast uses the application
                // context instead of the activity.
                PatientNewActivity.this.page--;
                onErrrorConnect(getApplicationContext());
                mXRefreshView.stopLoadMore();
            }
        });

    }

}
