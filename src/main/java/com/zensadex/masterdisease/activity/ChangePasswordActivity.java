/*
 * Lets a signed-in user change their password. onCreate inflates the form, and init wires the
 * single button to onClick. onClick checks the three fields in a fixed order and toasts the first
 * problem it finds. Only when every check passes does requestUserChangepass send the old and new
 * passwords behind a progress dialog. A response code of "1000" stores the new password under
 * "remember_password" and closes the screen, while any other code toasts the server's "msg".
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText yuanmima, newpassword, querenpassword;
	private Button button_changepassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		setCustomTitle("修改密码");
		init();
	}

	private void init() {

		yuanmima = (EditText) findViewById(R.id.yuanmima);
		newpassword = (EditText) findViewById(R.id.newpassword);
		querenpassword = (EditText) findViewById(R.id.querenpassword);

		button_changepassword = (Button) findViewById(R.id.button_changepassword);
		button_changepassword.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_changepassword:
			String old_str = yuanmima.getText().toString();
			String new_str = newpassword.getText().toString();
			String new_sure_str = querenpassword.getText().toString();
			// Checks stop at the first failure, so empty fields are reported before length or
			// mismatch. An old password whose length is outside 6 to 20 (for example 5 characters)
			// is rejected locally without asking the server.
			if (StringUtil.isEmpty(old_str)) {
				ToastUtil.showToast(this, "请输入原密码");
			} else if (StringUtil.isEmpty(new_str)) {
				ToastUtil.showToast(this, "请输入新密码");
			} else if (StringUtil.isEmpty(new_sure_str)) {
				ToastUtil.showToast(this, "请确认新密码");
			} else if (old_str.length() < 6 || old_str.length() > 20) {
				ToastUtil.showToast(this, "旧密码不正确");
			} else if (!new_str.equals(new_sure_str)) {
				ToastUtil.showToast(this, "两次密码不一致请重新填写");
				newpassword.setText("");
				querenpassword.setText("");
			} else if (new_str.length() < 6 || new_str.length() > 20) {
				ToastUtil.showToast(this, "新密码为6-20位字母或数字");
			} else {
				requestUserChangepass(old_str, new_str);
			}
			break;
		default:
			break;
		}

	}

	private void requestUserChangepass(String old_psw, String new_psw) {
		loadingDialog = showProgress(ChangePasswordActivity.this);
		VolleyAquire.requestUserChangepass(old_psw, new_psw,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("修改登录密码", js.toString());
						if (js.optString("code").equals("1000")) {
							ToastUtil.showToast(getApplicationContext(), "修改成功");
							// Keeps the locally remembered password in step with the one just
							// accepted by the server.
							DataHelper.getInstance(getApplicationContext()).putString("remember_password", new_psw);
							finish();
						} else {
							ToastUtil.showToast(getApplicationContext(),
									js.optString("msg"));
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						onErrrorConnect(ChangePasswordActivity.this);
					}
				});
	}
}
