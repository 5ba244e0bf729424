/*
 * Changes the signed-in user's password. The button's click reads three fields and validates them
 * locally, and only when every check passes does it send the old and new password through
 * VolleyAquire. The checks run in order and stop at the first failure, each showing its own toast.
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
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class ChangePassword extends BaseActivity implements View.OnClickListener {
	private EditText yuanmima, newpassword, querenpassword;
	private Button button_changepassword;
	private String yuanmima1, newpassword1, querenpassword1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		setCustomTitle("修改密码");
		init();
	}

	private void init() {
		yuanmima = (EditText) this.findViewById(R.id.yuanmima);
		newpassword = (EditText) this.findViewById(R.id.newpassword);
		querenpassword = (EditText) this.findViewById(R.id.querenpassword);
		button_changepassword = (Button) this.findViewById(R.id.button_changepassword);
		button_changepassword.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_changepassword:

			requestUserChangepass();
			break;

		default:
			break;
		}
	}

	private void requestUserChangepass() {
		yuanmima1 = yuanmima.getText().toString();
		newpassword1 = newpassword.getText().toString();
		querenpassword1 = querenpassword.getText().toString();
		// Empty checks go old, new, then confirmation, so with all three empty only the first
		// prompt appears.
		if (StringUtil.isEmpty(yuanmima1)) {
			ToastUtil.showToast(ChangePassword.this, "请输入原密码");
		} else if (StringUtil.isEmpty(newpassword1)) {
			ToastUtil.showToast(ChangePassword.this, "请输入新密码");
		} else if (StringUtil.isEmpty(querenpassword1)) {
			ToastUtil.showToast(ChangePassword.this, "请确认新密码");
		} else if (yuanmima1.length() < 6 || yuanmima1.length() > 20) {// 验证原密码长度
			ToastUtil.showToast(ChangePassword.this, "密码不正确");
		} else {// 判断两次密码是否一致
			// On a mismatch both new-password fields are cleared while the old password is kept.
			if (!newpassword1.equals(querenpassword1)) {
				ToastUtil.showToast(ChangePassword.this, "两次密码不一致请重新填写！");
				newpassword.setText("");
				querenpassword.setText("");
			} else {
				VolleyAquire.requestUserChangepass(yuanmima1, newpassword1, new Response.Listener<JSONObject>() {// 提交修改密码接口
					@Override
					public void onResponse(JSONObject js) {
						RLog.i(".,.,.,.,.,.,", js.toString());
						if (js.optString("code").equals("1000")) {
							// The success toast uses the application context, so it is not tied to
							// this activity, which finish() ends right after.
							ToastUtil.showToast(getApplicationContext(), "修改成功");
							finish();
						} else {
							ToastUtil.showToast(getApplicationContext(), js.optString("msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onErrrorConnect(ChangePassword.this);
					}
				});
			}

		}

	}

}
