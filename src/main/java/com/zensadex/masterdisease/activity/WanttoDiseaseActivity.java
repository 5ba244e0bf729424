/*
 * Lets a user enter the value in the Yibi field and then either submit an application through
 * VolleyAquire.requestWenbingIapply or go to PersonInformationActivity to complete their profile
 * first. Each time the screen resumes, requestUserInformation reloads the profile into the
 * m-prefixed fields and the mzizhizhengshu list. Those fields are only read when the user chooses
 * the profile-completion button, which copies them as extras into the Intent for
 * PersonInformationActivity. A field stays null until a response with code "1000" has been parsed.
 * So the extras depend on that request finishing before the button is pressed.
 */
package com.zensadex.masterdisease.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WanttoDiseaseActivity extends BaseActivity implements View.OnClickListener{
    private ImageView navigation_btn_back;
    private EditText Yibi;
    private TextView wenzi;
    private Button bt_next;
    /**
     * e_yibi holds the text of the Yibi field. It is read again in onClick and
     * requestWenbingIapply, so those methods always use the current input.
     */
    private String yibi,e_yibi;
    /**
     * These fields mirror one profile record from requestUserInformation, one per server key. They
     * exist only to be forwarded as Intent extras in showAlertDialog.
     */
    private String mqianzhui,mphoto,aaa,mjieshaoren,memail,mphone,musername,mjingli,mconversation,
    mteachsub,mteachsub_name,musertype,mage,midcard,mwechat,mqq,mworkspace,mxueli,mworkspace_name,
    mzhicheng,mzhicheng_name,mtechang,mjianjie,mzhiwu,mkeshi,mkeshi_name,mteach,mworktime,
    mschooltime,mlimit,mcooperation;

    /**
     * Certificate entries from the "zizhizhengshu" JSON array, each stored as its string form. The
     * list is replaced wholesale on every successful parse.
     */
    private ArrayList<String> mzizhizhengshu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanttoteacher);
        navigation_btn_back = (ImageView) findViewById(R.id.navigation_btn_back);
        navigation_btn_back.setOnClickListener(this);
        Yibi = (EditText) findViewById(R.id.yibi);
        // The field is normally empty at this point, so this value only seeds e_yibi; onClick
        // reads the field again before using it.
        e_yibi = Yibi.getText().toString();
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);
        wenzi = (TextView) findViewById(R.id.wenzi);
        wenzi.setText(  "输入您期望的咨询医币数量");
        setCustomTitle("我要当专家");

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
            case R.id.bt_next:
                // Re-read here so the check sees what the user typed, not the value captured in
                // onCreate.
                e_yibi = Yibi.getText().toString();
                // An empty value shows a toast and leaves the switch without opening the dialog,
                // so no request is sent.
                if (StringUtil.isEmpty(e_yibi)){
                    ToastUtil.showToast(this, "请输入您期望的咨询医币数量");
                    break;
                }
                showAlertDialog(bt_next);
                break;
        }
    }

    /**
     * Builds a two-button dialog. One button submits the application straight away. The other
     * sends the user to edit their profile, and what it does depends on the "from" extra this
     * activity was started with.
     */
    public void showAlertDialog(View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("填写完整的个人信息有助于您的申请通过");
        builder.setTitle("提示");
        builder.setPositiveButton("继续申请", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request is only queued here, and finish() runs right after it. The response
                // callbacks therefore fire while the activity is already finishing.
                requestWenbingIapply();
                finish();
            }
        });
        builder.setNegativeButton("完善信息", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // When opened from PersonInformationActivity, closing this screen is enough. That
                // screen is not started again here.
                if (getIntent().getStringExtra("from").equals("PersonInformationActivity")){
                    finish();
                    dialog.dismiss();
                }
                else if (getIntent().getStringExtra("from").equals("WanttoDiseaseActivity")){
                    Intent intent = new Intent(WanttoDiseaseActivity.this,PersonInformationActivity.class);
                    // Each extra key is the field name with a leading underscore, for example
                    // mphone becomes "_phone". The receiving screen reads these exact keys.
                    intent.putExtra("appearexpandable","yes");
                    intent.putExtra("_qianzhui",mqianzhui);
                    intent.putExtra("_photo",mphoto);
                    RLog.i("intentphoto",mphoto);
                    // If the certificate array was missing or failed to parse, mzizhizhengshu may
                    // still be null here.
                    intent.putStringArrayListExtra("_zizhi",mzizhizhengshu);
                    intent.putExtra("_name",musername);
                    intent.putExtra("_usertype",musertype);
                    intent.putExtra("_phone",mphone);
                    intent.putExtra("_age",mage);
                    intent.putExtra("_idcard",midcard);
                    intent.putExtra("_wechat",mwechat);
                    intent.putExtra("_qq",mqq);
                    intent.putExtra("_email",memail);
                    intent.putExtra("_workspace",mworkspace);
                    intent.putExtra("_workspace_name",mworkspace_name);
                    intent.putExtra("_zhicheng",mzhicheng);
                    intent.putExtra("_zhicheng_name",mzhicheng_name);
                    intent.putExtra("_zhiwu",mzhiwu);

                    intent.putExtra("_keshi",mkeshi);
                    intent.putExtra("_keshi_name",mkeshi_name);
                    intent.putExtra("_techang",mtechang);
                    intent.putExtra("_jianjie",mjianjie);

                    intent.putExtra("_jieshaoren",mjieshaoren);
                    intent.putExtra("_teach",mteach);
                    intent.putExtra("_conversation",mconversation);
                    intent.putExtra("_teachsub",mteachsub);
                    intent.putExtra("_teachsub_name",mteachsub_name);
                    intent.putExtra("_worktime",mworktime);
                    intent.putExtra("_xueli",mxueli);
                    intent.putExtra("_schooltime",mschooltime);
                    intent.putExtra("_limit",mlimit);
                    intent.putExtra("_cooperation",mcooperation);
                    intent.putExtra("_jingli",mjingli);
                    // The new screen is started before this one finishes. When the user comes back
                    // through the "from" flow, a fresh instance is created.
                    startActivity(intent);
                    WanttoDiseaseActivity.this.finish();
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }
    /**
     *申请成为问病专家
     */
    public void requestWenbingIapply(){
        // Read again so the request uses the field's current text. The positive button calls this
        // method only after onClick has checked that the text is non-empty.
        e_yibi = Yibi.getText().toString();
        VolleyAquire.requestWenbingIapply(e_yibi, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                // Codes 1000 and 1105 both show the server message and close the screen. Any other
                // code is ignored without feedback. A network error shows a short notice.
                if (js.optString("code").equals("1000")){
                    Toast.makeText(WanttoDiseaseActivity.this, js.optString("msg"), Toast.LENGTH_SHORT).show();
                    WanttoDiseaseActivity.this.finish();
                }else if (js.optString("code").equals("1105")){
                    Toast.makeText(WanttoDiseaseActivity.this, js.optString("msg"), Toast.LENGTH_SHORT).show();
                    WanttoDiseaseActivity.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(WanttoDiseaseActivity.this);
            }
        });
    }
    /**
     * 个人资料详情获取
     */
    public void requestUserInformation(){
        // Loads the signed-in user's profile and copies each value into its field. A code other
        // than "1000" leaves all fields unchanged. A network error goes to onErrrorConnect.
        VolleyAquire.requestUserInformation( new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("requestUserInformation",jsonObject.toString() );
                if (jsonObject.optString("code").equals("1000")){
                    RLog.i("datadezhi",jsonObject.optString("data"));
                    // optJSONObject returns null when "data" is absent or not an object. The
                    // optString calls below would then throw.
                    JSONObject personal = jsonObject.optJSONObject("data");
                    // optString returns an empty string for a missing key, so a profile without a
                    // value gives "" rather than null.
                    mqianzhui = personal.optString("qianzhui");
                    mphoto = personal.optString("imgurl");
                    RLog.i("djfoisfjo",mphoto);
                    musername = personal.optString("name");
                    musertype = personal.optString("usertype");
                    // The "username" key is stored as the phone number and forwarded as "_phone".
                    mphone = personal.optString("username");
                    mage = personal.optString("age");
                    midcard = personal.optString("idcard");
                    mwechat = personal.optString("wechat");
                    mqq = personal.optString("qq");
                    memail= personal.optString("email");
                    mworkspace = personal.optString("workunits");
                    mworkspace_name = personal.optString("workunits_name");
                    mzhicheng = personal.optString("zhicheng");
                    mzhicheng_name = personal.optString("zhicheng_name");
                    mzhiwu = personal.optString("zhiwu");
                    mkeshi = personal.optString("department");
                    mkeshi_name = personal.optString("department_name");
                    mtechang = personal.optString("specialty");
                    mjianjie = personal.optString("introduction");
                    mjieshaoren = personal.optString("introducer");
                    mteach = personal.optString("teachyb");
                    mconversation = personal.optString("consultyb");
                    mteachsub = personal.optString("professiona");
                    mteachsub_name = personal.optString("professiona_name");
                    mworktime = personal.optString("inthetime");
                    mxueli = personal.optString("higschool");
                    mschooltime = personal.optString("degreetime");
                    mlimit = personal.optString("scopeprac");
                    mcooperation = personal.optString("cooppro");
                    mjingli = personal.optString("workexp");
                    try {
                        // getJSONArray throws when the key is missing or not an array. The catch
                        // then leaves mzizhizhengshu as it was, which is null before the first
                        // successful load.
                        JSONArray zhengshu = personal.getJSONArray("zizhizhengshu");
                        RLog.i("oidfjosdf",zhengshu.toString());
                        // The list is sized to the array length. For example, an array of 3
                        // entries yields a list of 3 strings, in the same order.
                        mzizhizhengshu = new ArrayList<>(zhengshu.length());
                        for (int i = 0; i <zhengshu.length() ; i++) {
                            // Each element is turned into a string whatever its JSON type, so
                            // numbers and objects are kept in their text form.
                            String zhi = zhengshu.get(i).toString();
                            mzizhizhengshu.add(zhi);
                        }
                        RLog.i("modsfjdsoafn",mzizhizhengshu.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(WanttoDiseaseActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded on every resume. Returning from another screen therefore
        // refreshes the fields before they can be forwarded again.
        requestUserInformation();
    }
}
