/*
 * Shows a searchable, paged list of entries for the fixed type "1" and opens the tapped entry in
 * WebActivity. A first-page request (from init, onResume, pull-refresh or the search icon) builds
 * a fresh adapter, and load-more appends later pages to that adapter. The fields page and xinxi
 * are shared by all of these paths, so a refresh or load-more keeps the last searched keyword. The
 * pull-refresh and load-more gestures are switched on and off according to each response.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.WebActivity;
import com.zensadex.masterdisease.adapter.AlltheinformationAdapter;
import com.zensadex.masterdisease.entity.AlltheinformationEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class SignupsuccessFragment extends BaseFragment implements View.OnClickListener {
    private ListView lv_all;
    private AlltheinformationAdapter adapter;
    private List<AlltheinformationEntity> datalist;
    private List<AlltheinformationEntity> datalist2;
    private EditText filter_edit;
    private TextView  no_data;
    private ImageView suoyisou;
    /**
     * List category sent with every request; nothing in this class changes it.
     */
    private String type = "1" ;
    /**
     * Static, so the last refresh time is kept across instances of this fragment and is restored
     * into the refresh view in init.
     */
    public static long lastRefreshTime;
    private XRefreshView mXRefreshView;
    /**
     * Zero-based index of the last page requested. It is reset to 0 for each first-page request
     * and raised by one for each load-more.
     */
    private int page = 0;
    /**
     * Search keyword sent with every request. It starts empty and is replaced only when the search
     * icon is tapped.
     */
    private String xinxi = "" ;

    public SignupsuccessFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_alltheinformation, container, false);
        lv_all = (ListView) view.findViewById(R.id.lv_all);
        filter_edit = (EditText) view.findViewById(R.id.filter_edit);
        no_data = (TextView) view.findViewById(R.id.no_data);
        suoyisou = (ImageView) view.findViewById(R.id.suoyisou);
        suoyisou.setOnClickListener(this);
        mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        init();
        return view ;
    }

    /**
     * Reloads page 0 each time the fragment comes back to the foreground, which drops any appended
     * pages. The dialog is shown after the request is queued, and a successful response dismisses
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        requestStudyStudyList(0 + "", type,xinxi);
        loadingDialog = showProgress(getActivity());
    }

    private void init() {
        // Both gestures start disabled. Pull-refresh is enabled after the first successful
        // response, and load-more is enabled only when that response has rows.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is queued one second after the pull. Resetting page after queuing is
                // harmless here because the request passes the literal "0".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestStudyStudyList(0 + "", type,xinxi);
                        RLog.i("刷新执行了", "刷新执行了");
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                        page = 0;
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request, so after page 0 the first load-more asks
                        // for "1". The error handler undoes the increment.
                        page++;
                        requestStudyStudyList2(page + "");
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

        requestStudyStudyList(0 + "", type,xinxi);
        // Reads the item from the current adapter, so positions include any appended pages. It
        // passes that item's sid and url along with a fixed source label and title.
        lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("sid",((AlltheinformationEntity) adapter.getItem(position)).getSid());
                intent.putExtra("url",((AlltheinformationEntity) adapter.getItem(position)).getUrl());
                intent.putExtra("from","报名成功");
                intent.putExtra("customTitle","详细信息");
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the first page. On code "1000" with a non-empty data array, it builds a new adapter
     * that replaces any appended pages. Missing or empty data clears the list and disables
     * load-more. Any other code shows the server's msg. Every successful reply stops the refresh
     * animation, enables pull-refresh and dismisses the dialog. The parameters shadow the fields
     * of the same names.
     */
    private void requestStudyStudyList(String page, String type,String xinxi) {
        VolleyAquire.requestStudyStudyList(page, type,xinxi, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("进修园地报名成功列表", js.toString());
                if (js.optString("code").equals("1000")) {
                    datalist = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<AlltheinformationEntity>>() {
                            }.getType());
                    // A missing data field reaches Gson as an empty string and yields null, so it
                    // takes the same path as an empty array.
                    if (datalist != null&&datalist.size()>0) {
                        adapter = new AlltheinformationAdapter(getActivity(), datalist);
                        lv_all.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mXRefreshView.setPullLoadEnable(true);
                    } else {
                        lv_all.setAdapter(null);
                        mXRefreshView.setPullLoadEnable(false);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), js.optString("msg"));
                }
                mXRefreshView.stopRefresh();
                mXRefreshView.setPullRefreshEnable(true);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mXRefreshView.stopRefresh();
                onErrrorConnect(getActivity());
            }
        });
    }

    /**
     * Appends one page to the existing adapter, within the same type and keyword.
     */
    private void requestStudyStudyList2(String page) {
        // Calls addList on the adapter, so a first-page load must have succeeded earlier. That
        // holds because load-more is enabled only after one does. An empty page, or a code other
        // than "1000", turns load-more off.
        VolleyAquire.requestStudyStudyList(page, type, xinxi, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("进修园地报名成功列表第"+page+"页", js.toString());
                if (js.optString("code").equals("1000")) {
                    datalist2 = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<AlltheinformationEntity>>() {
                            }.getType());
                    if (datalist2 != null && datalist2.size() > 0) {
                        adapter.addList(datalist2);
                        adapter.notifyDataSetChanged();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.setPullLoadEnable(true);
                    } else {
                        // An empty page is treated as the end of the list.
                        ToastUtil.showShort(getActivity(),"已加载全部数据");
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.setPullLoadEnable(false);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), js.optString("msg"));
                    mXRefreshView.stopLoadMore();
                    mXRefreshView.setPullLoadEnable(false);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                onErrrorConnect(getActivity());
                // Undoes the increment so that the next load-more asks for the same page again.
                // The outer field is named explicitly because the parameter page shadows it.
                SignupsuccessFragment.this.page--;
                mXRefreshView.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.suoyisou:
                // The keyword is stored before the request, so later refreshes and load-more pages
                // also use it.
                xinxi = filter_edit.getText().toString();
                page = 0;
                requestStudyStudyList(0+"",type,xinxi);
                loadingDialog = showProgress(getActivity());
                break;
        }
    }

    /**
     * Left empty; loading is driven by init and onResume.
     */
    @Override
    protected void lazyLoad() {

    }


}
