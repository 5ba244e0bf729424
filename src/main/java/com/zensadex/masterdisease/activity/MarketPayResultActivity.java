/*
 * Shows a payment-success summary whose product name, payment way and price come from DataHelper
 * storage rather than from the Intent. The confirm button and the system back key both open
 * MyCostActivity and finish this screen. Only confirm also clears the three stored keys, so after
 * a back press the stored values remain.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.DataHelper;

public class MarketPayResultActivity extends BaseActivity
{
	// 支付成功
	private String pay_way_str;
	private String price_str;
	private String b_name_str;
	private Button btn_confirm;
	private Button btn_send;
	private EditText et_email;
	private TextView name_baoxian;
	private TextView pay_money;
	private TextView pay_way;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_pay_result);
		setCustomTitle("支付成功");
		back();

		initView();
		initData();
	}

	private void initView()
	{
		// Hiding the title bar's back button leaves confirm and the system back key as the only
		// exits.
		findViewById(R.id.navigation_btn_back).setVisibility(View.GONE);
		name_baoxian = (TextView) findViewById(R.id.name_baoxian);
		pay_way = (TextView) findViewById(R.id.pay_way);
		pay_money = (TextView) findViewById(R.id.pay_money);
		et_email = (EditText) findViewById(R.id.et_email);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	private void initData()
	{
		pay_way_str = DataHelper.getInstance(mContext).getString("pay_way", "");
		price_str = DataHelper.getInstance(mContext).getString("price_baoxian", "");
		b_name_str = DataHelper.getInstance(mContext).getString("b_name", "");

		name_baoxian.setText(b_name_str);
		pay_way.setText(pay_way_str);
		pay_money.setText("\u00A5" + price_str);
		btn_confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MarketPayResultActivity.this, MyCostActivity.class);
				startActivity(intent);
				// finish does not stop this method, so the clearing below still runs.
				finish();

				// Empty strings match the defaults that initData passes to getString, so a later
				// read behaves as if nothing had been stored.
				DataHelper.getInstance(mContext).putString("b_name", "");
				DataHelper.getInstance(mContext).putString("price_baoxian", "");
				DataHelper.getInstance(mContext).putString("pay_way", "");
			}
		});
	}

	/**
	 * Overrides back so it leads to MyCostActivity instead of the previous screen. Unlike confirm,
	 * it leaves b_name, price_baoxian and pay_way in storage.
	 */
	public void onBackPressed()
	{
		Intent intent = new Intent();
		intent.setClass(MarketPayResultActivity.this, MyCostActivity.class);
		startActivity(intent);
		finish();
	};
}
