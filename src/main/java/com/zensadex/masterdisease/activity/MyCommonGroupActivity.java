/*
 * Lists the user's group chats in pinyin order, with a letter sidebar to jump through them and a
 * button that opens group creation. The list is fetched again in every onResume, so it refreshes
 * after returning from the creation screen. Each successful reply replaces both datalist and the
 * adapter. The sidebar listener reads whichever adapter is current and does nothing until the
 * first reply has arrived.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyCommonGroupAdapter;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CharacterParser;
import com.zensadex.masterdisease.view.PinyinComparator;
import com.zensadex.masterdisease.view.SideBar;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MyCommonGroupActivity extends BaseActivity implements View.OnClickListener {
    private ListView list_my_mentor;
    private ImageView navigation_btn_back;// 返回按钮
    /**
     * 字母索引的View
     **/
    private SideBar sideBar;
    /**
     * Data Source 数据集合
     **/
    private List<PersonalInfoentity> datalist;
    private CharacterParser characterParser;// 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;//拼音比较
    private LinearLayout chuangjian;
    private MyCommonGroupAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_common_group);
        setCustomTitle("我的群聊");
        // sideBar is found before init because init attaches its letter listener to it.
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        back();
        init();
    }

    private void init() {
        navigation_btn_back = (ImageView) findViewById(R.id.navigation_btn_back);
        navigation_btn_back.setOnClickListener(this);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        list_my_mentor = (ListView) findViewById(R.id.list_my_mentor);
        //        创建一个群聊
        chuangjian = (LinearLayout) findViewById(R.id.chuangjian);
        chuangjian.setOnClickListener(this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // The first char of the touched letter is looked up in the adapter; -1 means
                    // no group falls under that letter, so the list is left where it is.
                    int positon = adapter.getPositionForSection(s.charAt(0));
                    if (positon != -1) {
                        list_my_mentor.setSelection(positon);
                    }
                }
            }
        });
    }

    //    请求我的群聊
    private void requestFriendsGroup() {
        VolleyAquire.requestFriendsGroup(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("我的群聊", js.toString());
                if (js.optString("code").equals("1000")) {
                    String list = js.optString("data");
                    // data is a JSON array string that Gson turns into a List of
                    // PersonalInfoentity. It is sorted with pinyinComparator before the adapter is
                    // built, so the adapter the sidebar queries holds the list already in that
                    // order.
                    datalist = new Gson().fromJson(list, new TypeToken<List<PersonalInfoentity>>() {
                    }.getType());
                    Collections.sort(datalist, pinyinComparator);
                    adapter = new MyCommonGroupAdapter(MyCommonGroupActivity.this, datalist);
                    list_my_mentor.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyCommonGroupActivity.this);
            }
        });
    }
    @Override
    protected void onResume() {
        // The request is made before super.onResume; Volley delivers the reply later through the
        // listener, so each return to this screen starts a fresh fetch.
        requestFriendsGroup();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
            case R.id.chuangjian:
                // Opens the group creation screen with biaoshi set to "1"; coming back from it
                // runs onResume and so reloads the list.
                Intent intent = new Intent(this, CreateagroupofActivity.class);
                intent.putExtra("biaoshi","1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
