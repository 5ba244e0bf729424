/*
 * Shows one patient's profile from a Familymemberentity passed as a Serializable Intent extra.
 * Each field is drawn as a label in one color followed by the value in another. The profile is
 * written once in init. The disease-course list is fetched in onResume, so it refreshes whenever
 * the screen returns, for example from AddIllnessCourseActivity, which opens when info_illness is
 * tapped. Both init and onResume dereference the extra, so the caller must supply it.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MemberIllnessInfoAdapter;
import com.zensadex.masterdisease.entity.Bingchengentity;
import com.zensadex.masterdisease.entity.Familymemberentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyListView;

import java.util.List;

import org.json.JSONObject;

public class MemberDetailsActivity extends BaseActivity {

    /**
     * One SpannableString is reused for every field: each field builds a new string before its
     * spans are set.
     */
    private SpannableString sp;
    private TextView user_name;//姓名
    private TextView sex;//性别
    private TextView birthday;//出生日期
    private TextView id_card_number;//身份证号
    private TextView phone_number;//手机号
    private TextView address;//住址
    private TextView relationship;//与户主关系
    private TextView treatment_date;
    private TextView qq;
    private TextView mail;
    private TextView info_illness;
    private TextView ever_sick;
    private TextView info;
    private MyListView info_illness_listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        init();
        back();

    }

    private void init() {
        info_illness= (TextView) findViewById(R.id.info_illness);
        info= (TextView) findViewById(R.id.info);
        setCustomTitle("患者信息");
        //获取Intent传递过来的数据
        final Familymemberentity mFamilymemberentity= (Familymemberentity) getIntent().getSerializableExtra("Familymemberentity");
        Resources resources=getResources();
        // 姓名
        info_illness_listview= (MyListView) findViewById(R.id.info_illness_listview);
        user_name= (TextView) findViewById(R.id.user_name);
        // String concatenation turns a null name into the text "null". The label "姓名:" is 3
        // characters, so offsets 0 to 3 take the label color and the two spaces plus the value
        // take the other.
        sp=new SpannableString("姓名:  "+mFamilymemberentity.getName());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_name.setText(sp);

        //性别
        sex= (TextView) findViewById(R.id.sex);
        // Sex "0" shows 男 and "1" shows 女. Any other value shows just the label. A null sex throws
        // here.
        if (mFamilymemberentity.getSex().equals("0")){
            sp=new SpannableString("性别:  男");
        }
        else if (mFamilymemberentity.getSex().equals("1")){
            sp=new SpannableString("性别:  女");
        }
        else {
            sp=new SpannableString("性别:");
        }
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sex.setText(sp);

        //出生日期
        birthday= (TextView) findViewById(R.id.birthday);
        sp=new SpannableString("出生日期:  "+mFamilymemberentity.getBirthday());
        // "出生日期:" is 5 characters, but the split is at 6, so the label color also covers the first
        // space. Spaces show no color, so the visible result is the same. The same off-by-one
        // spacing applies to the ID card, phone, visit date, relationship and past-illness rows.
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 6, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        birthday.setText(sp);

        //身份证号
        id_card_number= (TextView) findViewById(R.id.id_card_number);
        sp=new SpannableString("身份证号:  "+mFamilymemberentity.getIdcard());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 6, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_card_number.setText(sp);

        //手机号
        phone_number=(TextView)findViewById(R.id.phone_number);
        sp=new SpannableString("手机号:  "+mFamilymemberentity.getMobile());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_number.setText(sp);

        //住址
        address=(TextView)findViewById(R.id.address);
        sp=new SpannableString("住址:  "+mFamilymemberentity.getAddress());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        address.setText(sp);

        //就诊日期
        treatment_date= (TextView) findViewById(R.id.treatment_date);
        sp=new SpannableString("就诊日期:  "+mFamilymemberentity.getJiuzhenriqi());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 6, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        treatment_date.setText(sp);

        //QQ
        qq=(TextView)findViewById(R.id.qq);
        sp=new SpannableString("QQ:  "+mFamilymemberentity.getQq());
        // "QQ:" is 3 characters, so the split at 3 falls exactly after the colon.
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        qq.setText(sp);

        //邮箱
        mail=(TextView)findViewById(R.id.mail);
        sp=new SpannableString("邮箱:  "+mFamilymemberentity.getMail());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mail.setText(sp);

        //与户主关系
        relationship=(TextView)findViewById(R.id.relationship);
        sp=new SpannableString("与户主关系:  "+mFamilymemberentity.getGuanxi());
        // "与户主关系:" is 6 characters, and the split at 7 again includes one space in the label
        // color.
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 7, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        relationship.setText(sp);

        //曾患病
        ever_sick=(TextView)findViewById(R.id.ever_sick);
        sp=new SpannableString("曾患病:  "+mFamilymemberentity.getCenghuanbing());
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_home_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.tab_blue_uncheck)), 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ever_sick.setText(sp);

        //我的疾病点击
        info_illness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the patient id is handed on. A course added there appears through the
                // onResume refresh, not through a result callback.
                Intent intent=new Intent();
                intent.setClass(MemberDetailsActivity.this,AddIllnessCourseActivity.class);
                intent.putExtra("huanzhe_id",mFamilymemberentity.getHuanzhe_id());
                startActivity(intent);
            }
        });

    }
    /**
     * onResume runs after onCreate and on every return, so loading here covers both the first
     * display and later refreshes. The extra is read from the Intent again on each call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //更新列表, also after a course was added
        RequestArchivesMemberDetail(((Familymemberentity) getIntent().getSerializableExtra("Familymemberentity")).getHuanzhe_id());
    }

    /**
     * The response's data.bingcheng array feeds the course list. Replies with a code other than
     * "1000" leave the previous list and info view unchanged.
     */
    private void RequestArchivesMemberDetail(String huanzhe_id) {
        VolleyAquire.requestArchivesMemberDetail(huanzhe_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("成员详情",jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    // bingcheng is read as a string and parsed by Gson. An absent key gives "",
                    // which Gson turns into null.
                    List<Bingchengentity> bingchengentityList = (List<Bingchengentity>) new Gson().fromJson(jsonObject.optJSONObject("data").optString("bingcheng"), new TypeToken<List<Bingchengentity>>() {
                    }.getType());
                    // The info view ("暂无病程信息") shows when there is no course.
                    if (bingchengentityList!=null){
                        // Each refresh builds a new adapter that replaces the old one, rather than
                        // updating it in place.
                        MemberIllnessInfoAdapter adapter=new MemberIllnessInfoAdapter(MemberDetailsActivity.this,bingchengentityList);
                        info_illness_listview.setAdapter(adapter);
                        // For example, an empty list leaves the ListView blank and shows info,
                        // while two courses hide info and show two rows.
                        info.setVisibility(bingchengentityList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    else {
                        // A null list, meaning no bingcheng array, is treated like an empty one,
                        // but the old adapter is left in place.
                        info.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Request failures go to the base activity's shared connection-error handler, and
                // the course list keeps its previous contents.
                onErrrorConnect(MemberDetailsActivity.this);
            }
        });
    }


}
