/*
 * Lists the reviews of a further-study entry, named by the "sid" extra, with paging, replies and a
 * link to write a new review. onResume and pull-to-refresh reload page "0" of 10 items through
 * requestStudyEvaluatelist, which rebuilds the adapter, rating and score. Load-more advances the
 * shared page counter and appends results through requestPinglun2. The adapter's item-button
 * callback records te_id, and the send button posts a reply under that id and then reloads the
 * first page. "biaoshi" and "ispinglun" decide whether the write-review button is shown; a
 * successful return from the review screen hides the button and reloads.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.StudyappraiseAdapter;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 添加评论
 **/
public class StudyappraiseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties startActivityForResult in onClick to the check in onActivityResult.
     */
    private static final int COMMENT_GARDEN = 1002;
    private List<VideoPinglunentity> videoPinglunenList;
    private List<VideoPinglunentity> videoPinglunenList2;

    private ExpandableListView mlistView;
    private EditText et_comment;

    private TextView send_huifu;
    private TextView my_teacher;
    private TextView apply_forteacher;
    private TextView text_pingfen;
    private TextView fenshu;
    private TextView pinglun;
    private String starlevel;

    private ImageView back;
    private RatingBar mRatingBar;
    private String sid;
    private String biaoshi;
    private StudyappraiseAdapter adapter;
    private String te_id;
    private LinearLayout huifuLayout;


    /**
     * The header's last-refresh time is kept in the static lastRefreshTime below, so it is shared
     * by every instance and survives the activity being recreated in the same process.
     */
    private XRefreshView refreshView;
    // 刷新时间
    public static long lastRefreshTime;
    /**
     * Index of the last page appended. It is reset to 0 by every first-page load and refresh,
     * raised by load-more, and lowered again when a load-more request fails.
     */
    private int page = 0;
    private String ispinglun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyappraise);
        mlistView = (ExpandableListView) findViewById(R.id.list_comment);
        mlistView.setGroupIndicator(null);
        // Returning true consumes group clicks, so the groups expanded after loading can't be
        // collapsed by tapping.
        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        my_teacher = (TextView) findViewById(R.id.my_teacher);
        my_teacher.setText("评价");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        apply_forteacher = (TextView) findViewById(R.id.apply_forteacher);
        apply_forteacher.setText("我要评价");
        apply_forteacher.setOnClickListener(this);
        text_pingfen = (TextView) findViewById(R.id.text_pingfen);
        text_pingfen.setText("综合评分");
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        fenshu = (TextView) findViewById(R.id.fenshu);
        pinglun = (TextView) findViewById(R.id.pinglun);

        et_comment = (EditText) findViewById(R.id.et_comment);
        send_huifu = (TextView) findViewById(R.id.send_huifu);
        huifuLayout = (LinearLayout) findViewById(R.id.huifu_layout);
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        initdata();
    }

    private void initdata() {
        sid = getIntent().getStringExtra("sid");
        biaoshi = getIntent().getStringExtra("biaoshi");
        // biaoshi is required. "1" and "3" hide the review button. "2" defers to ispinglun: "0"
        // hides it, "1" shows it, and any other value leaves it visible. A missing ispinglun
        // also leaves it visible.
        if (biaoshi.equals("1")) {
            apply_forteacher.setVisibility(View.GONE);
        } else if (biaoshi.equals("3")) {
            apply_forteacher.setVisibility(View.GONE);

        } else if (biaoshi.equals("2")) {
            apply_forteacher.setVisibility(View.VISIBLE);
            ispinglun = getIntent().getStringExtra("ispinglun");
            if ("0".equals(ispinglun)) {
                apply_forteacher.setVisibility(View.GONE);
            } else if ("1".equals(ispinglun)) {
                apply_forteacher.setVisibility(View.VISIBLE);
            }
        }


        send_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String for the empty check.
                // Whitespace-only text still counts as content.
                if (("" + et_comment.getText()).equals("")) {
                    ToastUtil.showToast(StudyappraiseActivity.this, "请填写回复内容");
                } else {
                    // te_id is whatever the last item-button click recorded in the list callback;
                    // the reply layout is hidden until the adapter shows it again.
                    huifuLayout.setVisibility(View.GONE);
                    RLog.i("te_id", te_id);
                    RLog.i("et_comment", et_comment.getText().toString());
                    requestStudyHuifu(te_id, et_comment.getText().toString());
                    // The keyboard is hidden only when the input method manager reports itself
                    // active.
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The box is cleared before the reply is answered; the error handler in
                    // requestStudyHuifu puts the text back and shows the reply layout again.
                    et_comment.setText("");
                }
            }
        });
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Restores the shared last-refresh time so the header shows when any instance last
        // refreshed.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is delayed by one second. stopRefresh runs as soon as the request is
                // issued, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        requestStudyEvaluatelist(sid, "0", "10");
                        RLog.i("刷新执行了", "刷新执行了");
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        // Resetting page means the next load-more asks for page "1" again.
                        page = 0;

                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // With no adapter yet, because no non-empty list has loaded, load-more
                        // falls back to reloading the first page rather than appending.
                        if (adapter == null) {
                            requestStudyEvaluatelist(sid, "0", "10");
                            refreshView.stopLoadMore();
                            return;
                        }
                        // Example: after the first page ("0"), the first load-more sends p "1" and
                        // the second sends "2". If "2" fails, page drops back to 1, so the next
                        // try asks for "2" again.
                        page = page + 1;
                        requestPinglun2(sid, page + "", "10");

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.apply_forteacher:
                Intent intent = new Intent(this, StudyappraiseMoreActivity.class);
                intent.putExtra("sid", sid);
                // The result comes back in onActivityResult under COMMENT_GARDEN.
                startActivityForResult(intent, COMMENT_GARDEN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COMMENT_GARDEN:
                // A successful review hides the button so it can't be submitted twice, then
                // reloads the list. onResume also runs after this, so the first page is requested
                // again there.
                if (resultCode == RESULT_OK) {
                    apply_forteacher.setVisibility(View.GONE);
                    requestStudyEvaluatelist(sid, "0", "10");
                }
                break;
        }
    }

    /**
     * 进修园地评论列表
     *
     * @param sid
     * @param p
     * @param num
     */
    private void requestStudyEvaluatelist(final String sid, final String p, final String num) {
        VolleyAquire.requestStudyEvaluatelist(sid, p, num, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("评论数据", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {

                    String fenshu1 = jsonObject.optString("starlevel");
                    // starlevel sets the rating bar as a float, while the text next to it is
                    // formatted by StringUtil.getMarkGarden.
                    mRatingBar.setRating(Float.parseFloat(fenshu1));
                    fenshu.setText(StringUtil.getMarkGarden(fenshu1) + "分");
                    // "data" is a JSON array string parsed into review entries, and each entry is
                    // a group in the expandable list.
                    videoPinglunenList = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<VideoPinglunentity>>() {
                    }.getType());
                    if (videoPinglunenList != null && videoPinglunenList.size() > 0) {
                        adapter = new StudyappraiseAdapter(StudyappraiseActivity.this, videoPinglunenList, huifuLayout, "VideoCommentFragment");
                        // A non-empty first page replaces the adapter and restarts paging at 0. An
                        // empty or missing list keeps the previous adapter and only shows the "no
                        // reviews" toast.
                        page = 0;
                        mlistView.setAdapter(adapter);
                        // 展开全部分组
                        int groupCount = mlistView.getCount();
                        // Every group is expanded so that its replies show as children without a
                        // tap.
                        for (int i = 0; i < groupCount; i++) {
                            mlistView.expandGroup(i);
                        }
                        adapter.setListItemBtnClickListener(new StudyappraiseAdapter.ListItemBtnClickListener() {
                            @Override
                            public void onClick(int position, View v, ViewGroup view) {
                                RLog.i(" V te_id", position + "sdffd");
                                // position indexes videoPinglunenList from this first-page load,
                                // and the entry's id becomes the target of the next reply sent.
                                te_id = videoPinglunenList.get(position).getId();
                                RLog.i(" V te_id", te_id);

                            }
                        });
                    } else {
                        ToastUtil.showShort(StudyappraiseActivity.this, "暂无评论");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(StudyappraiseActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on first start and on every return to the screen, so the list and score are always
        // refetched from page "0".
        requestStudyEvaluatelist(sid, "0", "10");
        super.onResume();
    }

    /**
     * 进修园地回复评论
     *
     * @param eid
     * @param replycontent
     */

    private void requestStudyHuifu(final String eid, final String replycontent) {
        VolleyAquire.requestStudyHuifu(eid, replycontent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("回复评论", jsonObject.toString());
                // The list is reloaded whatever the code, so a rejected reply still refreshes the
                // view.
                if (jsonObject.optString("code").equals("1000")) {

                }
                //刷新评论内容
                requestStudyEvaluatelist(sid, "0", "10");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the typed reply is restored and the reply layout shown
                // again, so the user can resend it.
                et_comment.setText(replycontent);
                huifuLayout.setVisibility(View.VISIBLE);
                onErrrorConnect(StudyappraiseActivity.this);
            }
        });
    }

    private void requestPinglun2(String sid, final String p, String num) {
        VolleyAquire.requestStudyEvaluatelist(sid, p, num, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optString("code").equals("1000")) {

                    // Unlike the first-page load, the raw starlevel string is shown here without
                    // going through getMarkGarden.
                    starlevel = jsonObject.optString("starlevel");
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel + "分");
                    videoPinglunenList2 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<VideoPinglunentity>>() {
                    }.getType());
                    RLog.i("加载更多的数据执行了", "加载更多的数据执行了" + p);
                    // Results are appended to the existing adapter. Without one, the page is
                    // parsed but nothing is shown.
                    if (videoPinglunenList2 != null && adapter != null) {
                        adapter.addList(videoPinglunenList2);
                    }
                }
                // The load-more indicator stops only after a response or an error.
                refreshView.stopLoadMore();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(StudyappraiseActivity.this);
                // Undoes the increment made in onLoadMore so the failed page is requested again
                // next time.
                page--;
                refreshView.stopLoadMore();
            }
        });
    }
}
