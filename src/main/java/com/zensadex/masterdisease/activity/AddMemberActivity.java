/*
 * Collects a new member's details from eleven text fields, validates them when the commit button
 * is pressed and sends them with a group id to the server through VolleyAquire. init binds the
 * views and installs the click handler, and the handler fills the string fields before building
 * the request. A server code of "1000" closes the screen and shows the server message; any other
 * code only shows the message. Touches outside the focused text field also hide the soft keyboard.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class AddMemberActivity extends BaseActivity {

	/**
	 * Input views, bound once in init; they must be bound before the commit handler reads them.
	 */
	private EditText user_name;
	private EditText sex;
	private EditText birthday;
	private EditText id_card_number;
	private EditText phone_number;
	private EditText address;
	private EditText treatment_date;
	private EditText qq;
	private EditText mail;
	private EditText relationship;
	private EditText ever_sick;
	private Button commit;
	/**
	 * Text copies taken on each commit click; esex may later be replaced by a numeric code before
	 * sending.
	 */
	private String euser_name;
	private String esex;
	private String ebirthday;
	private String eid_card_number;
	private String ephone_number;
	private String eaddress;
	private String etreatment_date;
	private String eqq;
	private String email;
	private String erelationship;
	private String eever_sick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member);
		setCustomTitle("添加成员");
		back();
		init();
	}

	private void init() {
		user_name = (EditText) findViewById(R.id.user_name);
		sex = (EditText) findViewById(R.id.sex);
		birthday = (EditText) findViewById(R.id.birthday);
		id_card_number = (EditText) findViewById(R.id.id_card_number);
		phone_number = (EditText) findViewById(R.id.phone_number);
		address = (EditText) findViewById(R.id.address);
		treatment_date = (EditText) findViewById(R.id.treatment_date);
		qq = (EditText) findViewById(R.id.qq);
		mail = (EditText) findViewById(R.id.mail);
		relationship = (EditText) findViewById(R.id.relationship);
		ever_sick = (EditText) findViewById(R.id.ever_sick);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				euser_name = user_name.getText().toString();
				esex = sex.getText().toString();
				ebirthday = birthday.getText().toString();
				eid_card_number = id_card_number.getText().toString();
				ephone_number = phone_number.getText().toString();
				eaddress = address.getText().toString();
				etreatment_date = treatment_date.getText().toString();
				eqq = qq.getText().toString();
				email = mail.getText().toString();
				erelationship = relationship.getText().toString();
				eever_sick = ever_sick.getText().toString();
				// Checks run in field order and stop at the first failure, so one click shows at
				// most one prompt toast and sends nothing. The date, ID card, mobile and email
				// fields must pass a StringUtil format check, while the rest only need to be
				// non-empty.
				if(StringUtil.isEmpty(euser_name)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写姓名");
				}else if(StringUtil.isEmpty(esex)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写性别");
				}else if(!StringUtil.isData(ebirthday)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写生日");
				}else if(!StringUtil.idno(eid_card_number)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写身份证");
				}else if(!StringUtil.isMobile(ephone_number)){
					ToastUtil.showToast(AddMemberActivity.this, "请填手机号");
				}else if(StringUtil.isEmpty(eaddress)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写地址");
				}else if(!StringUtil.isData(etreatment_date)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写就诊日期");
				}else if(StringUtil.isEmpty(eqq)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写QQ");
				}else if(!StringUtil.isEmail(email)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写邮箱");
				}else if(StringUtil.isEmpty(erelationship)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写关系");
				}else if(StringUtil.isEmpty(eever_sick)){
					ToastUtil.showToast(AddMemberActivity.this, "请填写曾患病");
				}else{
					// Only the two exact sex values map to "0" and "1"; any other non-empty text
					// is sent unchanged.
					if(esex.equals("男")){
						esex = "0";
					}else if(esex.equals("女")){
						esex = "1";
					}
					// The group id comes from the launching intent's "gid" extra and is read again
					// for the request; it is null if the extra was not supplied.
					RLog.i("gid", getIntent().getStringExtra("gid"));
					RequestPatientArchivesAddMember(getIntent().getStringExtra("gid"),esex,euser_name,ephone_number,ebirthday,eid_card_number,email,eqq,eaddress,etreatment_date,erelationship,eever_sick);
				}
			}
		});
	}

	/**
	 * 添加成员
	 * @param gid
	 * @param sex
	 * @param user_name
	 * @param phone_number
	 * @param birthday
	 * @param id_card_number
	 * @param mail
	 * @param qq
	 * @param address
	 * @param treatment_date
	 * @param relationship
	 * @param ever_sick
	 */
	private void RequestPatientArchivesAddMember(String gid, String sex,
			String user_name, String phone_number, String birthday,
			String id_card_number, String mail, String qq, String address,
			String treatment_date, String relationship, String ever_sick) {
		
		VolleyAquire.requestPatientArchivesAddMember(gid, sex, user_name, phone_number, birthday, id_card_number, mail, qq, address, treatment_date, relationship, ever_sick, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("添加成员", jsonObject.toString());
				// optString returns an empty string when "code" is missing, so a missing code is
				// handled as a failure.
				if(jsonObject.optString("code").equals("1000")){
					// The toast still uses this activity as its context after finish is called.
					finish();
					ToastUtil.showToast(AddMemberActivity.this, jsonObject.optString("msg"));
				}else{
					ToastUtil.showToast(AddMemberActivity.this, jsonObject.optString("msg"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network or server errors go to the base activity's shared handler, and the
				// screen stays open so the user can retry.
				onErrrorConnect(AddMemberActivity.this);
				
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down decides whether to hide the keyboard; the event is then dispatched
		// normally either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to onTouchEvent when nothing handles
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * on-screen rectangle. For example, a field at left 40, top 200, size 300 by 80 spans x 40 to
	 * 340 and y 200 to 280. A touch at (100, 250) returns false, so the keyboard stays, while
	 * (100, 300) returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Comparisons are strict, so a touch exactly on the field's edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		// A null or non-text focus never hides the keyboard.
		return false;
	}

}
