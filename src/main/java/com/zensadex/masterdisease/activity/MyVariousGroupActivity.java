/*
 * Shows one of four group lists, chosen by the "biaoshi" intent extra ("1" to "4"), and filters it
 * by the text in a search box. Each value sets its own title, sends its own request and builds its
 * own adapter type. All four requests fill the shared datalist, and filterData reads it and pushes
 * the result to the adapter that matches the same extra. Touches outside a focused EditText hide
 * the soft keyboard.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.FriendsdaoshiAdapter;
import com.zensadex.masterdisease.adapter.HuanzhegroupAdapter;
import com.zensadex.masterdisease.adapter.ScenetrainAdapter;
import com.zensadex.masterdisease.adapter.ZixunGroupAdapter;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CharacterParser;
import com.zensadex.masterdisease.view.PinyinComparator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的导师群、咨询群、患者群、规范诊疗群
 */
public class MyVariousGroupActivity extends BaseActivity {
    private ListView sortListView;
    /**
     * Only the adapter that matches biaoshi is ever created; filterData relies on that same match.
     */
    private FriendsdaoshiAdapter adapter;
    private ZixunGroupAdapter adapter2;
    private HuanzhegroupAdapter adapter3;
    private ScenetrainAdapter adapter4;
    /**
     * Gives the spelling of a name that filterData matches by prefix.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private EditText filter_edit;
    /**
     * Full list from the latest answer; filterData reads it but never changes it.
     */
    private List<MyteacherEntity> datalist;
    private String biaoshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mentor_group);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must be present, because init calls equals on it.
        biaoshi = getIntent().getStringExtra("biaoshi");
        back();
        init();
    }

    private void init() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Any value other than "1" to "4" sets no title and loads nothing.
        if (biaoshi.equals("1")) {
            setCustomTitle("我的导师群");
            // The answer arrives in a later callback, after init has assigned sortListView below.
            requestFriendsDaoshi();
        } else if (biaoshi.equals("2")) {
            setCustomTitle("我的咨询群");
            requestFriendsZixun();
        } else if (biaoshi.equals("3")) {
            setCustomTitle("患者群");
            requestFriendsHuanzhe();
        } else if (biaoshi.equals("4")) {
            setCustomTitle("规范诊疗群");
            requestFriendsUser_scenetrain();
        }

        sortListView = (ListView) findViewById(R.id.list_my_mentor);
        //根据输入框输入值的改变来过滤搜索
        filter_edit = (EditText) findViewById(R.id.filter_edit);
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter passes the full list itself. Otherwise a new list keeps each entry whose
        // title contains the text or whose spelling starts with it, both upper-cased. Example:
        // title "Dr Li" with filter "li" gives "DR LI" containing "LI", so the entry is kept.
        List<MyteacherEntity> filterDateList = new ArrayList<MyteacherEntity>();

        // Before the first answer datalist is null, so typing does nothing.
        if (datalist != null) {
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = datalist;
            } else {
                filterDateList.clear();
                for (MyteacherEntity sortModel : datalist) {
                    String name = sortModel.getTitle();
                    if (name.toUpperCase().indexOf(
                            filterStr.toString().toUpperCase()) != -1
                            || characterParser.getSelling(name).toUpperCase()
                            .startsWith(filterStr.toString().toUpperCase())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // Sends the result to the adapter built by the request that matches the same biaoshi
            // value.
            if (biaoshi.equals("1")) {
                adapter.updateListView(filterDateList);
            } else if (biaoshi.equals("2")) {
                adapter2.updateListView(filterDateList);
            } else if (biaoshi.equals("3")) {
                adapter3.updateListView(filterDateList);
            } else if (biaoshi.equals("4")) {
                adapter4.updateListView(filterDateList);
            }


        }
    }

    /**
     * 获取屏幕的点击事件，和隐藏键盘，因为搜索的时候会跳出键盘，为了不遮挡住列表的显示
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first, then the touch is dispatched normally.
        // Other actions go to the window and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle, with edges counted as outside. Example: a 300x50 box at (20,100) spans x
     * 20 to 320 and y 100 to 150; a touch at (200,120) returns false and one at (200,200) returns
     * true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

    /**
     * 好友 导师群
     */
    private void requestFriendsDaoshi() {
        // Group list for biaoshi "1"; code "1000" fills datalist and sets a FriendsdaoshiAdapter,
        // and other codes leave the list empty.
        VolleyAquire.requestFriendsDaoshi(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("我的导师群", js.toString());
                if (js.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    datalist = gson.fromJson(js.optString("data"), new TypeToken<List<MyteacherEntity>>() {
                    }.getType());
                    if (datalist != null) {
                        adapter = new FriendsdaoshiAdapter(MyVariousGroupActivity.this, datalist);
                        sortListView.setAdapter(adapter);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyVariousGroupActivity.this);
            }
        });
    }

    /**
     * 好友 问病大咖
     */
    private void requestFriendsZixun() {
        // Group list for biaoshi "2"; code "1000" fills datalist and sets a ZixunGroupAdapter.
        VolleyAquire.requestFriendsZixun(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("问病大咖", js.toString());
                if (js.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    datalist = gson.fromJson(js.optString("data"), new TypeToken<List<MyteacherEntity>>() {
                    }.getType());
                    if (datalist != null) {
                        adapter2 = new ZixunGroupAdapter(MyVariousGroupActivity.this, datalist);
                        sortListView.setAdapter(adapter2);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyVariousGroupActivity.this);
            }
        });
    }

    /**
     * 医生 患者群
     */
    private void requestFriendsHuanzhe() {
        // Group list for biaoshi "3"; code "1000" fills datalist and sets a HuanzhegroupAdapter.
        VolleyAquire.requestFriendsHuanzhe(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("患者群", js.toString());
                if (js.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    datalist = gson.fromJson(js.optString("data"), new TypeToken<List<MyteacherEntity>>() {
                    }.getType());
                    if (datalist != null) {
                        adapter3 = new HuanzhegroupAdapter(MyVariousGroupActivity.this, datalist);
                        sortListView.setAdapter(adapter3);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyVariousGroupActivity.this);
            }
        });
    }

    /**
     * 好友:现场培训群
     */
    private void requestFriendsUser_scenetrain() {
        // Group list for biaoshi "4"; code "1000" fills datalist and sets a ScenetrainAdapter, and
        // network errors go to onErrrorConnect as in the other three requests.
        VolleyAquire.requestFriendsUser_scenetrain(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("现场培训", js.toString());
                if (js.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    datalist = gson.fromJson(js.optString("data"), new TypeToken<List<MyteacherEntity>>() {
                    }.getType());
                    if (datalist != null) {
                        adapter4 = new ScenetrainAdapter(MyVariousGroupActivity.this, datalist);
                        sortListView.setAdapter(adapter4);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyVariousGroupActivity.this);
            }
        });
    }
}
