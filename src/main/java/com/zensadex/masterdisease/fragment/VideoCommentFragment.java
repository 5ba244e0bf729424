/*
 * Shows the comments of one video in an ExpandableListView whose groups stay expanded, along with
 * the video's star rating and a reply box. Each onResume resets the page counter and calls
 * initdata, which picks the video id, fetches the first ten comments through requestPinglun and
 * wires the click, keyboard and pull listeners. Pulling down or sending a reply reloads page 0 and
 * rebuilds the adapter. Pulling up advances page, and requestPinglun2 appends its answer to the
 * existing adapter. The callbacks share the fields n_id, nco_id, page and adapter, and rows are
 * appended only after a first-page request has built an adapter.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MyCommentActivity;
import com.zensadex.masterdisease.activity.PlayVideoActivity;
import com.zensadex.masterdisease.adapter.PlayVIdeoListCommentAdapter;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class VideoCommentFragment extends Fragment {
    private View view;
    private ExpandableListView mlistView;
    private XRefreshView refreshView;
    private PlayVIdeoListCommentAdapter adapter;
    /**
     * Holds the comments of the latest first-page load. The adapter's item-button index is looked
     * up in this list, never in the rows appended later.
     */
    private List<VideoPinglunentity> videoPinglunenList;
    private List<VideoPinglunentity> videoPinglunenList2;
    /**
     * Id of the comment picked through the adapter's item button, and send_huifu posts the reply
     * against it. It stays null until such a button has been pressed.
     */
    private String nco_id;
    /**
     * Static so the refresh header's last-refresh time survives when the fragment is recreated.
     * initdata restores it and each pull-down stores it again.
     */
    public static long lastRefreshTime;
    /**
     * Reply panel, also handed to the adapter. This class hides it on a tap on yaoqi, on keyboard
     * close and on send, and shows it again when sending fails.
     */
    private LinearLayout huifuLayout;
    private String starlevel, pinglun1, iswatch;
    private RatingBar mRatingBar;
    private EditText et_comment;
    private TextView send_huifu, fenshu, pinglun;
    private RelativeLayout pingfen, yaoqi;
    private String n_id;
    /**
     * Zero-based page index for the comment request. Page 0 is the first ten rows, and a load-more
     * first increments this and then requests the new value.
     */
    private int page = 0;
    FrameLayout fame;
    RelativeLayout Rel;
    ExpandableListView list_comment;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_comment, container, false);
        mlistView = (ExpandableListView) view.findViewById(R.id.list_comment);
        mlistView.setGroupIndicator(null);
        //收到一级目录的点击事件并将其反馈给他们要去执行的路径（无效果）
        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Groups are expanded in code after every load, so consuming the click keeps every
                // reply visible.
                return true;//此处需要写return true，否则还会伸缩
            }
        });
        yaoqi = (RelativeLayout) view.findViewById(R.id.yaoqi);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        fenshu = (TextView) view.findViewById(R.id.fenshu);
        pinglun = (TextView) view.findViewById(R.id.pinglun);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        send_huifu = (TextView) view.findViewById(R.id.send_huifu);
        huifuLayout = (LinearLayout) view.findViewById(R.id.huifu_layout);


        refreshView = (XRefreshView) view.findViewById(R.id.custom_view);

        pingfen = (RelativeLayout) view.findViewById(R.id.pingfen);

        fame = (FrameLayout) view.findViewById(R.id.fame);
        list_comment = (ExpandableListView) view.findViewById(R.id.list_comment);
        Rel = (RelativeLayout) view.findViewById(R.id.Rel);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fresh first page loaded below makes the next load-more ask for page 1.
        page = 0;
        initdata();
    }

    /**
     * Runs on every onResume. The click and refresh setters replace earlier listeners, but the
     * global layout listener has to be removed by hand because ViewTreeObserver keeps each one
     * that is added.
     */
    private void initdata() {
        // The activity's id wins. The "n_id" argument is used only when it is empty. Either way
        // the field n_id holds it for refresh, load-more, reply reload and the comment button.
        String N_id = ((PlayVideoActivity) getActivity()).getN_id();
        Bundle bundle = getArguments();
        if (StringUtil.isEmpty(N_id)) {
            n_id = bundle.getString("n_id");
            requestPinglun(n_id, "0", "10");
        } else {
            n_id = N_id;
            requestPinglun(N_id, "0", "10");
        }

        yaoqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huifuLayout.setVisibility(View.GONE);
            }
        });
        // Without this removal each resume would stack one more layout listener on fame.
        if (layoutListener != null) {
            fame.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        fame.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Pixel threshold. A root view taller than fame by more than 100 counts as
                        // an open soft keyboard. For example, root 1920 and fame 1100 give 820,
                        // which means open. Root 1920 and fame 1900 give 20, which hides the reply
                        // panel. A difference of exactly 100 changes nothing.
                        int softKeyboardHeight = 100;
                        int heightDiff = fame.getRootView().getHeight() - fame.getHeight();
                        if (heightDiff > softKeyboardHeight) { //说明键盘是弹出状态
                            RLog.e("??????????????????");
                        } else {
                            if (heightDiff < softKeyboardHeight) {
                                RLog.e("+++++++++++++++++++++");
                                huifuLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        send_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String. Text made only of spaces passes
                // this check.
                if ((et_comment.getText() + "").equals("")) {
                    ToastUtil.showToast(getActivity(), "请填写回复内容！");
                } else {
                    huifuLayout.setVisibility(View.GONE);
                    RLog.i("nco_id", nco_id);
                    RLog.i("et_comment", et_comment.getText().toString());
                    // The text is read before setText("") clears the box, and requestHuiFu keeps
                    // it so a failed reply can put it back.
                    requestHuiFu(nco_id, et_comment.getText().toString());
                    InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                    boolean isOpen = manager.isActive();
                    if (isOpen) {
                        manager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    et_comment.setText("");
                }
            }
        });
        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("n_id", n_id);
                intent.setClass(getActivity(), MyCommentActivity.class);
                startActivity(intent);
            }
        });


        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        // 设置上次刷新的时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The one-second delay keeps the header visible. stopRefresh runs right after the
                // request is queued, not when it answers, and page returns to 0 so the next
                // load-more asks for page 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        requestPinglun(n_id, "0", "10");
                        RLog.i("刷新执行了", "刷新执行了");
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        page = 0;
                    }

                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No adapter means no first page was shown, so the first page is fetched
                        // instead of advancing page.
                        if (adapter == null) {
                            requestPinglun(n_id, "0", "10");
                            refreshView.stopLoadMore();
                            return;
                        }
                        // Incremented before the request, and requestPinglun2 takes it back on a
                        // network error so the same page is asked for again. Example: from page 0
                        // the first pull-up requests "1".
                        page++;
                        requestPinglun2(n_id, "" + page, "10");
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

    /**
     * Fetches one page and replaces the whole list, updating the rating, the score text and a new
     * adapter built from the "data" array. Network errors are ignored here, and no refresh
     * indicator is stopped.
     */
    private void requestPinglun(String n_id, String page, String num) {
        VolleyAquire.requestPinglun(n_id, page, num, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("pinglun", jsonObject.toString());
                RLog.i("code", jsonObject.optString("code"));
                if (jsonObject.optString("code").equals("1000")) {
                    starlevel = jsonObject.optString("starlevel");
                    iswatch = jsonObject.optString("iswatch");
                    pinglun1 = jsonObject.optString("pinglun");
                    // Float.parseFloat throws NumberFormatException for non-numeric text, so
                    // starlevel has to hold a number. The trim lets " 4.5 " parse as 4.5.
                    float i = Float.parseFloat(starlevel.trim());
                    mRatingBar.setRating(i);
                    fenshu.setText(starlevel + "分");
                    videoPinglunenList = new Gson().fromJson(jsonObject.optString("data"),
                            new TypeToken<List<VideoPinglunentity>>() {
                            }.getType());

                    if (videoPinglunenList != null) {
                        RLog.i("videoPinglunenList", videoPinglunenList.toString());
                        //为ExpandableListView设置Adapter
                        adapter = new PlayVIdeoListCommentAdapter(getActivity(), videoPinglunenList, huifuLayout, "VideoCommentFragment");
                        mlistView.setAdapter(adapter);
                        // Right after setAdapter no group is expanded, so the item count equals
                        // the group count and every group gets expanded.
                        int groupCount = mlistView.getCount();
                        for (int i1 = 0; i1 < groupCount; i1++) {
                            mlistView.expandGroup(i1);
                        }
                        adapter.setListItemBtnClickListener(new PlayVIdeoListCommentAdapter.ListItemBtnClickListener() {
                            @Override
                            public void onClick(int flag, View convertView, ViewGroup parent) {
                                RLog.i(" V nco_id", flag + "sdffd");
                                // flag indexes the first-page list, and the comment it picks
                                // becomes the target of the next sent reply.
                                nco_id = videoPinglunenList.get(flag).getNco_id();
                                RLog.i(" V nco_id", nco_id);

                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Load-more variant. It makes the same request and rating update, but it also toggles the
     * comment button and appends the rows to the existing adapter instead of replacing it. Only
     * "1" shows and "0" hides the button; any other value leaves it as it is.
     */
    private void requestPinglun2(String n_id, String page, String num) {
        VolleyAquire.requestPinglun(n_id, page, num, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optString("code").equals("1000")) {
                    starlevel = jsonObject.optString("starlevel");
                    iswatch = jsonObject.optString("iswatch");
                    pinglun1 = jsonObject.optString("pinglun");
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel + "分");
                    if (pinglun1.equals("1")) {
                        pinglun.setVisibility(View.VISIBLE);
                    } else if (pinglun1.equals("0")) {
                        pinglun.setVisibility(View.GONE);
                    }
                    videoPinglunenList2 = new Gson().fromJson(jsonObject.optString("data"),
                            new TypeToken<List<VideoPinglunentity>>() {
                            }.getType());

                    // A null data array or a missing adapter still stops the load-more footer.
                    if (videoPinglunenList2 != null && adapter != null) {
                        adapter.addList(videoPinglunenList2);
                        for (int i1 = 0; i1 < adapter.getGroupCount(); i1++) {
                            mlistView.expandGroup(i1);
                        }
                        refreshView.stopLoadMore();
                    } else {
                        refreshView.stopLoadMore();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshView.stopLoadMore();
                // Undoes the increment from onLoadMore so the failed page is requested again on
                // the next pull-up.
                VideoCommentFragment.this.page--;
            }
        });
    }

    /**
     * Posts the reply text for comment nco_id. On code 1000 the first page of the video in field
     * n_id is reloaded to show it. On a network error the text and the panel come back so the user
     * can resend.
     */
    private void requestHuiFu(String nco_id, final String content) {
        VolleyAquire.requestHuiFu(nco_id, content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optString("code").equals("1000")) {
                    RLog.i("pinglun", "fasong le");
                    requestPinglun(n_id, "0", "10");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShort(getActivity(), "回复失败，请重试！");
                et_comment.setText(content);
                huifuLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
