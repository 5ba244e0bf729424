/*
 * Shows the health requirements passed in the starting Intent and asks the user to confirm or
 * decline them before buying. Confirming forwards the purchase extras this screen received,
 * unchanged, to MarketCompleteInfoActivity. Declining shows a toast and closes the screen.
 * initView must run before initData, because initData writes into the TextView that initView
 * binds.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.ToastUtil;

public class MarketHealthKnowActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_health;
	private String str_health;
	private Button btn_pass, btn_unpass;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_health_know);
		setCustomTitle("健康须知");
		back();

		initView();
		initData();
	}

	private void initView()
	{
		tv_health = (TextView) findViewById(R.id.tv_health);
		btn_pass = (Button) findViewById(R.id.btn_pass);
		btn_unpass = (Button) findViewById(R.id.btn_unpass);
		btn_pass.setOnClickListener(this);
		btn_unpass.setOnClickListener(this);
	}

	private void initData()
	{
		str_health = getIntent().getStringExtra("b_jiankangxuzhi");
		tv_health.setText(str_health);
		tv_health.setVisibility(View.VISIBLE);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_pass:
			// Every extra is read again from the incoming Intent, so this screen keeps no purchase
			// state of its own. A key missing upstream arrives downstream as null.
			Intent intent = new Intent();
			intent.putExtra("limit_time", getIntent().getStringExtra("limit_time"));
			intent.putExtra("price_baoxian", getIntent().getStringExtra("price_baoxian"));
			intent.putExtra("b_name", getIntent().getStringExtra("b_name"));
			intent.putExtra("fangan_id", getIntent().getStringExtra("fangan_id"));
			intent.putExtra("b_id", getIntent().getStringExtra("b_id"));
			intent.putExtra("b_baoxiantiaokuan", getIntent().getStringExtra("b_baoxiantiaokuan"));
			intent.setClass(this, MarketCompleteInfoActivity.class);
			// This screen is not finished here, so going back from the info form returns to the
			// health notice.
			startActivity(intent);
			break;
		case R.id.btn_unpass:
			ToastUtil.showToast(this, "被保人不满足购买此保险的健康需求, 暂无法购买");
			// finish closes only this screen and leaves the screens that opened it in place.
			finish();
			break;
		}
	}
}
