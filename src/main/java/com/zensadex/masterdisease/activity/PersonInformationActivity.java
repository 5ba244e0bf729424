/*
 * Profile screen for the signed-in user, showing photo, name, phone, work unit, title, department
 * and certificate images. onCreate first fills the views from intent extras, any of which may be
 * absent. Each time the screen is shown, onResume fetches the profile from the server and redraws
 * the same views through showData. The 完善信息 button opens FillPersonalDataActivity, and returning
 * from it triggers a fresh fetch.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息（医生、导师、专家）：显示本人资料，"完善信息"进入 FillPersonalDataActivity 修改
 */
public class PersonInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_photo;
    private TextView tv_name, tv_phone, tv_danwei, tv_zhicheng, tv_keshi;
    private LinearLayout ll_zizhi;
    /**
     * One set of options serves both the portrait and the certificates. The default portrait shows
     * while loading, for an empty URI and on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_portrait).showImageOnFail(R.mipmap.default_portrait)
            .showImageOnLoading(R.mipmap.default_portrait).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        setCustomTitle("个人信息");
        back();
        iv_photo = (ImageView) findViewById(R.id.person_photo);
        tv_name = (TextView) findViewById(R.id.person_name);
        tv_phone = (TextView) findViewById(R.id.person_phone);
        tv_danwei = (TextView) findViewById(R.id.person_danwei);
        tv_zhicheng = (TextView) findViewById(R.id.person_zhicheng);
        tv_keshi = (TextView) findViewById(R.id.person_keshi);
        ll_zizhi = (LinearLayout) findViewById(R.id.person_zizhi);
        findViewById(R.id.person_wanshan).setOnClickListener(this);
        // WanttoTeacherActivity、WanttoDiseaseActivity 带来已取到的资料；PersonalFragment 不带，等 onResume 的请求
        Intent intent = getIntent();
        // Without extras every argument is null. The text views then show nothing, and the photo
        // gets a null URI that shows the default portrait until the reply from onResume arrives.
        showData(intent.getStringExtra("_qianzhui"), intent.getStringExtra("_photo"), intent.getStringExtra("_name"),
                intent.getStringExtra("_phone"), intent.getStringExtra("_workspace_name"),
                intent.getStringExtra("_zhicheng_name"), intent.getStringExtra("_keshi_name"),
                intent.getStringArrayListExtra("_zizhi"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页（如完善信息之后）都重新取一次
        VolleyAquire.requestUserInformation(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                if (js.optString("code").equals("1000")) {
                    JSONObject jo = js.optJSONObject("data");
                    ArrayList<String> zizhi = new ArrayList<String>();
                    // zizhizhengshu lists certificate image paths that showData joins to qianzhui.
                    // A missing array leaves the list empty, which clears the certificate row.
                    JSONArray ja = jo.optJSONArray("zizhizhengshu");
                    for (int i = 0; ja != null && i < ja.length(); i++) {
                        zizhi.add(ja.optString(i));
                    }
                    showData(jo.optString("qianzhui"), jo.optString("imgurl"), jo.optString("name"),
                            jo.optString("username"), jo.optString("workunits_name"), jo.optString("zhicheng_name"),
                            jo.optString("department_name"), zizhi);
                } else {
                    ToastUtil.showToast(PersonInformationActivity.this, js.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(PersonInformationActivity.this);
            }
        });
    }

    private void showData(String qianzhui, String photo, String name, String phone, String danwei, String zhicheng,
                          String keshi, ArrayList<String> zizhi) {
        ImageLoader.getInstance().displayImage(photo == null ? null : qianzhui + photo, iv_photo, options);
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_danwei.setText(danwei);
        tv_zhicheng.setText(zhicheng);
        tv_keshi.setText(keshi);
        // Old certificate images are removed first, so the repeated calls from onCreate and each
        // onResume do not stack copies.
        ll_zizhi.removeAllViews();
        if (zizhi != null) {
            for (String path : zizhi) {
                ImageView iv = new ImageView(this);
                // Each certificate is a square with sides of width / 4, for example 270 px when
                // width is 1080.
                ll_zizhi.addView(iv, new LinearLayout.LayoutParams(width / 4, width / 4));
                ImageLoader.getInstance().displayImage(qianzhui + path, iv, options);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only person_wanshan registers this listener, so any click here opens the edit screen.
        startActivity(new Intent(this, FillPersonalDataActivity.class));
    }
}
