/*
 * Shows the two members of a chat group identified by the "qid" Intent extra. init sets the image
 * options and binds the views, then requests the member list. On code "1000", the "data" array is
 * parsed with Gson into ChatprivateInfo objects. Only a list of exactly two entries is displayed:
 * index 0 as the user and index 1 as the doctor. Any other result leaves the views as laid out.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.ChatprivateInfo;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

public class MemberActivity extends BaseActivity {
    /**
     * Holds the latest parsed member list; it is replaced on each successful response.
     */
    private List<ChatprivateInfo> datalist;
    private DisplayImageOptions options;
    private ImageView item_doctor;
    private TextView doctor_name;
    private ImageView item_user;
    private TextView member_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setCustomTitle("成员");
        back();
        init();
    }
    private void init() {
        // Resource id 0 sets no placeholder for an empty URI, a failure or loading.
        // resetViewBeforeLoading clears the old image before each load, and results are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(0) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(0)
                        // 设置图片在下载期间显示的图片
                .cacheInMemory(true).cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(true).build(); // 构建完成
        item_doctor= (ImageView) findViewById(R.id.item_doctor);
        item_user= (ImageView) findViewById(R.id.item_user);
        doctor_name= (TextView) findViewById(R.id.doctor_name);
        member_name= (TextView) findViewById(R.id.member_name);
        //请求群聊成员
        RequestFriendsHuanzheMember(getIntent().getStringExtra("qid"));
    }
    //群聊成员
    private void RequestFriendsHuanzheMember(String hz_id) {
        // The id sent is the group's qid, although the parameter is named hz_id.
        VolleyAquire.requestFriendsHuanzheMember(hz_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.d("qidqidqidqidqidqid",jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    // If "data" is absent, optString gives "" and Gson returns null for empty
                    // input, which the size check below handles.
                    datalist = (List<ChatprivateInfo>) new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<ChatprivateInfo>>() {
                    }.getType());
                    // The roles come from list position, so the server's order decides which entry
                    // is the user. For example, a list of three entries shows nothing.
                    if (datalist!=null&&datalist.size()==2){
                        ImageLoader.getInstance().displayImage(datalist.get(0).getImgurl(), item_user, options);
                        member_name.setText(datalist.get(0).getName());
                        ImageLoader.getInstance().displayImage(datalist.get(1).getImgurl(), item_doctor, options);
                        doctor_name.setText(datalist.get(1).getName());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Request failures go to the base activity's shared connection-error handler, and
                // the views keep their layout defaults.
                onErrrorConnect(MemberActivity.this);
            }
        });
    }
}
