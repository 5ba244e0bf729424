/*
 * Settings screen: taps on its rows open the about, feedback, version and change-password screens,
 * and the back button closes it. Each row is wired to this activity in initView, and onClick picks
 * the target by view id.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zensadex.masterdisease.R;

public class MySetActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		setCustomTitle("设置");
		initView();
	}

	private void initView(){
		findViewById(R.id.Layout_about_us).setOnClickListener(this);
		findViewById(R.id.Layout_feedback).setOnClickListener(this);
		findViewById(R.id.Layout_version).setOnClickListener(this);
		findViewById(R.id.navigation_btn_back).setOnClickListener(this);
		findViewById(R.id.Layout_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			this.finish();
			break;
		case R.id.Layout_about_us:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.Layout_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.Layout_version:
			startActivity(new Intent(this, VersionInformationActivity.class));
			break;
		case R.id.Layout_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			// Opening the password screen also finishes this one, so pressing back there does not
			// return to settings.
			finish();
			break;
		}
	}
}
