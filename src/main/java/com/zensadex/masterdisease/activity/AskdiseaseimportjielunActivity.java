/*
 * Shows an expert's conclusion form for one consultation, whose id comes from the "wb_id" intent
 * extra and is passed to every request. Clicks are routed through onClick. Submit checks the four
 * text fields and sends them with wb_id through VolleyAquire. End-consultation sends only wb_id.
 * Both close the screen only when the server's JSON carries code "1000". Network errors go to
 * BaseActivity.onErrrorConnect, which shows a toast and drops any loading dialog.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

/*
 * 专家端  问病辩证论治结论
 */
public class AskdiseaseimportjielunActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView my_teacher;
    private Button tijiao, jieshuzixun;
    private EditText e_zhenduan, e_zhiliao, e_bingqing, e_kangfu;

    /**
     * Read once in init from the launching intent; if the extra is absent it stays null and is
     * still passed to every request.
     */
    private String wb_id;
    /**
     * Snapshots of the four fields taken at submit time; the success listener logs these same
     * values.
     */
    private String zhenduan, zhiliao, yufang, kangfu;
    private String Info, Info2, Info3, Info4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askdiseaseimportjielun);
        init();
    }

    /**
     * Binds the views and click listeners; it must run after setContentView, because findViewById
     * searches the inflated layout.
     */
    private void init() {
        wb_id = getIntent().getStringExtra("wb_id");
        my_teacher = (TextView) findViewById(R.id.my_teacher);
        my_teacher.setText("专家结论");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        tijiao = (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);

        e_zhenduan = (EditText) findViewById(R.id.e_zhenduan);
        jieshuzixun = (Button) findViewById(R.id.jieshuzixun);
        e_zhiliao = (EditText) findViewById(R.id.e_zhiliao);
        e_bingqing = (EditText) findViewById(R.id.e_bingqing);
        e_kangfu = (EditText) findViewById(R.id.e_kangfu);
        jieshuzixun.setOnClickListener(this);
    }

    /**
     * Each of the three buttons maps to a single action: back closes the screen, tijiao submits
     * the conclusion, and jieshuzixun ends the consultation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tijiao:
                requestWenbingJielun();
                break;
            case R.id.jieshuzixun:
                requestWenbingJieshu();
                break;
        }
    }

    /**
     * 获取结论结果
     */
    private void requestWenbingjielunlist() {
        VolleyAquire.requestWenbingjielunlist(wb_id, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject js) {
                RLog.i("wenbingdaka", js.toString());
                if (js.optString("code").equals("1000")) {
                    JSONObject datas = js.optJSONObject("data");
                    if (datas != null) {
                        Info = datas.optString("zhenduan");
                        Info2 = datas.optString("zhiliao");
                        Info3 = datas.optString("yufang");
                        Info4 = datas.optString("kangfu");
                        e_zhenduan.setText(Info);
                        e_zhiliao.setText(Info2);
                        e_bingqing.setText(Info3);
                        e_kangfu.setText(Info4);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(AskdiseaseimportjielunActivity.this);
            }
        });
    }

    /**
     * 问病辩证论治医生结论
     */
    private void requestWenbingJielun() {
        // The e_bingqing field is read into yufang, and that value is sent in the yufang position
        // of the request.
        zhenduan = e_zhenduan.getText().toString();
        zhiliao = e_zhiliao.getText().toString();
        yufang = e_bingqing.getText().toString();
        kangfu = e_kangfu.getText().toString();
        // Fields are checked in screen order, and only the first empty one is reported. For
        // example, with a diagnosis entered and treatment blank, the user sees "请填写治疗建议" and no
        // request is sent.
        if (StringUtil.isEmpty(zhenduan)) {
            ToastUtil.showToast(this, "请填写诊断建议");
        } else if (StringUtil.isEmpty(zhiliao)) {
            ToastUtil.showToast(this, "请填写治疗建议");
        } else if (StringUtil.isEmpty(yufang)) {
            ToastUtil.showToast(this, "请填写病情简介");
        } else if (StringUtil.isEmpty(kangfu)) {
            ToastUtil.showToast(this, "请填写康复建议");
        } else {
            // The four strings are sent together with wb_id; the request only goes out once all
            // four pass the emptiness checks.
            VolleyAquire.requestWenbingJielun(wb_id, zhenduan, zhiliao, yufang, kangfu, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject js) {
                    RLog.i("滚", js.toString());
                    RLog.i("滚", wb_id + zhenduan + zhiliao + yufang + kangfu);
                    // The server's "code" is compared as a string. "1000" means success and closes
                    // the screen; any other code keeps the input and asks the user to retry.
                    if (js.optString("code").equals("1000")) {
                        finish();
                    } else {
                        ToastUtil.showToast(AskdiseaseimportjielunActivity.this, "提交失败，请重试");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrrorConnect(AskdiseaseimportjielunActivity.this);
                }
            });
        }
    }

    /**
     * 问病结束咨询
     */
    private void requestWenbingJieshu() {
        // Ending needs no form input, so it skips validation and sends wb_id straight away.
        VolleyAquire.requestWenbingJieshu(wb_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("滚", js.toString());
                // On any code other than "1000" the screen stays open and nothing is shown to the
                // user.
                if (js.optString("code").equals("1000")) {
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(AskdiseaseimportjielunActivity.this);
            }
        });
    }


}
