/*
 * Shows one further-study entry, named by the "sid" intent extra, and opens follow-up screens for
 * it. init requests the detail and reads "biaoshi", which decides whether the fudian frame is
 * shown. When the detail response arrives, it sets the title and content, saves the title,
 * content, price and ispinglun fields, and fills a grid with image URLs. The click handler passes
 * those saved fields on to the review screen or the application form. Before the response arrives,
 * those fields are still null.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.TrainingDetailGridviewAdapter;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**************
 * 报名详情
 ***************/
public class Signupdetail extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView info;
    private TextView appraise;
    private GridView gridView;
    private TrainingDetailGridviewAdapter adapter;
    private RapidFloatingActionButton separate_rfab_sample_rfab;
    private String biaoshi;
    private String Title;
    private String Info;
    private String sid;
    private String price;
    private FrameLayout fudian;
    private String ispinglun;
    /**
     * Image URLs parsed from the detail response's imgurl string; null when that string is missing
     * or empty.
     */
    ArrayList<String> ssd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupdetail);
        back();
        init();
    }

    private void init() {
        setCustomTitle("详细信息");
        title = (TextView) findViewById(R.id.title);
        // Making the title focusable in touch mode and requesting focus both ways puts initial
        // focus on the title when the page opens.
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        title.requestFocusFromTouch();
        fudian = (FrameLayout) findViewById(R.id.fudian);
        info = (TextView) findViewById(R.id.info);
        appraise = (TextView) findViewById(R.id.appraise);
        appraise.setOnClickListener(this);
        separate_rfab_sample_rfab = (RapidFloatingActionButton) findViewById(R.id.separate_rfab_sample_rfab);
        separate_rfab_sample_rfab.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        // The request is asynchronous, so reading biaoshi just after it makes no difference; the
        // visibility is set long before any response.
        requestStudyDetail(getIntent().getStringExtra("sid"));
        biaoshi = getIntent().getStringExtra("biaoshi");

        // biaoshi must be present, since equals is called on it. "1" shows the frame, "2" hides
        // it, and any other value leaves the layout's own visibility.
        if (biaoshi.equals("1")) {
            fudian.setVisibility(View.VISIBLE);
        } else if (biaoshi.equals("2")) {
            fudian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appraise://评价
                // With "1", StudyappraiseActivity hides its review button. With "2", it relies on
                // ispinglun: "0" hides the button, "1" shows it. If the detail response has not
                // arrived yet, ispinglun is null and the button stays visible. Any other biaoshi
                // makes this click do nothing.
                if (biaoshi.equals("1")) {
                    Intent intent = new Intent(this, StudyappraiseActivity.class);
                    intent.putExtra("sid", getIntent().getStringExtra("sid"));
                    intent.putExtra("biaoshi", "1");
                    startActivity(intent);
                } else if (biaoshi.equals("2")) {
                    Intent intent = new Intent(this, StudyappraiseActivity.class);
                    intent.putExtra("sid", getIntent().getStringExtra("sid"));
                    intent.putExtra("biaoshi", "2");
                    intent.putExtra("ispinglun", ispinglun);
                    startActivity(intent);
                }
                break;
            case R.id.separate_rfab_sample_rfab://申请学习表
                // Title, Info and price come from the detail response, so tapping before it
                // arrives passes null extras; sid is always re-read from this activity's intent.
                Intent intent1 = new Intent(this, ApplicationformActivity.class);
                intent1.putExtra("Title", Title);
                intent1.putExtra("Info", Info);
                intent1.putExtra("sid", getIntent().getStringExtra("sid"));
                intent1.putExtra("price", price);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 进修园地详情
     *
     * @param sid
     */
    private void requestStudyDetail(final String sid) {
        VolleyAquire.requestStudyDetail(sid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("进修园地", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    JSONObject datas = jsonObject.optJSONObject("data");
                    // datas is used without a null check here, unlike the doctor-detail screen, so
                    // this code relies on code "1000" always arriving with a data object.
                    Title = datas.optString("title");
                    Info = datas.optString("content");
                    price = datas.optString("price");
                    ispinglun = datas.optString("ispinglun");
                    title.setText(Title);
                    info.setText(Info);
                    // imgurl is a JSON array serialized as a string, such as a list of two URLs,
                    // which Gson turns into a two-element ArrayList for the grid.
                    ssd = new Gson().fromJson(datas.optString("imgurl"), new TypeToken<List<String>>() {
                    }.getType());
                    RLog.i("进修园地", datas.optString("imgurl"));
                    // The grid adapter is only installed when parsing produced a list, so a
                    // missing imgurl leaves the grid empty instead of handing null to the adapter.
                    if (ssd != null) {
                        adapter = new TrainingDetailGridviewAdapter(Signupdetail.this, ssd);
                        gridView.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The base class's connection-error handler runs, and the saved fields stay as
                // they were.
                onErrrorConnect(Signupdetail.this);
            }
        });
    }
}
