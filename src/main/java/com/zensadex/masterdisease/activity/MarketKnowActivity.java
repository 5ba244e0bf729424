/*
 * Displays the purchase notice carried in the "b_toubaoxuzhi" Intent extra. initView binds the
 * TextView, and initData then fills it, so the two calls must keep that order.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zensadex.masterdisease.R;

public class MarketKnowActivity extends BaseActivity
{
	private TextView xuzhi;
	private String xuzhi_str;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_know);
		setCustomTitle("投保须知");
		initView();
		initData();
	}
	private void initView()
	{
		xuzhi = (TextView) findViewById(R.id.xuzhi);
	}
	private void initData()
	{
		xuzhi_str = getIntent().getStringExtra("b_toubaoxuzhi");
		xuzhi.setText(xuzhi_str);
	}
}
