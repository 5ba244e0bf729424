/*
 * Loads one profile for the "t_id" argument and shows it as labelled text fields, an image loaded
 * with Universal Image Loader, and a grid of strings. onCreateView binds the views, builds the
 * image options, and starts requestWenbingTeacher. On a reply with code "1000", that method copies
 * fields from the "data" object into String fields and then into the views. Nothing is retried or
 * refreshed after that single request.
 */
package com.zensadex.masterdisease.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.TeacherintroductionAdapter;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AskdiseaseIntroductionFragment extends Fragment {


    private TeacherintroductionAdapter adapter;
    private List<HashMap<String, String>> headlist = null;
    private ImageView doctor_img1;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_school;
    private TextView tv_age_limit;
    private TextView tv_unit;
    private TextView tv_job;
    private TextView tv_office;
    private TextView tv_introduce;
    private TextView tv_money;
    private DisplayImageOptions options;
    private MyGridView gridView;
    private String t_id;
    private String gridview;
    private String Tv_name;
    private String Tv_age;
    private String Tv_school;
    private String Tv_age_limit;
    private String Tv_unit;
    private String Tv_job;
    private String Tv_office;
    private String Tv_introduce;
    private String Tv_money;
    private String doctor_img;
    private String datas;
    ArrayList<String> ssd;
    List<MyteacherEntity> list = new ArrayList<MyteacherEntity>();

    public AskdiseaseIntroductionFragment() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.activity_teachertroduceleft, container, false);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        tv_school = (TextView) view.findViewById(R.id.tv_school);
        tv_age_limit = (TextView) view.findViewById(R.id.tv_age_limit);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_job = (TextView) view.findViewById(R.id.tv_job);
        tv_office = (TextView) view.findViewById(R.id.tv_office);
        tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        doctor_img1 = (ImageView) view.findViewById(R.id.doctor_img);
        t_id = getArguments().getString("t_id");
        // The options pass 0 as the resource for the empty-URI, failure and loading states, and
        // cache images in memory and on disk. resetViewBeforeLoading clears the ImageView first,
        // so an old bitmap is not shown while the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        gridView = (MyGridView) view.findViewById(R.id.gridView);
        //消除点击时背景
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The request is sent from onCreateView, so it repeats each time the view is recreated,
        // for example when returning from the back stack.
        requestWenbingTeacher();
        return view;
    }

    private void requestWenbingTeacher() {

        VolleyAquire.requestWenbingTeacher(t_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("问病大咖", js.toString());
                // Any other code leaves the views with the content they were given in the layout.
                if (js.optString("code").equals("1000")) {
                    JSONObject datas = js.optJSONObject("data");
                    // optString returns "" for a missing key, so an absent field shows as its
                    // label with nothing after it.
                    Tv_name = datas.optString("name");
                    Tv_age = datas.optString("age");
                    Tv_school = datas.optString("degreetime");
                    Tv_age_limit = datas.optString("inthetime");
                    Tv_unit = datas.optString("workunits_name");
                    Tv_job = datas.optString("zhicheng_name");
                    Tv_office = datas.optString("department_name");
                    Tv_introduce = datas.optString("introduction");
                    Tv_money = datas.optString("consultyb");
                    doctor_img = datas.optString("imgurl");
                    // Every field except the introduction gets a fixed label prefix. The
                    // introduction text is shown as received.
                    tv_name.setText("老师姓名："+Tv_name);
                    tv_age.setText("老师年龄："+Tv_age);
                    tv_school.setText("毕业院校："+Tv_school);
                    tv_age_limit.setText("从医时间："+Tv_age_limit);
                    tv_unit.setText("所属医院："+Tv_unit);
                    tv_job.setText("医院职务："+Tv_job);
                    tv_office.setText("所属科室："+Tv_office);
                    tv_introduce.setText(Tv_introduce);
                    tv_money.setText("带教金额："+Tv_money);
                    // Loads the "imgurl" address into the ImageView asynchronously, using the
                    // options built in onCreateView.
                    ImageLoader.getInstance().displayImage(doctor_img, doctor_img1, options);
                    // "zizhizhengshu" holds a JSON array of strings encoded as a string. Gson
                    // returns null when given an empty string, which optString yields when the key
                    // is absent, so the null check leaves the grid without an adapter in that
                    // case.
                    ssd = new Gson().fromJson(datas.optString("zizhizhengshu"), new TypeToken<List<String>>() {}.getType());
                    if(ssd != null ){
                        adapter = new TeacherintroductionAdapter(getActivity(), ssd);
                        gridView.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and the views keep their layout content.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
