/*
 * Shows the insurance terms text passed by the caller under the b_baoxiantiaokuan extra in one
 * text view titled 保险条款. initView must run before initData so the view exists when its text is
 * set.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zensadex.masterdisease.R;

public class MarketDealActivity extends BaseActivity{

	private TextView tiaokuan;
	private String tiaokuan_str;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_deal);
		setCustomTitle("保险条款");
		
		initView();
		initData();
	}
	private void initView() {
		tiaokuan = (TextView) findViewById(R.id.tiaokuan);
	}
	private void initData() {
		tiaokuan_str = getIntent().getStringExtra("b_baoxiantiaokuan");
		tiaokuan.setText(tiaokuan_str);
	}
}
