/*
 * Loads the url extra, after host rewriting by toServer, in a WebView with JavaScript enabled.
 * When a sid extra exists, the bottom button decides biaoshi at click time and opens Signupdetail
 * with sid and biaoshi. Without sid the button is hidden.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.CustomWebview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网页页面：显示 "url" 的网页，标题为 "customTitle"。
 * 进修园地的条目另带 "sid"（"全部信息" 还带报名截止时间 "EndTime"），底部按钮打开该条目的详情页：
 * 从 "全部信息" 进入且未过截止时间时可报名（biaoshi "1"），否则只看详情（biaoshi "2"）。
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setCustomTitle(getIntent().getStringExtra("customTitle"));
		back();
		CustomWebview webview = (CustomWebview) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(MasterDiseaseApplication.toServer(getIntent().getStringExtra("url")));
		final String sid = getIntent().getStringExtra("sid");
		View web_details = findViewById(R.id.web_details);
		if (sid == null) {
			web_details.setVisibility(View.GONE);
			// Returning here skips setting the listener, so without sid the button is both hidden
			// and has no click action.
			return;
		}
		web_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String biaoshi = "2";
				if ("全部信息".equals(getIntent().getStringExtra("from"))) {
					String endTime = StringUtil.getStandardDate(getIntent().getStringExtra("EndTime"));
					String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
					// The dates are compared as text against today in yyyy-MM-dd, and the end day
					// itself still counts as open because <= 0 passes. A null end time is treated
					// as open.
					if (endTime == null || today.compareTo(endTime) <= 0) {
						biaoshi = "1";
					} else {
						// After the deadline the detail page still opens, but in view-only mode
						// "2".
						ToastUtil.showShort(WebActivity.this, "报名已截止");
					}
				}
				Intent intent = new Intent(WebActivity.this, Signupdetail.class);
				intent.putExtra("sid", sid);
				intent.putExtra("biaoshi", biaoshi);
				startActivity(intent);
			}
		});
	}
}
