/*
 * Lets the user type feedback of up to 400 characters and submit it. The send button refuses empty
 * text, otherwise posts the text through VolleyAquire. A "1000" code thanks the user and closes
 * the screen; any other code or a network error only shows a toast, and the screen stays open.
 */
package com.zensadex.masterdisease.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText met_context;
	private TextView tv_length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setCustomTitle("意见反馈");
		init();
		back();
	}

	private void init() {
		findViewById(R.id.send_btn).setOnClickListener(this);
		findViewById(R.id.navigation_btn_back).setOnClickListener(this);
		tv_length = (TextView) findViewById(R.id.tv_length);

		met_context = (EditText) findViewById(R.id.et_context_back);
		//最大值400
		met_context.setFilters(new InputFilter[] { new InputFilter.LengthFilter(400)});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// The text is read on every click, but only send_btn acts on it.
		String mfeedback = met_context.getText().toString();
		switch (view.getId()) {
		case R.id.send_btn:
			if (mfeedback.isEmpty()) {
				ToastUtil.showToast(this, "请输入您的宝贵意见");
			} else {
				RequestFeedBack(mfeedback);
			}
			break;
		}
	}

	private void RequestFeedBack(String content) {
		// The server signals success only with code "1000"; any other code keeps the text on
		// screen so the user can resend it.
		VolleyAquire.requestFeedBack(content,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						if(js.optString("code").equals("1000")){
							ToastUtil.showToast(FeedbackActivity.this,
									"提交成功，谢谢您的宝贵意见");
							FeedbackActivity.this.finish();
						}else{
							ToastUtil.showToast(FeedbackActivity.this,"提交失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showToast(FeedbackActivity.this,"网络连接异常");
					}
				});

	}

}
