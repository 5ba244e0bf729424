/*
 * Shows the entries for the "t_id" argument, with an overall star score, in an ExpandableListView
 * whose groups are expanded after each load and which ignores taps on group headers. onCreateView
 * binds the views, then initdata loads page "0" through requestWenbingPinglun, which builds a new
 * adapter each time. Pull-to-refresh reloads page 0 and resets the page counter. Load-more
 * increments the counter and requestPinglun2 appends that page to the existing adapter. A row
 * button in the adapter stores that row's id in uid, and the send button posts the typed text
 * under that uid through requestWenbingHuifu, which then reloads page 0.
 */
package com.zensadex.masterdisease.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.TeacherAppraiseAdapter2;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class AskdiseaseAppraiseFragment extends Fragment {

    private View view;
    private TeacherAppraiseAdapter2 adapter;
    private ExpandableListView mlistView;
    private TextView text_pingfen, fenshu, send_huifu, pinglun;
    private RatingBar mRatingBar;
    private String starlevel;
    private EditText et_comment;
    private String t_id;
    private LinearLayout huifuLayout;
    private String uid; //回复评论人的id
    private String iswatch;
    private int intgroupCount;
    private List<VideoPinglunentity> videoPinglunenList;
    private List<VideoPinglunentity> videoPinglunenList2;
    /**
     * Static, so every instance of this fragment shares it and the header's last refresh time
     * carries over when the fragment is recreated.
     */
    public static long lastRefreshTime;
    private XRefreshView refreshView;
    /**
     * Last page number requested, counted from 0. Refresh resets it, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int page = 0;
    public AskdiseaseAppraiseFragment() {
        super();
    }

    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacherappraise, container,
                false);
        mlistView = (ExpandableListView) view.findViewById(R.id.list_comment);
        mlistView.setGroupIndicator(null);  //取消指示位置
        // Returning true consumes the click, so a tap on a group header never collapses the
        // expanded group.
        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        text_pingfen = (TextView) view
                .findViewById(R.id.text_pingfen);
        text_pingfen.setText("综合评分");
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        fenshu = (TextView) view.findViewById(R.id.fenshu);
        pinglun = (TextView) view.findViewById(R.id.pinglun);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        send_huifu = (TextView) view.findViewById(R.id.send_huifu);
        huifuLayout = (LinearLayout) view.findViewById(R.id.huifu_layout);
        refreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        initdata();
        return view;

    }

    private void initdata() {
        // The fragment must be created with arguments that carry "t_id". Every request in this
        // class uses that id.
        t_id = getArguments().getString("t_id");
        requestWenbingPinglun(t_id, "0");

        send_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepending "" turns the Editable into a String, so only a truly empty field is
                // rejected. Text made only of spaces is still sent.
                if (("" + et_comment.getText()).equals("")) {
                    ToastUtil.showToast(getActivity(), "请填写回复内容！");
                } else {
                    // The reply panel is hidden before the request. The error listener in
                    // requestWenbingHuifu shows it again with the text restored.
                    huifuLayout.setVisibility(View.GONE);
                    RLog.i("te_id", uid);
                    RLog.i("et_comment", et_comment.getText().toString());
                    // uid is whatever the last row-button click set in the listener attached in
                    // requestWenbingPinglun.
                    requestWenbingHuifu(uid, et_comment.getText().toString());

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The text has already been copied into the request, so clearing the field
                    // here does not affect what is sent.
                    et_comment.setText("");
                }
            }
        });


        refreshView.setPullRefreshEnable(true);
        //刷新加载更多可用
        refreshView.setPullLoadEnable(true);
        // Restores the shared static time, so the header shows when any instance last refreshed.
        refreshView.restoreLastRefreshTime(lastRefreshTime);

        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so the reload runs there after a 2000
                // ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestWenbingPinglun(t_id, "0");
                        RLog.i("刷新执行了", "刷新执行了");
                        // stopRefresh runs as soon as the request is queued, not when its reply
                        // arrives.
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        // Resetting to 0 means the next load-more asks for page "1" again.
                        page = 0;
                    }
                }, 2000);


            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Until a first load has succeeded there is nothing to append to, so
                        // load-more falls back to a full page-0 load.
                        if (adapter == null) {
                            requestWenbingPinglun(t_id, "0");
                            refreshView.stopLoadMore();
                            return;
                        }
                        // Incremented first, so the first load more after page 0 asks for "1".
                        // The reply appends that page.
                        page++;
                        requestPinglun2(t_id, "" + page);
                        refreshView.stopLoadMore();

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
     * On code "1000" the whole list is replaced with a new adapter, so any pages appended by
     * load-more are dropped. The starlevel string goes to both the bar and the label; for example
     * "4.5" gives 4.5 stars and "4.5分".
     */
    private void requestWenbingPinglun(String t_id,String page) {

        VolleyAquire.requestWenbingPinglun(t_id, page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("pinglun", jsonObject.toString());
                RLog.i("code",jsonObject.optString("code"));
                if (jsonObject.optString("code").equals("1000")) {
                    starlevel = jsonObject.optString("starlevel");
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel+"分");
                    // The "data" field is read as a string and Gson parses it as a JSON array of
                    // entries.
                    videoPinglunenList =
                            new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<VideoPinglunentity>>() {
                            }.getType());
                    RLog.i("videoPinglunenList",videoPinglunenList.toString());
                    adapter = new TeacherAppraiseAdapter2(getActivity(), videoPinglunenList, huifuLayout,"VideoCommentFragment");

                    mlistView.setAdapter(adapter);
                    // Expands each group that the list view counts after the new adapter is set.
                    int groupCount = mlistView.getCount();
                    for (int j = 0; j < groupCount; j++) {
                        mlistView.expandGroup(j);// 关键步骤，全部展开
                    }
                    // Each new adapter gets its own listener. position indexes videoPinglunenList,
                    // the list this adapter was built from, and the id found there becomes the
                    // target for the next send.
                    adapter.setListItemBtnClickListener(new TeacherAppraiseAdapter2.ListItemBtnClickListener() {
                        @Override
                        public void onClick(int position, View convertView, ViewGroup parent) {
                            RLog.i(" V te_id", position + "sdffd");
                            uid = videoPinglunenList.get(position).getZjp_id();
                            RLog.i(" V te_id", uid);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends content under u_id. Any successful HTTP reply reloads page 0, whatever its code, so
     * the view reflects the server's state. A network error puts the text back and reopens the
     * panel so the user can resend.
     */
    private void requestWenbingHuifu(String u_id, String content) {

        VolleyAquire.requestWenbingHuifu(u_id, content,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("回复评论", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")){

                }
                requestWenbingPinglun(t_id, "0");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                et_comment.setText(content);
                huifuLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Loads one more page and appends it to the current adapter. All groups are then expanded
     * again, because groups added by addList would otherwise stay collapsed.
     */
    private List<VideoPinglunentity> requestPinglun2(String t_id,String page) {

        VolleyAquire.requestWenbingPinglun(t_id, page,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                if (jsonObject.optString("code").equals("1000")) {
                    videoPinglunenList2 =
                            new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<VideoPinglunentity>>() {
                            }.getType());
                    adapter.addList(videoPinglunenList2);
                    for (int j = 0; j < adapter.getGroupCount(); j++) {
                        mlistView.expandGroup(j);
                    }
                    RLog.i("加载更多的数据执行了","加载更多的数据执行了"+page);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The counter is rolled back only if it still equals the failed page, so a refresh
                // that reset it meanwhile is not undone. For example, if page 2 fails the counter
                // drops to 1, and the next load-more asks for 2 again.
                if (AskdiseaseAppraiseFragment.this.page == Integer.parseInt(page)) {
                    AskdiseaseAppraiseFragment.this.page--;
                }
            }
        });
        // The request is asynchronous, so this returns the field as it stands when the request is
        // queued: null before any reply, otherwise the previous load-more result. The caller
        // ignores it.
        return videoPinglunenList2;
    }

}
