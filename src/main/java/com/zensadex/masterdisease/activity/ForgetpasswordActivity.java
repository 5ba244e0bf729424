/*
 * Resets a password: the user requests a verification code for a phone number, then submits phone,
 * code and the new password. Every code request starts TimeCount, a 60-second countdown that
 * disables the resend button. A failed or errored request cancels it and calls onFinish so the
 * button is re-enabled at once. Submit validates the form in a fixed order and shows only the
 * first failure. onDestroy cancels the timer.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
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

/**
 * 忘记密码
 */
public class ForgetpasswordActivity extends BaseActivity implements View.OnClickListener{
	private EditText e_phone, e_password,e_queren,e_yanzhengma;
	private Button button,yanzhengma;//重新发送
	private String type;
	/**
	 * 60000 ms counted in 1000 ms ticks; for example, 45000 ms remaining shows "45秒" on the resend
	 * button.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		setCustomTitle("忘记密码");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so no further ticks touch the button after the activity is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * @Description  界面控件显示
	 */
	private void initView(){
		e_phone = (EditText) findViewById(R.id.e_phone);
		e_phone.requestFocus();
		e_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		e_password = (EditText) findViewById(R.id.e_password);
		e_queren = (EditText) findViewById(R.id.e_queren);
		e_yanzhengma = (EditText) findViewById(R.id.e_yanzhengma);
		e_yanzhengma.setInputType(InputType.TYPE_CLASS_PHONE);
		button = (Button) findViewById(R.id.button_resiter);
		yanzhengma=(Button) findViewById(R.id.yanzhengma);//重新发送验证码
		button.setText("确定");
		button.setOnClickListener(this);
		yanzhengma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_resiter:
			e_phone.setInputType(InputType.TYPE_CLASS_PHONE);
			String phone = e_phone.getText().toString();
			String password = e_password.getText().toString();
			String queren= e_queren.getText().toString();
			String code = e_yanzhengma.getText().toString();
			// Checks run in this order and stop at the first failure, so the user sees one toast
			// per tap.
			if (StringUtil.isEmpty(phone)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.null_phone));
			}else if (!StringUtil.isMobile(phone)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.error_phone));
			}else if (StringUtil.isEmpty(code)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.null_code));
			}else if (StringUtil.isEmpty(password)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.null_password));
			}else if (password.length()<6 || password.length()>20) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.error_length_psw));
			}else if (StringUtil.isEmpty(queren)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.null_confirm_psw));
			}else if (!queren.equals(password)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.different_psw));
				// On a mismatch, both password fields are cleared so the user retypes both.
				e_password.setText("");
				e_queren.setText("");
			}else {
				requestForgetPassword(phone,code,password);
			}
			break;
		case R.id.yanzhengma:
			String ephone = e_phone.getText().toString();
			// A code is requested only for a number that passes isMobile.
			if (!StringUtil.isMobile(ephone)) {
				ToastUtil.showToast(ForgetpasswordActivity.this, getString(R.string.error_phone));
			}else {
				requestVerificationcode(ephone);
			}
		default:
			break;
		}
	}
/*********************************************************************************************/
	/*
	 * 请求验证码
	 */
	private void requestVerificationcode(String ephone) {
		// The type value "2" is sent unchanged with the code request.
		type="2";
		loadingDialog = showProgress(ForgetpasswordActivity.this);
		VolleyAquire.requestVerificationcode(ephone,type, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("验证码", js.toString());
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				if (js.optString("code").equals("1000")) {
					ToastUtil.showToast(ForgetpasswordActivity.this, js.optString("msg"));
				} else {
					ToastUtil.showToast(ForgetpasswordActivity.this, js.optString("msg"));
					// Cancelling and then calling onFinish directly restores the button's text and
					// enabled state immediately instead of waiting out the countdown.
					time.cancel(); 
					time.onFinish();
				}
			}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						time.cancel(); 
						time.onFinish();
						onErrrorConnect(ForgetpasswordActivity.this);
					}
				});
		// The timer starts right after the request is sent, before any reply, so the button is
		// disabled while the request is in flight.
		time.start();
	}
	
	/**
	 * 忘记密码
	 * @param phone
	 * @param code
	 * @param password
	 */
	private void requestForgetPassword(String phone, String code,String password) {
		loadingDialog = showProgress(ForgetpasswordActivity.this);
		VolleyAquire.requestForgetPassword(phone, code, password, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("忘记密码", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					ToastUtil.showToast(ForgetpasswordActivity.this, jsonObject.optString("msg"));
					finish();
				} else {
					ToastUtil.showToast(ForgetpasswordActivity.this, jsonObject.optString("msg"));
				}
				// The dialog is dismissed after the toast in both outcomes, including after
				// finish() on success.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A network failure shows the connection error through onErrrorConnect.
				onErrrorConnect(ForgetpasswordActivity.this);
			}
		});
	}
/**************************************************************************************************/
	//计时器
	class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
 
        @Override
        public void onFinish() {//计时完毕时触发
        	yanzhengma.setText("重新验证");
        	yanzhengma.setEnabled(true);
        }
 
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
        	// Each tick disables the button again and shows the whole seconds remaining, using
        	// integer division of the milliseconds.
        	yanzhengma.setEnabled(false);
        	yanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }
     }
 
}
