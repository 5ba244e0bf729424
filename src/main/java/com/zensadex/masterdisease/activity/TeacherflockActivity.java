/*
 * Shows a confirmation screen whose button opens Myteacher. onClick does not check the view id, so
 * every tap on a view that has this listener starts a new Myteacher activity.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zensadex.masterdisease.R;

public class TeacherflockActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherflock);
		init();
	}
	
	private void init() {
		bt_confirm=(Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,Myteacher.class);
		startActivity(intent);
	}
	
}
