/*
 * Builds the profile tab: the header (name, phone, avatar and role label) is first filled from the
 * user cached in MasterDiseaseApplication, then refreshed on every resume by a server request
 * whose "data" object is stored back into the application and kept in userInfo. The role code
 * decides the label and, for "4", hides the wallet and points rows. userInfo must be non-null
 * before the profile row can open, and that row passes its fields to the patient screen. The other
 * rows each start one activity. Logout wipes the remembered credentials and token, logs out of
 * RongIM and restarts the app at LoginActivity in a fresh task. A cached user must exist before
 * the view is created, because both startup methods read it.
 */
package com.zensadex.masterdisease.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.HomepageActivity;
import com.zensadex.masterdisease.activity.JiJiaoAdvice;
import com.zensadex.masterdisease.activity.LoginActivity;
import com.zensadex.masterdisease.activity.MyCostActivity;
import com.zensadex.masterdisease.activity.MyMarkActivity;
import com.zensadex.masterdisease.activity.MyPurseActivity;
import com.zensadex.masterdisease.activity.MySetActivity;
import com.zensadex.masterdisease.activity.PatientPersonInformationActivity;
import com.zensadex.masterdisease.activity.PersonInformationActivity;
import com.zensadex.masterdisease.entity.UserInfo;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mhead;
    private TextView tvName;
    private TextView tvidentity;
    private TextView phonenum;
    private LinearLayout purse;
    private LinearLayout xuefen;
    private LinearLayout layout_my_cost;
    /**
     * Values copied from the cached user by initData, used only to paint the header once at view
     * creation.
     */
    private String usertype_str,photo_str,username_str,phone_str,qianzhui_str;
    /**
     * Last "data" object from a profile answer with code "1000"; null until such an answer
     * arrives, which is what onClick checks before opening the profile.
     */
    private JSONObject userInfo;
    /**
     * Header values taken from the latest server answer. musertype is set only by getIdentity from
     * the cached user, never from the server answer.
     */
    private String musername;
    private String mphoto;
    private String mphone;
    private String musertype;
    private String mqianzhui;
    /**
     * Shows the default portrait while loading, on failure and for an empty URI; caches in memory
     * and on disk, and clears the old bitmap before each load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_portrait)
            .showImageOnFail(R.mipmap.default_portrait)
            .showImageOnLoading(R.mipmap.default_portrait)
            .cacheInMemory(true).cacheOnDisk(true)
            .resetViewBeforeLoading(true).build();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        setCustomTitle(view, "我");
        view.findViewById(R.id.navigation_btn_back).setVisibility(View.GONE);
        purse = (LinearLayout) view.findViewById(R.id.layout_personal_purse);
        xuefen = (LinearLayout) view.findViewById(R.id.layout_personal_xuefen);

        mhead = (ImageView) view.findViewById(R.id.cover_user_photo);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvidentity = (TextView) view.findViewById(R.id.tv_identity);
        phonenum = (TextView) view.findViewById(R.id.phone_number);
        layout_my_cost = (LinearLayout) view.findViewById(R.id.layout_my_cost);

        view.findViewById(R.id.layout_personal_sec).setOnClickListener(this);
        view.findViewById(R.id.layout_personal_message).setOnClickListener(this);
        view.findViewById(R.id.bt_logout).setOnClickListener(this);
        view.findViewById(R.id.layout_personal_zixun).setOnClickListener(this);
        purse.setOnClickListener(this);
        xuefen.setOnClickListener(this);
        layout_my_cost.setOnClickListener(this);
        // getIdentity must run so that musertype is set before any click or server answer reads
        // it; initData then paints the cached values right away, before the network answer.
        getIdentity();
        initData();


        return view;


    }

    /**
     * Needs a cached user whose usertype is non-null, since equals is called on it. The avatar URL
     * is the prefix and path joined, e.g. "p/" + "a.jpg" gives "p/a.jpg".
     */
    public void initData(){
            qianzhui_str = MasterDiseaseApplication.app.getUserInfo().getQianzhui();
            photo_str= MasterDiseaseApplication.app.getUserInfo().getImgurl();
            username_str= MasterDiseaseApplication.app.getUserInfo().getName();
            usertype_str= MasterDiseaseApplication.app.getUserInfo().getUsertype();
            // The phone line shows the account's username field, the same field
            // requestUserInformation uses.
            phone_str= MasterDiseaseApplication.app.getUserInfo().getUsername();

            tvName.setText(username_str);
            phonenum.setText("手机号："+phone_str);
            ImageLoader.getInstance().displayImage(qianzhui_str+photo_str, mhead, options);
            // Codes "1" to "5" map to role labels; "4" also hides the wallet and points rows; any
            // other code hides the label.
            if(usertype_str.equals("1"))  {
                tvidentity.setText("医生");
            }else if(usertype_str.equals("2")){
                tvidentity.setText("导师");
            }else if(usertype_str.equals("3")){
                tvidentity.setText("专家");
            }else if(usertype_str.equals("4")){
                tvidentity.setText("患者");
                purse.setVisibility(View.GONE);
                xuefen.setVisibility(View.GONE);
            }else if(usertype_str.equals("5")){
                tvidentity.setText("导师专家");
            }else
            {
                tvidentity.setVisibility(View.GONE);
            }
    }


    /**
     * Stores the cached role in musertype for later use by onClick and requestUserInformation, and
     * hides the wallet and points rows for code "4".
     */
    public void getIdentity(){

            musertype= MasterDiseaseApplication.app.getUserInfo().getUsertype();
            if(musertype.equals("4")){//患者没有我的雪分，我的钱包
                purse.setVisibility(View.GONE);
                xuefen.setVisibility(View.GONE);
            }
    }

    /**
     * Repaints the header from explicit values, with the same role mapping as initData. Rows and
     * the label are only ever hidden here, never shown again, so a hidden label stays hidden.
     */
    public  void visibleData(String name,String phone,String type,String photo,String qianzhui){
        ImageLoader.getInstance().displayImage(qianzhui+photo, mhead, options);
        tvName.setText(name);
        phonenum.setText("手机号："+phone);
        if(type.equals("1"))  {
            tvidentity.setText("医生");
        }else if(type.equals("2")){
            tvidentity.setText("导师");
        }else if(type.equals("3")){
            tvidentity.setText("专家");
        }else if(type.equals("4")){
            tvidentity.setText("患者");
            purse.setVisibility(View.GONE);
            xuefen.setVisibility(View.GONE);
        }else if(type.equals("5")){
            tvidentity.setText("导师专家");
        }else
        {
            tvidentity.setVisibility(View.GONE);
        }

    }

    /**
     * 当视图可见的时候执行
     **/
    @Override
    public void onResume() {
        // Runs on every resume, so coming back from a screen started here re-fetches the profile;
        // the header changes only once the asynchronous answer arrives.
        requestUserInformation();
        super.onResume();

    }


    /**
     * Left empty; loading happens in onCreateView and onResume instead.
     */
    @Override
    protected void lazyLoad() {



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_personal_message:
                if (userInfo != null) {                    //跳转到个人信息页面
                    // Patients get their full profile passed as extras from the server JSON. The
                    // phone extra comes from "mobile", not "username". Other roles open
                    // PersonInformationActivity with no extras.
                    if (musertype.equals("4")){
                        Intent intent = new Intent(getActivity(), PatientPersonInformationActivity.class);
                        intent.putExtra("_qianzhui", userInfo.optString("qianzhui"));
                        intent.putExtra("_photo", userInfo.optString("imgurl"));
                        intent.putExtra("_name", userInfo.optString("name"));
                        intent.putExtra("_usertype", userInfo.optString("usertype"));
                        intent.putExtra("_phone", userInfo.optString("mobile"));
                        intent.putExtra("_age", userInfo.optString("age"));
                        intent.putExtra("_idcard", userInfo.optString("idcard"));
                        intent.putExtra("_wechat", userInfo.optString("wechat"));
                        intent.putExtra("_qq", userInfo.optString("qq"));
                        intent.putExtra("_email", userInfo.optString("email"));
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(getActivity(), PersonInformationActivity.class));
                    }

                } else {
                    // userInfo is still null, meaning no successful profile answer has arrived
                    // yet.
                    ToastUtil.showShort(getActivity(),"您的网络似乎出了点小问题");

                }
                break;
            case R.id.layout_personal_purse:
                //跳转到我的钱包页面
                startActivity(new Intent(getActivity(), MyPurseActivity.class));
                break;
            case R.id.layout_personal_xuefen:
                //跳转到我的雪分页面
                startActivity(new Intent(getActivity(), MyMarkActivity.class));
                break;
            case R.id.layout_my_cost:
                //跳转到我的消费页面
                startActivity(new Intent(getActivity(), MyCostActivity.class));
                break;
            case R.id.layout_personal_sec:
                //跳转到设置页面
                startActivity(new Intent(getActivity(), MySetActivity.class));
                break;
            case R.id.layout_personal_zixun:
                //跳转到咨询页面
                startActivity(new Intent(getActivity(), JiJiaoAdvice.class));
                break;
            case R.id.bt_logout:
                //退出登录
                MasterDiseaseApplication.app.setUserInfo(getGson().fromJson("",UserInfo.class));
                if(RongIM.getInstance() != null)//融云logout
                    RongIM.getInstance().logout();
                // Blanks the remembered phone, password and token, so nothing is left for a later
                // automatic login.
                DataHelper.getInstance(getActivity()).putString("remember_phone","");
                DataHelper.getInstance(getActivity()).putString("remember_password","");
                DataHelper.getInstance(getActivity()).putString("u_token","");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK makes the login screen the only activity of a fresh
                // task. NEW_TASK is also what allows the start from the application context below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // If a home activity still exists, the login screen is started from it and it is
                // finished; otherwise the application context starts it.
                Activity ac = HomepageActivity.getExist();
                if(ac != null){
                    ac.startActivity(intent);
                    ac.finish();
                }else {
                    MasterDiseaseApplication.ThisApplication.startActivity(intent);
                }
                getActivity().finish();
                break;
        }
    }


    /**
     * Asynchronous profile fetch. Code "1000" with a "data" object updates userInfo, the
     * application's cached user and the header. Any other code shows the server's "msg" as a
     * toast. Network errors are ignored.
     */
    public void requestUserInformation() {
        VolleyAquire.requestUserInformation(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("获取个人信息",jsonObject.toString());

                if (jsonObject != null) {
                    if (jsonObject.optString("code").equals("1000")) {
                        userInfo = jsonObject.optJSONObject("data");
                        // Turns the object back into JSON text for Gson; it is used only when
                        // userInfo is non-null.
                        String ret = String.valueOf(userInfo);
                        if (userInfo != null){
                            MasterDiseaseApplication.app.setUserInfo(getGson().fromJson(ret,UserInfo.class));

                            musername = userInfo.optString("name");
                            mqianzhui = userInfo.optString("qianzhui");
                            mphone = userInfo.optString("username");
                            mphoto = userInfo.optString("imgurl");
                            // Passes the role code read at view creation, not the server's
                            // "usertype".
                            visibleData(musername, mphone, musertype, mphoto, mqianzhui);
                        }
                    } else {
                        ToastUtil.showShort(getActivity(),jsonObject.optString("msg"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
    }


}
