/*
 * Shows the guarantee page. Tapping agree stores "Guarantee" = "1" through DataHelper, then opens
 * BookListActivity with "from" and "name" extras.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.DataHelper;

public class GuaranteeActivity extends BaseActivity {

	private Button agree_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guarantee);
		setCustomTitle("保证书");
		back();
		init();
	}

	private void init() {
		agree_button = (Button) findViewById(R.id.agree_button);
		agree_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataHelper dataHelper=DataHelper.getInstance(GuaranteeActivity.this);
				dataHelper.putString("Guarantee","1");
				Intent intent = new Intent();
				intent.setClass(GuaranteeActivity.this,
						BookListActivity.class);
				intent.putExtra("from", "HomepageFragment");
				intent.putExtra("name", "信息货架");
				startActivity(intent);
				// Finishing removes this page from the back stack, so back from the book list does
				// not return to it.
				finish();
			}
		});
	}
}
