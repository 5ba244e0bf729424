/*
 * Drives one screen that serves both account registration and password reset, picked by the "from"
 * intent extra, which is read again wherever the mode matters. init binds the views for the chosen
 * mode. onClick sends taps to the verification-code request, the submit action, the identity
 * picker or the unit and title pickers, and onActivityResult stores what those pickers return in
 * dw_id and zc_id. Submitting checks the form in a fixed order and then calls one of three
 * VolleyAquire requests. One shared 60-second TimeCount locks the verification button while it
 * counts down and is reset when the code request fails.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.pickerview.OptionsPickerView;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResiterActivity extends BaseActivity implements View.OnClickListener{

    private EditText e_phone;
    private EditText e_yanzhengma,e_password,e_queren,e_name;
    private Button button,yanzhengma;
    private TextView e_shenfen,e_danwei,e_zhicheng;
    /**
     * Snapshots of the form text taken when a request is built; ephone is read again inside the
     * code-request callback for logging, so it holds the number that was sent.
     */
    private String phone,password,queren,name,workunits,zhicheng,usertype,code,e_verify,ephone;
    private String e_name1,e_password1,e_shenfen1,e_zhicheng1,e_danwei1;
    /**
     * Set from the code_toke field of a successful verification-code response.
     */
    public String code_toke;
    /**
     * Unit and title ids start empty and are sent as empty strings to both register calls unless a
     * picker result has set them; type is the verification request kind, "2" in reset mode and "1"
     * otherwise.
     */
    private String type,dw_id = "" ,zc_id = "";
    /**
     * Identity marker for the unit and title taps: "0" until an identity is read, then "1" for
     * doctor (医生) or "2" for patient (患者). Being a field, it keeps its last value between taps.
     */
    private String type1 = "0";
    /**
     * Used as the DataHelper context inside the third-party callback, where this would refer to
     * the listener.
     */
    private Context mContext =this;
     private String usertype_int;
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * 60000 ms in all with 1000 ms ticks, so the button counts down once a second for one minute;
     * the single instance is reused for every code request.
     */
    private TimeCount time = new TimeCount(60000,1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resiter);
        init();
        back();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown here keeps onTick and onFinish from touching the verification
        // button after the activity is gone.
        time.cancel();
        super.onDestroy();
    }
    private void init(){
        // In reset mode only the phone, code and two password fields are bound, so e_name, the
        // identity, unit and title views and pvOptions stay null; the listeners that lead to them
        // are only attached in register mode.
        if (getIntent().getStringExtra("from").equals("ForgetPassword")){
            setCustomTitle("忘记密码");
            e_phone = (EditText) findViewById(R.id.e_phone);
            e_password = (EditText) findViewById(R.id.e_password);
            e_queren = (EditText) findViewById(R.id.e_queren);
            e_yanzhengma = (EditText) findViewById(R.id.e_yanzhengma);

            findViewById(R.id.wangji).setVisibility(View.GONE);
            button = (Button) findViewById(R.id.button_resiter);
            button.setText("确定");
            button.setOnClickListener(this);
            yanzhengma =(Button) findViewById(R.id.yanzhengma);
            yanzhengma.setOnClickListener(this);
        }else {
            setCustomTitle("注册");
            findViewById(R.id.wangji).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_btn_back).setOnClickListener(this);
            findViewById(R.id.yanzhengma).setOnClickListener(this);
            findViewById(R.id.button_resiter).setOnClickListener(this);
            findViewById(R.id.xuanze).setOnClickListener(this);

            yanzhengma = (Button) findViewById(R.id.yanzhengma);
            yanzhengma.setOnClickListener(this);

            e_phone = (EditText) findViewById(R.id.e_phone);
            e_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            e_yanzhengma = (EditText) findViewById(R.id.e_yanzhengma);
            e_yanzhengma.setInputType(InputType.TYPE_CLASS_PHONE);
            e_shenfen = (TextView) findViewById(R.id.e_shenfen);
            e_shenfen.setOnClickListener(this);

            e_password = (EditText) findViewById(R.id.e_password);
            e_queren = (EditText) findViewById(R.id.e_queren);

            e_name = (EditText) findViewById(R.id.e_name);
            e_danwei = (TextView) findViewById(R.id.e_danwei);
            e_danwei.setOnClickListener(this);
            e_zhicheng = (TextView) findViewById(R.id.e_zhicheng);
            e_zhicheng.setOnClickListener(this);

            // Identity picker with two fixed entries, no cycling and the first entry preselected;
            // the chosen label goes into e_shenfen, which later drives both the unit and title
            // checks and the usertype sent on register.
            pvOptions = new OptionsPickerView<>(this);

            options1Items.add("医生");
            options1Items.add("患者");
            pvOptions.setPicker(options1Items,null,null,true);
            pvOptions.setTitle("选择身份");
            pvOptions.setCyclic(false);
            pvOptions.setSelectOptions(0);
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes options1Items, so 0 gives 医生 and 1 gives 患者.
                    String tx = options1Items.get(options1);
                    e_shenfen.setText(tx);
                }
            });
        }

    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.navigation_btn_back:
                finish();
                break;
            case R.id.yanzhengma:
                RLog.i("yanzhengma","yanzhengma");
                huoquyanzhengma();
                break;
            case R.id.button_resiter:
                // Same "from" test as init, so the submit button follows the mode the screen was
                // built in.
                if (getIntent().getStringExtra("from").equals("ForgetPassword")){
                    forgetpassword();
                }else {
                    resiter();
                }
                break;
            case R.id.xuanze:
                pvOptions.show();
                break;
            case R.id.e_danwei:
                // Maps the identity label to type1. Only a doctor opens ProfessionChoiseActivity,
                // with biaoshi "2" and request code 1. A patient does nothing, and with no
                // identity the user is prompted to choose one.
                usertype = e_shenfen.getText().toString();
                if ("医生".equals(usertype)){
                    type1 = "1";
                }else if ("患者".equals(usertype)) {
                    type1 = "2";
                }
                if (type1 == "0"){
                    ToastUtil.showToast(this,"请选择身份");
                }else if (type1 == "1"){
                    intent.setClass(this,ProfessionChoiseActivity.class);
                    intent.putExtra("biaoshi","2");
                    startActivityForResult(intent,1);
                }else if (type1=="2"){
                }
                break;
            case R.id.e_zhicheng:
                // Same identity check as the unit case, but the picker opens with biaoshi "4" and
                // request code 2, and its result fills the title.
                usertype = e_shenfen.getText().toString();
                if ("医生".equals(usertype)){
                    type1 = "1";
                }else if ("患者".equals(usertype)) {
                    type1 = "2";
                }
                if (type1 == "0"){
                    ToastUtil.showToast(this,"请选择身份");
                }else if (type1 == "1"){
                    intent.setClass(this,ProfessionChoiseActivity.class);
                    intent.putExtra("biaoshi","4");
                    startActivityForResult(intent,2);
                }else if (type1 == "2"){

                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 carries the unit name and dw_id, code 2 the title name and zc_id; a
        // cancelled or empty result leaves the earlier id and label as they were.
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null){
                        String danweimingzi = data.getStringExtra("danweiming");
                        dw_id =data.getStringExtra("dw_id");
                        RLog.i("danweimingzi",danweimingzi);
                        e_danwei.setText(danweimingzi);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null){
                        String zhichengming = data.getStringExtra("zhichengming");
                        zc_id =data.getStringExtra("zc_id");
                        RLog.i("zhichengming",zhichengming);
                        e_zhicheng.setText(zhichengming);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void huoquyanzhengma(){
        // type tells the server which flow the code is for: "2" in reset mode, "1" otherwise.
        ephone =e_phone.getText().toString();
        if(getIntent().getStringExtra("from").equals("ForgetPassword")){
            type ="2";
        }else {
            type = "1";
        }
        // The number must pass StringUtil.isMobile before any request is sent, so a bad number
        // neither calls the server nor starts the timer.
        if(!StringUtil.isMobile(ephone)){
            ToastUtil.showToast(ResiterActivity.this,"请填写正确的手机号码");
        }else {
            // The timer starts right after the request is queued, before any reply, so the button
            // locks at once. Code 1000 keeps the countdown running. Code 1105 or a network error
            // cancels it and calls onFinish directly to unlock the button, because cancel alone
            // does not call onFinish. Any other code shows nothing and lets the countdown run out.
            VolleyAquire.requestVerificationcode(ephone, type, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject js) {
                    RLog.i("验证码ephone",ephone);
                    RLog.i("验证码",js.optString("code"));
                    if(js.optString("code").equals("1000")){
                        e_verify = js.optString("yzm");
                        code_toke =js.optString("code_toke");
                        ToastUtil.showToast(ResiterActivity.this,js.optString("msg"));
                    }else if (js.optString("code").equals("1105")){

                        ToastUtil.showToast(ResiterActivity.this,js.optString("msg"));
                        time.cancel();
                        time.onFinish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    onErrrorConnect(ResiterActivity.this);
                    time.cancel();
                    time.onFinish();
                }
            });
            time.start();
        }
    }
    private void resiter(){
        // Checks run in a fixed order and stop at the first failure with one toast: phone present
        // and valid, code present, password present and 6 to 20 characters inclusive, confirmation
        // present and equal, then name and identity. A 5-character password fails the length test,
        // and a mismatch also clears both password fields. Unit and title are not checked.
        phone= e_phone.getText().toString();
        password = e_password.getText().toString();
        queren = e_queren.getText().toString();
        name=e_name.getText().toString();
        workunits = e_danwei.getText().toString();
        zhicheng = e_zhicheng.getText().toString();
        usertype = e_shenfen.getText().toString();
        code =e_yanzhengma.getText().toString();
        if(StringUtil.isEmpty(phone)){
            ToastUtil.showToast(this,"请填写手机号码");
        }else  if(!StringUtil.isMobile(phone)){
            ToastUtil.showToast(this,"请填写正确的手机号码");
        }else if(StringUtil.isEmpty(code)){
            ToastUtil.showToast(this,"请输入验证码");
        }else if(StringUtil.isEmpty(password)){
            ToastUtil.showToast(this,"请填写密码");
        }else if(!(password.length()>=6&&password.length()<=20)){
            ToastUtil.showToast(this,"密码不正确");
        }else if(StringUtil.isEmpty(queren)){
            ToastUtil.showToast(this,"请确认密码");
        }else if(!queren.equals(password)){
            ToastUtil.showToast(this,"两次密码不一致请重新填写！");
            e_password.setText("");
            e_queren.setText("");
        }else if(StringUtil.isEmpty(name)){
            ToastUtil.showToast(this,"请输入姓名");
        }else if(StringUtil.isEmpty(usertype)){
            ToastUtil.showToast(this,"请填写身份");
        }else {
            // Doctor is sent as "1" and patient as "4"; the picker offers no other labels.
            if(usertype.equals("医生")){
                usertype_int ="1";
            }else if(usertype.equals("患者")){
                usertype_int = "4";
            }
            // When the screen was opened with from set to "1106", the openid and flag extras go to
            // the third-party call along with the form values; otherwise a plain registration is
            // sent.
            if (getIntent().getStringExtra("from").equals("1106")){
                VolleyAquire.requestThirdPartyLogin(getIntent().getStringExtra("openid"), getIntent().getStringExtra("flag"), "1",
                        phone,password,code,usertype_int,name,dw_id,zc_id, new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                RLog.i("第三方注册",jsonObject.optString("code"));
                                // On code 1000 the tokens, phone and usertype from the data object
                                // are saved through DataHelper before HomepageActivity opens; this
                                // activity is not finished here.
                                if (jsonObject.optString("code").equals("1000")){
                                    RLog.i("第三方注册",jsonObject.optString("code"));
                                    ToastUtil.showToast(getApplicationContext(),"注册成功");
                                    JSONObject data =  jsonObject.optJSONObject("data");
                                    String u_token = data.optString("u_token");
                                    String r_token = data.optString("r_token");
                                    String usertype = data.optString("usertype");
                                    String name = data.optString("name");
                                    String imgurl = data.optString("imgurl");
                                    String phone = data.optString("username");
                                    String u_id = data.optString("u_id");

                                    DataHelper.getInstance(mContext).putString("u_token", u_token);
                                    DataHelper.getInstance(mContext).putString("r_token", r_token);
                                    DataHelper.getInstance(mContext).putString("phone", phone);
                                    DataHelper.getInstance(mContext).putString("usertype", usertype);

                                    Intent intent = new Intent(ResiterActivity.this,HomepageActivity.class);
                                    startActivity(intent);
                                }else {
                                    // Any other code shows the server's msg and keeps the form as
                                    // entered.
                                    ToastUtil.showToast(getApplicationContext(),jsonObject.optString("msg"));

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                onErrrorConnect(ResiterActivity.this);
                            }
                        });
            }else {
                VolleyAquire.requestRegister(phone, password, code, usertype_int, name,dw_id,zc_id, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject js) {
                        RLog.i(".,.,.,.,.,.,",js.toString());
                        // Plain registration finishes this screen on code 1000, returning to
                        // whatever launched it; any other code shows the server message and keeps
                        // the form.
                        if(js.optString("code").equals("1000")){
                            ToastUtil.showToast(getApplicationContext(),"注册成功");
                            finish();
                        }else{
                            ToastUtil.showToast(getApplicationContext(),js.optString("msg"));

                        }
                    }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onErrrorConnect(ResiterActivity.this);
                    }
                });
            }
        }
    }

    private void forgetpassword(){
        // Reset runs the same checks as register up to the password confirmation, without name or
        // identity.
        phone= e_phone.getText().toString();
        password = e_password.getText().toString();
        queren = e_queren.getText().toString();

        code=e_yanzhengma.getText().toString();
        if(StringUtil.isEmpty(phone)){
            ToastUtil.showToast(this,"请填写手机号码");
        }else  if(!StringUtil.isMobile(phone)){
            ToastUtil.showToast(this,"请填写正确的手机号码");
        }else if(StringUtil.isEmpty(code)){
            ToastUtil.showToast(this,"请输入验证码");
        }else if(StringUtil.isEmpty(password)){
            ToastUtil.showToast(this,"请填写密码");
        }else if(!(password.length()>=6&&password.length()<=20)){
            ToastUtil.showToast(this,"密码不正确");
        }else if(StringUtil.isEmpty(queren)){
            ToastUtil.showToast(this,"请确认密码");
        }else if(!queren.equals(password)){
            ToastUtil.showToast(this,"两次密码不一致请重新填写！");
            e_password.setText("");
            e_queren.setText("");
        }else {
            // Both outcomes show the server's msg text and the screen stays open in either case.
            VolleyAquire.requestForgetPassword(phone, code, password, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (jsonObject.optString("code").equals("1000")){
                        ToastUtil.showToast(ResiterActivity.this,jsonObject.optString("msg"));
                    }else {
                        ToastUtil.showToast(ResiterActivity.this,jsonObject.optString("msg"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    onErrrorConnect(ResiterActivity.this);
                }
            });

        }
    }

    /**
     * Drives the verification button label: each tick disables the button and shows whole seconds
     * left, e.g. 42300 ms left shows "42秒"; finishing enables it again with the retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Also called directly on the code-request failure paths, right after cancel, to
            // restore the button without waiting out the minute.
            yanzhengma.setText("重新验证");
            yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            yanzhengma.setEnabled(false);
            yanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
