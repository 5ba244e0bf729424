/*
 * Shows a paged list of entries fetched with type "2", and opens an entry's URL in WebActivity
 * when it is tapped. Pull-to-refresh and onResume both reload page 1, and pull-up moves the page
 * counter forward and fetches the next page, each refresh gesture after a one-second delay. One
 * response handler decides by the requested page whether to replace the rows or append to them.
 * After a failed load-more, or one with a non-"1000" code, the counter goes back one, so the next
 * pull asks for the same page again. lastRefreshTime is static, so the restored "last refreshed"
 * time outlives the view and is shared by all instances.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.WebActivity;
import com.zensadex.masterdisease.adapter.YishengAdapter;
import com.zensadex.masterdisease.entity.YishengHushiEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述： 基层大练兵(护士)列表fragment
 */

public class HushiFragment extends BaseFragment {
    private XRefreshView mXRefreshView;
    /**
     * An answer to a request for page 1 replaces the list; other answers append while this field
     * is higher than 1.
     */
    private int page = 1;
    /**
     * Static, so a recreated view can restore the refresh time saved by an earlier one.
     */
    public static long lastRefreshTime;
    private ListView lv_yisheng;
    /**
     * Holds only the page parsed most recently; rows shown across pages are accumulated through
     * the adapter.
     */
    private List<YishengHushiEntity> datalist;
    private YishengAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yisheng, container, false);
        lv_yisheng = (ListView) v.findViewById(R.id.lv_yisheng);
        mXRefreshView = (XRefreshView) v.findViewById(R.id.custom_view);
        refreshView();
        return v;
    }

    private void refreshView() {
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh is off because onResume already issues the first page-1 request.
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler posts to the looper of the thread running the listener, so the
                // request starts one second after the pull.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The field is reset before the request so the reply handler's page-1
                        // checks match this request.
                        page = 1;
                        requestYishengHushi("2", page + "");
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter moves forward before the request; if it fails, the handlers
                        // take it back, e.g. 3 becomes 4, then on failure returns to 3.
                        page++;
                        requestYishengHushi("2", page + "");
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

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from page 1, discarding pages appended earlier.
        page = 1;
        requestYishengHushi("2", "1");
    }

    /**
     * 基层大练兵(护士)列表接口
     */
    private void requestYishengHushi(String type, final String page) {
            // The String parameter page shadows the int field, so the listeners reach the counter
            // as HushiFragment.this.page and the requested page as page.
            loadingDialog = showProgress(getActivity());
        VolleyAquire.requestYishengHushiList(type, page,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        RLog.i("基层大练兵(护士)", jsonObject.toString());
                        String code = jsonObject.optString("code");
                        if (code.equals("1000")) {
                            // A non-empty first page gets a fresh adapter; an empty or null one
                            // clears the rows.
                            if ("1".equals(page)) {
                                datalist = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<List<YishengHushiEntity>>() {
                                        }.getType());
                                if (datalist != null && datalist.size() > 0) {
                                    adapter = new YishengAdapter(getActivity(), datalist);
                                    lv_yisheng.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = null;
                                    lv_yisheng.setAdapter(null);
                                }
                                // Ends the pull-to-refresh animation whether or not the first page
                                // had rows.
                                mXRefreshView.stopRefresh();
                            } else if (HushiFragment.this.page > 1) {
                                datalist = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<List<YishengHushiEntity>>() {
                                        }.getType());
                                // Appending builds the adapter if no earlier non-empty first page
                                // has built one. An empty or missing "data" here is taken as the
                                // end of the list.
                                if (datalist != null && datalist.size() > 0 && adapter == null) {
                                    adapter = new YishengAdapter(getActivity(), datalist);
                                    lv_yisheng.setAdapter(adapter);
                                } else if (datalist != null && datalist.size() > 0) {
                                    adapter.addList(datalist);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showShort(getActivity(), "已全部加载完毕");
                                }
                                // Ends the load-more footer animation in all three append
                                // outcomes.
                                mXRefreshView.stopLoadMore();
                            }
                            // Set again on every successful reply; it reads the adapter field at
                            // click time, so taps resolve against the adapter currently shown.
                            lv_yisheng.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            YishengHushiEntity yishengHushiEntity = (YishengHushiEntity) adapter.getItem(position);
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), WebActivity.class);
                                            // WebActivity receives the entry's link as "url" and
                                            // its title as "customTitle".
                                            intent.putExtra("url", yishengHushiEntity.getUrl());
                                            intent.putExtra("customTitle", yishengHushiEntity.getTitle());
                                            startActivity(intent);
                                        }
                                    });
                        } else if (HushiFragment.this.page == 1) {
                            mXRefreshView.stopRefresh();
                        } else if (HushiFragment.this.page > 1) {
                            mXRefreshView.stopLoadMore();
                            HushiFragment.this.page--;
                        }
                        // The progress dialog is closed and cleared after every reply, success or
                        // not.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onErrrorConnect(getActivity());
                        // Network failures get the same rollback as bad codes, after
                        // onErrrorConnect has reported them.
                        if (HushiFragment.this.page == 1) {
                            mXRefreshView.stopRefresh();
                        } else if (HushiFragment.this.page > 1) {
                            mXRefreshView.stopLoadMore();
                            HushiFragment.this.page--;
                        }
                    }
                });
    }

}
