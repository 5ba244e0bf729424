/*
 * Lets the user type a phone number or a name, then does one of three things depending on the
 * "from" extra that opened the screen: adds a family contact phone, edits or deletes one, or
 * searches for a friend. init sets the title, prompt and button text for the mode and installs a
 * click listener that builds the request. The family-phone modes send the whole phone list as a
 * Gson JSON array through RequestPatientArchivesEditPhone. Friend search goes through
 * requestFriendsSearch, which opens a detail screen or a list screen depending on how many results
 * come back. dispatchTouchEvent and isShouldHideInput hide the soft keyboard when the user taps
 * outside the focused EditText.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyteacherAdapter;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity {

    private EditText name_phone;
    private Button addfriend_button;
    private TextView title_sdfsfdfdf;
    /**
     * Launch mode, read from the intent in onCreate. It is compared with "FamilyInfoActivity",
     * "FamilyPhoneAdapter" and "AddressListFragment". Any other value keeps the layout's default
     * labels and falls through to friend search on click.
     */
    private String from="";
    private String Sname_phone;    //获取输入的电话或姓名
    /**
     * Index into mDataList of the phone being edited. It is set only in FamilyPhoneAdapter mode
     * and defaults to 0 when the extra is absent.
     */
    private int position;
    private List<PersonalInfoentity> datalist;
    /**
     * Phone list passed in for edit mode. The non-empty edit path changes this list in place
     * before sending it.
     */
    private List<String> mDataList;
    private MyteacherAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Must be read before init, because init and its click listener branch on this value.
        from = getIntent().getStringExtra("from");
        back();
        init();
    }

    private void init() {
        title_sdfsfdfdf = (TextView)findViewById(R.id.title_sdfsfdfdf);
        name_phone = (EditText) findViewById(R.id.name_phone);
        name_phone.clearFocus();
        addfriend_button = (Button) findViewById(R.id.addfriend_button);
        /**
         * 从家庭联系人添加界面跳过来
         */
        if (from.equals("FamilyInfoActivity")) {  //从家庭联系人页面跳转过来
            setCustomTitle("添加电话");
            addfriend_button.setText("提交");
            title_sdfsfdfdf.setText("请输入电话号码");
        } else if (from.equals("FamilyPhoneAdapter")) {  //从家庭联系人修改页面跳转过来
            setCustomTitle("修改电话");
            title_sdfsfdfdf.setText("请修改电话号码");
            position = getIntent().getIntExtra("position", 0);
            mDataList = (List<String>) getIntent().getSerializableExtra("mDataList");
            // Prefills the field with the number at position so the user changes it instead of
            // retyping it.
            name_phone.setText(mDataList.get(position));
            addfriend_button.setText("提交");
        }else if (from.equals("AddressListFragment")) {
            title_sdfsfdfdf.setText("输入对方的号码或姓名");
            setCustomTitle("添加好友");
            addfriend_button.setText("添加好友");
        }
        addfriend_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sname_phone = name_phone.getText().toString();
                if (from.equals("FamilyInfoActivity")) {
                    if (StringUtil.isEmpty(Sname_phone)) {
                        ToastUtil.showToast(AddFriendActivity.this, "请填写内容");
                    } else {
                        // The existing numbers come from the "phonelist" extra. A missing list
                        // becomes empty, so the typed number is then the only entry sent.
                        List<String> phonelist = (List<String>) getIntent().getSerializableExtra("phonelist");
                        if (phonelist==null){
                            phonelist=new ArrayList<String>();
                        }
                        // Appends to a separate mutable ArrayList rather than the object taken
                        // from the intent. For example, ["111"] plus input "222" is sent as
                        // ["111","222"].
                        phonelist = new ArrayList<String>(phonelist);
                        phonelist.add(Sname_phone);
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(phonelist);
                        RLog.i("jsonStr", jsonStr.toString());
                        RequestPatientArchivesEditPhone(getIntent().getStringExtra("gid"), jsonStr);
                    }
                } else if (from.equals("FamilyPhoneAdapter")) {
                    // In edit mode, an empty field means delete: a copy without the entry at
                    // position is sent. For example, ["111","222"] with position 1 sends ["111"].
                    if (StringUtil.isEmpty(Sname_phone)){
                        List<String> newList = new ArrayList<String>(mDataList);
                        newList.remove(position);
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(newList);
                        RLog.i("jsonStrxiugai", jsonStr.toString());
                        RequestPatientArchivesEditPhone(getIntent().getStringExtra("gid"), jsonStr);
                    }else {
                        // Replaces the entry at the same index so the order is kept. For example,
                        // position 0 with input "333" turns ["111","222"] into ["333","222"].
                        mDataList.remove(position);
                        mDataList.add(position, Sname_phone);
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(mDataList);
                        RLog.i("jsonStrxiugai", jsonStr.toString());
                        RequestPatientArchivesEditPhone(getIntent().getStringExtra("gid"), jsonStr);
                    }

                } else {
                    // Friend-search mode: empty input only shows a toast and sends no request.
                    if (StringUtil.isEmpty(Sname_phone)){
                        ToastUtil.showToast(AddFriendActivity.this, "请填写内容");
                    }else {
                        requestFriendsSearch(Sname_phone);
                    }

                }
            }
        });
    }

    /**
     * 请求修改电话接口
     */
    private void RequestPatientArchivesEditPhone(String gid, String phone) {
        // phone is the full JSON array of numbers, not a single number. Server code "1000" counts
        // as success and closes the screen. Any other code keeps the screen open and only shows
        // the server's msg.
        VolleyAquire.requestPatientArchivesEditPhone(gid, phone, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("修改家庭电话", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    ToastUtil.showToast(AddFriendActivity.this, jsonObject.optString("msg"));
                    finish();
                } else {
                    ToastUtil.showToast(AddFriendActivity.this, jsonObject.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(AddFriendActivity.this);
            }
        });
    }
    /**
     * 请求搜索接口
     */
    private void requestFriendsSearch(String s) {
        // The dialog is kept in the shared loadingDialog field so the success listener below can
        // dismiss it.
        loadingDialog=showProgress(this);
        // Sends the typed text with "0" and "15" as further arguments. The response's "data"
        // string is parsed by Gson into a list of PersonalInfoentity.
        VolleyAquire.requestFriendsSearch(s, "0", "15", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("搜索的接口", js.toString());
                if (js.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    String data = js.optString("data");
                    java.lang.reflect.Type type = new TypeToken<List<PersonalInfoentity>>() {
                    }.getType();
                    datalist = gson.fromJson(data, type);
                    if (datalist != null) {
                        // Routes by result count. Zero shows "user not found". Exactly one opens
                        // FriendsDetailsActivity with that entity as "datalist" and "biaoshi" set
                        // to "1". More than one opens NewfriendslistActivity with the typed text
                        // as "phone".
                        if (datalist.size()==0){
                            ToastUtil.showShort(AddFriendActivity.this,"未搜索到该用户");
                        }else if (datalist.size() ==1){
                            Intent intent =new Intent(AddFriendActivity.this,FriendsDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("datalist",(Serializable) datalist.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("biaoshi","1");
                            startActivity(intent);
                        }else {
                            Intent intent =new Intent(AddFriendActivity.this,NewfriendslistActivity.class);
                            intent.putExtra("phone",name_phone.getText().toString());
                            startActivity(intent);
                        }
                    }else {
                        ToastUtil.showShort(AddFriendActivity.this,"未搜索到该用户");
                    }
                }
                // Runs for every response code, including non-"1000" codes, which show nothing
                // else. The field is nulled so a later search starts without a stale dialog.
                if (loadingDialog !=null){
                    loadingDialog.dismiss();
                    loadingDialog=null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(AddFriendActivity.this);
            }
        });

    }


    /**
     * 点击空白隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, hides the keyboard if the tap falls outside the focused EditText. The
        // event is still dispatched normally so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the tap lies outside its bounds, taken from
     * getLocationInWindow. A null or non-EditText focus returns false. For example, with a box at
     * left 40, top 200, size 600x100, a tap at (100,250) returns false and (100,350) returns true.
     * Points exactly on an edge count as outside because the comparisons are strict.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
