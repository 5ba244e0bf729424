/*
 * Renames a group chat. The group id comes from the "qid" extra, the typed name is sent to the
 * server, and on success the new title and id are returned to the caller with RESULT_OK before the
 * screen closes. After a successful rename, the group's info is fetched again and written into the
 * RongIM group info cache, so chat screens pick up the new name.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.GroupInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import org.json.JSONObject;

/**
 * 修改群聊名称
 */
public class ChangeGroupNameActivity extends BaseActivity {

    private EditText new_name;
    private TextView keep;
    private String title;
    private String qid;
    private Group group;
    private TextView group_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_group_name);
        setCustomTitle("群聊名称");
        back();
        init();
    }

    private void init() {

        Intent intent=getIntent();

        // The group id is required by both the rename request and the follow-up info fetch.
        qid=intent.getStringExtra("qid");

        RLog.i("修改成功后",intent.getStringExtra("qid"));
        new_name=(EditText)findViewById(R.id.new_name);
        /**
         * 保存，修改群昵称
         */
        findViewById(R.id.keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title=new_name.getText().toString();
                // An empty name is rejected locally with a toast, and no request is sent.
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.showToast(ChangeGroupNameActivity.this, "新的群名不能为空！");
                }
                else {
                    requestFriendsUp_group();
                }
            }
        });
    }


    /**
     * 修改群昵称
     */
    private void requestFriendsUp_group() {

        // loadingDialog is inherited; the success listener dismisses it for any response code.
        loadingDialog=showProgress(ChangeGroupNameActivity.this);
        VolleyAquire.requestFriendsUp_group(qid,title, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("好友", js.toString());
                if (js.optString("code").equals("1000")) {

                    /**
                     * 修改群昵称成功之后，刷新群信息缓存
                     */
                    RLog.i("修改成功后",js.toString());
                    ToastUtil.showShort(ChangeGroupNameActivity.this, "群名称修改成功");
                    // The info fetch runs asynchronously, and finish() below does not wait for it;
                    // the cache update happens whenever that response arrives.
                    requestGroupInfo(qid);

                    Intent intent = new Intent();
                    intent.putExtra("title",title);
                    intent.putExtra("qid",qid);
                    // The caller receives the new title together with the group id it passed in.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    // Clearing the reference means a later dismissal check skips a dialog that is
                    // already gone.
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                onErrrorConnect(ChangeGroupNameActivity.this);
            }
        });
    }


    /**
     * 获取群信息并刷新群信息缓存
     */
    private Group requestGroupInfo(String group_id) {

        VolleyAquire.requestFriendsQunXinxi(group_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("群test", js.toString());
                if (js.optString("code").equals("1000")) {

                    GroupInfoentity groupinfo = new Gson().fromJson(js.optString("data"), new TypeToken<GroupInfoentity>() {}.getType());
                    // All three fields must be non-null before the Group is built and Uri.parse is
                    // called on the image URL; otherwise the cache is left unchanged.
                    if (groupinfo != null && groupinfo.getQid() != null && groupinfo.getTitle() != null && groupinfo.getImgurl() != null) {
                        group=new Group(groupinfo.getQid(),groupinfo.getTitle(),Uri.parse(groupinfo.getImgurl()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
        return group;
    }
}
