/*
 * Screen that shows the wallet balance of 医币 that can be exchanged. The balance is fetched once in
 * onCreate and written into purse_rest from the yibiyue field when code is "1000" and data exists.
 * Any other reply leaves the view unchanged.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import org.json.JSONObject;

/**
 * 兑换: 显示钱包中可兑换的医币余额
 */
public class ExchangeActivity extends BaseActivity {

	private TextView purse_rest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		setCustomTitle("兑换");
		back();
		purse_rest = (TextView) findViewById(R.id.purse_rest);
		loadingDialog = showProgress(this);
		VolleyAquire.requestUserQianbao(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("钱包", jsonObject.toString());
				JSONObject data = jsonObject.optJSONObject("data");
				if (jsonObject.optString("code").equals("1000") && data != null) {
					purse_rest.setText(data.optString("yibiyue"));
				}
				// The dialog is closed on every server reply, successful or not.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onErrrorConnect(ExchangeActivity.this);
			}
		});
	}
}
