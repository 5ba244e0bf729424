/*
 * Shows the comments on one teacher, given by t_id in the arguments, in an expandable list whose
 * groups are all expanded and cannot be collapsed, together with the average star rating. Tapping
 * a comment's button in the adapter stores that comment's te_id, and the send button posts the
 * typed reply against it. After a reply the list reloads from page 0. Pull-refresh reloads page 0,
 * and load-more appends the next page.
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
import com.zensadex.masterdisease.adapter.TeacherappraiseAdapter;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class TeacherappraiseFragment extends Fragment {
    private View view;
    private ExpandableListView mlistView;
    private Activity mActivity;
    private TeacherappraiseAdapter adapter;
    private TextView text_pingfen;
    /**
     * t_id is the teacher taken from the arguments. te_id is the comment being replied to; it is
     * set only by the adapter's button callback and stays null until a button is tapped.
     */
    private String t_id,te_id;
    private TextView fenshu,pinglun,send_huifu;
    private EditText et_comment;
    private LinearLayout huifuLayout;
    private RatingBar mRatingBar;
    private String iswatch,starlevel;
    private List<VideoPinglunentity> videoPinglunenList,videoPinglunenList2;
    private int intgroupCount;
    private XRefreshView refreshView;
    /**
     * Zero-based index of the last comment page requested.
     */
    private int page = 0;
    /**
     * Static, so the last refresh time is kept across instances of this fragment.
     */
    public static long lastRefreshTime;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacherappraise, container, false);
        mlistView = (ExpandableListView) view.findViewById(R.id.list_comment);
        mlistView.setGroupIndicator(null);
        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click keeps the groups from collapsing, since every load
                // expands all of them.
                return true;            }
        });
        text_pingfen = (TextView) view.findViewById(R.id.text_pingfen);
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
        // The fragment must be created with an arguments Bundle that holds "t_id"; otherwise
        // getArguments() returns null and this line throws.
        t_id = getArguments().getString("t_id");
        requestWodedaoshiPinglun(t_id,0+"");
        send_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the text into a String, so an empty field shows a toast and
                // nothing is sent.
                if((et_comment.getText()+"").equals("")){
                    ToastUtil.showToast(getActivity(),"请填写回复内容！");
                    return;
                }else{
                    // The reply row is hidden before the request is sent. The error handler shows
                    // it again with the text restored.
                    huifuLayout.setVisibility(View.GONE);
                    RLog.i("te_id",te_id);
                    RLog.i("et_comment", et_comment.getText().toString());
                    requestWodedaoshiHuifu(te_id,et_comment.getText().toString());
                    //隐藏系统软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统的输入法的管理区域
                    boolean  isOpen =inputMethodManager.isActive();//判断输入法是否为打开的状态
                    if(isOpen){//如果已经打开，就关闭
                        inputMethodManager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Clearing the field is safe to do here because the content was already passed
                    // as an argument, which the error handler uses to restore it.
                    et_comment.setText("");//清空上次数据
                }
            }
        });
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestWodedaoshiPinglun(t_id,0+"");
                        RLog.i("刷新执行了","刷新执行了");
                        // The refresh animation is stopped as soon as the request is queued,
                        // without waiting for the reply.
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        page = 0;
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no adapter there is nothing to append to, so load-more falls back
                        // to a first-page load and leaves page unchanged.
                        if (adapter == null) {
                            requestWodedaoshiPinglun(t_id,0+"");
                            refreshView.stopLoadMore();
                            return;
                        }
                        // Incremented first, so the first load-more asks for page 1. The reply
                        // appends that page.
                        page += 1;
                        requestPinglun2(t_id,page+"","10");//videoPinglunenList2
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
     * Replaces the whole list. On code "1000" it sets the rating bar and score text from
     * starlevel, builds a new adapter from data, expands every group and registers the reply
     * callback. The reply must carry a numeric starlevel, because Float.parseFloat throws on a
     * non-numeric or empty string.
     */
    private void requestWodedaoshiPinglun(String t_id, String page) {
        VolleyAquire.requestWodedaoshiPinglun(t_id, page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("pinglun",jsonObject.toString());
                RLog.i("code", jsonObject.optString("code"));
                if (jsonObject.optString("code").equals("1000")) {
                    starlevel = jsonObject.optString("starlevel");
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel+"分");
                    videoPinglunenList = new Gson().fromJson(jsonObject.optString("data"),
                            new TypeToken<List<VideoPinglunentity>>() {
                            }.getType());
                    RLog.i("videoPinglunenList",videoPinglunenList.toString());
                    adapter = new TeacherappraiseAdapter(getActivity(),videoPinglunenList,huifuLayout,"VideoCommentFragment");
                    mlistView.setAdapter(adapter);
                    // Read before any group is expanded, so the row count equals the group count.
                    // For example, 3 groups with 5 replies each give 3.
                    int groupCount = mlistView.getCount();
                    for (int j = 0; j < groupCount; j++) {
                        mlistView.expandGroup(j);
                    }
                    // The callback is registered on each new adapter, so te_id always follows the
                    // adapter currently shown.
                    adapter.setListItemBtnClickListener(new TeacherappraiseAdapter.ListItemBtnClickListener() {
                        @Override
                        public void onClick(int position, View v, ViewGroup parent) {
                            RLog.i(" V te_id",position+"sdffd");
                            te_id = videoPinglunenList.get(position).getTe_id();
                            RLog.i(" V te_id",te_id);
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
     * Any reply that is not a network error, whatever its code, reloads page 0 so the new reply
     * appears. content is final so the error listener can put it back into the field.
     */
    private void requestWodedaoshiHuifu(String te_id,final String content) {
        VolleyAquire.requestWodedaoshiHuifu(te_id, content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("回复评论",jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                }
                requestWodedaoshiPinglun(t_id,0+"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                et_comment.setText(content);
                huifuLayout.setVisibility(View.VISIBLE);
                ToastUtil.showShort(getActivity(),"回复失败，请重试！");
            }
        });
    }

    /**
     * Queues the request for the next page of this teacher's comments; the response appends it to
     * the list and opens its groups.
     */
    private List<VideoPinglunentity> requestPinglun2(String n_id, String page, String num) {
        // Also refreshes the rating from the reply. It expands groups up to
        // adapter.getGroupCount() because the appended groups are added collapsed. The result of
        // the request is handled only inside the callback.
        VolleyAquire.requestWodedaoshiPinglun(n_id,page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optString("code").equals("1000")) {
                    starlevel = jsonObject.optString("starlevel");
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel+"分");
                    videoPinglunenList2 = new Gson().fromJson(jsonObject.optString("data"),
                            new TypeToken<List<VideoPinglunentity>>() {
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
                // Undoes the increment made in onLoadMore so that a retry asks for the same page.
                TeacherappraiseFragment.this.page -= 1;
                ToastUtil.showShort(getActivity(),"加载失败，请重试！");
            }
        });
        return videoPinglunenList2;
    }

}
