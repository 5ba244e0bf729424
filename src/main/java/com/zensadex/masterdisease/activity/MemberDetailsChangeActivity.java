/*
 * Shows one family member's record in editable fields and lets the user send edits back. init
 * reads the Familymemberentity passed in the starting intent, fills each EditText from it, and
 * requests the member detail by its huanzhe_id so the illness list can be bound once the reply
 * arrives. Tapping commit copies every field into the e-prefixed strings and stops at the first
 * empty one. Otherwise it maps the sex text back to its code and posts the edit together with the
 * entity's gid and huanzhe_id. Touches are also intercepted so the soft keyboard closes when the
 * user taps outside the focused input.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyListView;

import java.util.List;

import org.json.JSONObject;

public class MemberDetailsChangeActivity extends BaseActivity {
    private EditText user_name, sex, birthday, id_card_number, phone_number, address,
            treatment_date, qq, mail, ever_sick,relationship;
    private MyListView info_illness_listview;//疾病信息
    /**
     * Snapshot of the field texts taken on each commit tap; they only matter between reading the
     * views and building the edit request.
     */
    private String euser_name,esex,ebirthday,eid_card_number,ephone_number,eaddress,etreatment_date,
            eqq,email,erelationship,eever_sick;
    private SpannableString sp;
    private TextView commit;//提交修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_change);
        // init runs after setContentView because every findViewById in it needs the inflated
        // layout.
        init();
        back();
    }

    private void init() {
        commit=(TextView)findViewById(R.id.commit);
        setCustomTitle("患者信息");
        // The starting intent must carry a Familymemberentity under this key, since its getters
        // are called below with no null check; it is final so the click listener can still read
        // gid and huanzhe_id at submit time.
        final Familymemberentity mFamilymemberentity=(Familymemberentity) getIntent().getSerializableExtra("Familymemberentity");
        getResources();
        info_illness_listview=(MyListView)findViewById(R.id.info_illness_listview);//疾病信息
        user_name = (EditText) findViewById(R.id.user_name);
        user_name.setText(mFamilymemberentity.getName());
        sex = (EditText) findViewById(R.id.sex);
        // The stored code "0" is shown as 男 and "1" as 女; any other code leaves the field empty,
        // which then blocks submit until the user types a value.
        if (mFamilymemberentity.getSex().equals("0")){
            sex.setText("男");
        }else if (mFamilymemberentity.getSex().equals("1")){
            sex.setText("女");
        }
        birthday = (EditText) findViewById(R.id.birthday);
        birthday.setText(mFamilymemberentity.getBirthday());
        id_card_number = (EditText) findViewById(R.id.id_card_number);
        id_card_number.setText(mFamilymemberentity.getIdcard());
        phone_number = (EditText) findViewById(R.id.phone_number);
        phone_number.setText(mFamilymemberentity.getMobile());
        address = (EditText) findViewById(R.id.address);
        address.setText(mFamilymemberentity.getAddress());
        treatment_date = (EditText) findViewById(R.id.treatment_date);
        treatment_date.setText(mFamilymemberentity.getJiuzhenriqi());
        qq=(EditText) findViewById(R.id.qq);
        qq.setText(mFamilymemberentity.getQq());
        mail=(EditText) findViewById(R.id.mail);
        mail.setText(mFamilymemberentity.getMail());
        relationship=(EditText) findViewById(R.id.relationship);
        relationship.setText(mFamilymemberentity.getGuanxi());
        ever_sick=(EditText) findViewById(R.id.ever_sick);
        ever_sick.setText(mFamilymemberentity.getCenghuanbing());
        //请求成员详情
        RequestArchivesMemberDetail(mFamilymemberentity.getHuanzhe_id());

        // Nothing is checked until the tap, and each tap rereads all eleven fields, so edits made
        // after a failed check are picked up on the next try.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                euser_name=user_name.getText().toString();
                esex=sex.getText().toString();
                ebirthday=birthday.getText().toString();
                eid_card_number=id_card_number.getText().toString();
                ephone_number=phone_number.getText().toString();
                eaddress=address.getText().toString();
                etreatment_date=treatment_date.getText().toString();
                eqq=qq.getText().toString();
                email=mail.getText().toString();
                erelationship=relationship.getText().toString();
                eever_sick=ever_sick.getText().toString();
                // The checks run in a fixed order and only the first field that StringUtil.isEmpty
                // flags gets a toast; for example with both birthday and QQ blank, only the
                // birthday prompt shows and no request is sent.
                if (StringUtil.isEmpty(euser_name)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写姓名");
                }else if (StringUtil.isEmpty(esex)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写性别");
                }else if (StringUtil.isEmpty(ebirthday)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写生日");
                }else if (StringUtil.isEmpty(eid_card_number)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写身份证");
                }else if (StringUtil.isEmpty(ephone_number)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填电话号");
                }else if (StringUtil.isEmpty(eaddress)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写地址");
                }else if (StringUtil.isEmpty(etreatment_date)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写就诊日期");
                }else if (StringUtil.isEmpty(eqq)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写QQ");
                }else if (StringUtil.isEmpty(email)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写邮箱");
                }
                else if (StringUtil.isEmpty(erelationship)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写关系");
                }else if (StringUtil.isEmpty(eever_sick)){
                    ToastUtil.showToast(MemberDetailsChangeActivity.this,"请填写曾患病");
                }else {
                    // Reverse of the mapping in init: 男 becomes "0" and 女 becomes "1", while any
                    // other text the user typed is sent unchanged as the sex value.
                    if (esex.equals("男")){
                        esex="0";
                    }else if (esex.equals("女")){
                        esex="1";
                    }
                    // Argument order must match the parameters of
                    // RequestPatientArchivesEditMember: gid first, then sex, name, mobile and so
                    // on, with the entity's huanzhe_id last as id.
                    RequestPatientArchivesEditMember(mFamilymemberentity.getGid(),esex,euser_name,ephone_number,ebirthday,
                            eid_card_number,email,eqq,eaddress,etreatment_date,erelationship,eever_sick,mFamilymemberentity.getHuanzhe_id());
                }
            }
        });
    }
    //成员详情
    private void RequestArchivesMemberDetail(String huanzhe_id) {
        // Only a reply with code "1000" changes the screen; other codes are dropped without a
        // message, and network errors go to onErrrorConnect.
        VolleyAquire.requestArchivesMemberDetail(huanzhe_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("成员详情",jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")){
                    //疾病信息
                    String bingcheng=jsonObject.optJSONObject("data").optString("bingcheng");
                    List<Bingchengentity>bingchengentityList=new Gson().fromJson(bingcheng,new TypeToken<List<Bingchengentity>>(){}.getType());
                    MemberIllnessInfoAdapter adapter=new MemberIllnessInfoAdapter(MemberDetailsChangeActivity.this,bingchengentityList);
                    info_illness_listview.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MemberDetailsChangeActivity.this);
            }
        });
    }
    //修改我的患者信息
    private void RequestPatientArchivesEditMember(String gid,String sex,String name,String mobile,String birthday,
                                                    String idcard,String mail,String qq,String address,String jiuzhenriqi,
                                                    String guanxi,String cenghuanbing,String id){
        // The reply's msg is toasted whatever the code, so the server text is the only feedback,
        // and the screen stays open after a successful edit.
        VolleyAquire.requestPatientArchivesEditMember(gid, sex, name, mobile, birthday,
                idcard, mail, qq,address,jiuzhenriqi,guanxi,cenghuanbing,id, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        RLog.i("更新家庭信息",jsonObject.toString());
                        if (jsonObject.optString("code").equals("1000")){
                            ToastUtil.showToast(MemberDetailsChangeActivity.this,jsonObject.optString("msg"));
                        }else {
                            ToastUtil.showToast(MemberDetailsChangeActivity.this,jsonObject.optString("msg"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onErrrorConnect(MemberDetailsChangeActivity.this);
                    }
                });
    }



    //软件盘隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can close the keyboard, so one tap gives one check rather than one per
        // move event.
        boolean ret=false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    // v is non-null here because isShouldHideInput only returns true when v is an
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            0);
                }
            }
            // The event is still dispatched after the keyboard is hidden, so the tap also reaches
            // the view that was touched.
            ret=super.dispatchTouchEvent(ev);
        }else {
            // Other actions go straight to the window and then to onTouchEvent, the same route
            // Activity.dispatchTouchEvent takes for them.
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return ret;
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The bounds come from getLocationInWindow, the same window coordinates that event.getX
        // and getY give here. For example an EditText at (40, 300) sized 600 by 120 spans x 40 to
        // 640 and y 300 to 420: a tap at (100, 350) returns false and keeps the keyboard, a tap at
        // (100, 500) returns true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop ={0,0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom=  top + v.getHeight();
            int right= left + v.getWidth();
            // The comparisons are strict, so a tap exactly on an edge counts as outside and closes
            // the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击位置如果是EditText的区域，忽略它，不收起键盘。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
