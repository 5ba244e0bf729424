/*
 * Shows one doctor's details and lets the user apply to that doctor. The "u_id" intent extra names
 * the doctor. onCreate sets the title and back action, then init binds the views and requests the
 * detail; the response fills the photo, text fields and a vertical list of the doctor's mentors.
 * The apply button sends a separate request for the same "u_id" and toasts the server's reply.
 * Both requests answer asynchronously through Volley listeners, and a network failure goes to the
 * inherited onErrrorConnect handler.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.HisMentorAdapter;
import com.zensadex.masterdisease.entity.Mentorentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.CircularImage;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择医生
 *
 */
public class SelectDoctorActivity extends BaseActivity {
    private CircularImage img_doctor;
    private TextView name_doctor;
    private TextView danwei_doctor;
    private TextView department_doctor;
    private TextView introduction_doctor;
    private RecyclerView his_mentor_recylerview;
    /**
     * Replaced on every successful detail response; holds null until the first one arrives.
     */
    private List<Mentorentity> datalist;
    private HisMentorAdapter adapter;
    /**
     * One set of options serves the doctor photo: the nanphoto drawable shows while loading, and
     * the bitmap is cached in memory and on disc. The view is reset before each load, so an
     * earlier image never lingers while a new one arrives.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .showImageOnLoading(R.mipmap.nanphoto)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init looks up every view by id.
        setContentView(R.layout.activity_select_doctor);

        setCustomTitle("选择医生");
        back();
        init();
    }

    private void init() {
        img_doctor = (CircularImage) findViewById(R.id.img_doctor);
        name_doctor = (TextView) findViewById(R.id.name_doctor);
        danwei_doctor = (TextView) findViewById(R.id.danwei_doctor);
        department_doctor = (TextView) findViewById(R.id.department_doctor);
        introduction_doctor = (TextView) findViewById(R.id.introduction_doctor);
        his_mentor_recylerview = (RecyclerView) findViewById(R.id.his_mentor_recylerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        his_mentor_recylerview.setLayoutManager(layoutManager);

        // The detail request starts once the list's layout manager is set, so the adapter
        // installed by the response can lay out rows at once.
        RequestPatientDoctorDetail(getIntent().getStringExtra("u_id"));

        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again at click time, so the application always targets the
                // same doctor whose detail was requested, even if that detail has not arrived yet.
                RequestPatientDoctorShengqing(getIntent().getStringExtra("u_id"));
            }
        });
    }


    /**
     * 医生详情
     *
     * @param u_id
     */
    private void RequestPatientDoctorDetail(final String u_id) {
        // The view fields are filled only when code is "1000" and a data object is present.
        // Otherwise the layout's own text stays.
        VolleyAquire.requestPatientDoctorDetail(u_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("医生详情", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // imgurl is handed to the shared ImageLoader with the options above, and
                        // the photo loads on its own after the text fields are already set.
                        ImageLoader.getInstance().displayImage(data.optString("imgurl"), img_doctor, options);
                        name_doctor.setText("姓名：" + data.optString("name"));
                        danwei_doctor.setText("单位：" + data.optString("danwei"));
                        department_doctor.setText("科室：" + data.optString("keshi"));
                        introduction_doctor.setText("简介：" + data.optString("introduction"));
                        // "teacher" holds a JSON array as a string, which Gson parses into
                        // Mentorentity objects. If the field is absent, optString gives an empty
                        // string, Gson returns null, and that null is what the adapter receives.
                        datalist = new Gson().fromJson(data.optString("teacher"), new TypeToken<List<Mentorentity>>() {
                        }.getType());
                        // A fresh adapter is built for each response instead of updating the old
                        // one, so a repeat response replaces the mentor list rather than adding to
                        // it.
                        adapter = new HisMentorAdapter(SelectDoctorActivity.this, datalist);
                        his_mentor_recylerview.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only a transport failure reaches this handler. A reply whose code is not "1000"
                // ends up in onResponse and leaves the screen unchanged.
                onErrrorConnect(SelectDoctorActivity.this);
            }
        });
    }

    /**
     * 申请
     *
     * @param u_id
     */
    private void RequestPatientDoctorShengqing(final String u_id) {
        // The server's msg is toasted whether or not code is "1000".
        VolleyAquire.requestPatientDoctorShengqing(u_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("申请", jsonObject.toString());
                // Both branches show the same message, so the user always sees the server's msg,
                // and it may be empty.
                if (jsonObject.optString("code").equals("1000")) {
                    ToastUtil.showToast(SelectDoctorActivity.this, jsonObject.optString("msg"));
                } else {
                    ToastUtil.showToast(SelectDoctorActivity.this, jsonObject.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(SelectDoctorActivity.this);
            }
        });
    }
}
