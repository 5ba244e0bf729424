/*
 * Screen for recording a follow-up note on the family archive whose id comes as extra gid.
 * Pressing commit checks that the text is filled in, sends it with requestArchivesAddSuifang and
 * shows the server's msg. The screen closes only when code is "1000", so after a failure the typed
 * text stays for another try.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

/**
 * 添加随访：为 "gid" 对应的家庭档案记一条随访内容，成功后返回家庭详情页
 */
public class AddFlowUpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_flow_up);
		setCustomTitle("添加随访");
		back();
		final EditText flow_up_content = (EditText) findViewById(R.id.flow_up_content);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = flow_up_content.getText().toString();
				// Text that StringUtil.isEmpty rejects stops here, before any request is sent.
				if (StringUtil.isEmpty(content)) {
					ToastUtil.showToast(AddFlowUpActivity.this, "请填写随访内容");
					return;
				}
				// gid is read from the intent at click time rather than stored in a field.
				VolleyAquire.requestArchivesAddSuifang(getIntent().getStringExtra("gid"), content, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						ToastUtil.showToast(AddFlowUpActivity.this, jsonObject.optString("msg"));
						if (jsonObject.optString("code").equals("1000")) {
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onErrrorConnect(AddFlowUpActivity.this);
					}
				});
			}
		});
	}
}
