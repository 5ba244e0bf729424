/*
 * Lists doctor entries of type "1" page by page in a ListView, and a tap opens an entry's url in
 * WebActivity. onResume asks for page 1 behind a progress dialog. A pull-down resets to page 1,
 * and a pull-up increments page and asks for the next one; both go through requestYishengHushi.
 * Its callback replaces the adapter for page 1 answers, appends for later pages and stops the
 * matching XRefreshView indicator. The field page is shared with the callbacks, which lower it
 * again when a later page fails so the same page is asked for next time.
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

public class YishengFragment extends BaseFragment {
    private ListView lv_yisheng;
    private YishengAdapter adapter;
    /**
     * An answer to a request for page 1 replaces the list; other answers append while this field
     * is higher than 1.
     */
    private int page = 1;
    private List<YishengHushiEntity> datalist;
    private XRefreshView mXRefreshView;
    /**
     * Static so the pull header's last-refresh time survives fragment recreation. refreshView
     * restores it and each pull-down updates it.
     */
    public static long lastRefreshTime;


    @Override
    protected void lazyLoad() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yisheng, container, false);
        lv_yisheng = (ListView) view.findViewById(R.id.lv_yisheng);
        mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);

        // Pull listeners are set once per view creation, while onResume only triggers the load.
        refreshView();

        return view;
    }

    /**
     * Both pull handlers wait a second before requesting, which keeps the indicator visible. The
     * indicators are stopped only in the response callbacks.
     */
    private void refreshView() {
        mXRefreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        mXRefreshView.setPullLoadEnable(true);
        // 设置上次刷新的时间
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        requestYishengHushi("1", page + "");
                        // Saved when the request starts, before the answer arrives.
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                    }

                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 2 is shown, a pull-up sets page to 3 and requests
                        // "3". A failure brings page back to 2.
                        page++;
                        requestYishengHushi("1", page + "");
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
    public void onResume() {
        super.onResume();
        page = 1;
        requestYishengHushi("1", page + "");
        // The dialog is created after the request is queued. Volley posts answers to the main
        // thread, so they run only after onResume returns and the callback finds the dialog set.
        loadingDialog = showProgress(getActivity());
    }

    /**
     * type selects the list kind and pager is the requested page as text. A page 1 answer is
     * recognised by pager, and later pages are recognised by the current page field.
     */
    private void requestYishengHushi(String type, final String pager) {

        VolleyAquire.requestYishengHushiList(type, pager, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("基层大练兵(医生)", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    if ("1".equals(pager)) {
                        datalist = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<YishengHushiEntity>>() {
                                }.getType());
                        // An empty or missing first page clears the rows, and the refresh
                        // indicator still stops.
                        if (datalist != null && datalist.size() > 0) {
                            adapter = new YishengAdapter(getActivity(), datalist);
                            lv_yisheng.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = null;
                            lv_yisheng.setAdapter(null);
                        }

                        mXRefreshView.stopRefresh();
                    } else if (page > 1) {
                        datalist = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<YishengHushiEntity>>() {
                                }.getType());
                        if (datalist != null && datalist.size() > 0) {
                            // Covers the case where page 1 came back empty and the adapter was
                            // cleared.
                            if (adapter == null) {
                                adapter = new YishengAdapter(getActivity(), datalist);
                                lv_yisheng.setAdapter(adapter);
                            } else {
                                adapter.addList(datalist);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves page unchanged, so each further pull-up
                            // asks for the next number.
                            ToastUtil.showShort(getActivity(), "已全部加载完毕");
                        }
                        mXRefreshView.stopLoadMore();
                    }
                    // Set again on every successful answer. It reads the current adapter at tap
                    // time, so rows appended later resolve too.
                    lv_yisheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            YishengHushiEntity yishengHushiEntity = (YishengHushiEntity) adapter.getItem(i);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("url", yishengHushiEntity.getUrl());
                            intent.putExtra("customTitle", yishengHushiEntity.getTitle());
                            startActivity(intent);
                        }
                    });
                } else {
                    // A non-1000 code is handled like a failure. On page 1 it only stops the
                    // header; on later pages it also steps page back.
                    if (page == 1) {
                        mXRefreshView.stopRefresh();
                    } else if (page > 1) {
                        page--;
                        mXRefreshView.stopLoadMore();
                    }
                }
                // Dismissed for every successful answer, whatever the code. The error path below
                // does not touch loadingDialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(getActivity());
                if (page == 1) {
                    mXRefreshView.stopRefresh();
                } else if (page > 1) {
                    page--;
                    mXRefreshView.stopLoadMore();
                }
            }
        });

    }
}
