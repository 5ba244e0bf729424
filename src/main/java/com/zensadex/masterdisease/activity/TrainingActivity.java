/*
 * Hosts two training fragments, all information and sign-up success, in a ViewPager, and asks for
 * coarse and fine location permission through PermissionsActivity. onCreate registers
 * MycastReceiver for the "succeed" action and onDestroy unregisters it. That broadcast jumps the
 * pager to the second page. Swipes recolor the radio buttons in onPageSelected, and doClick
 * switches pages without animation. The denied flag, set in onActivityResult and read in onResume,
 * stops the permission screen from reopening after a refusal.
 */
package com.zensadex.masterdisease.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.TrainingalltheinformationFragment;
import com.zensadex.masterdisease.fragment.TrainingsignupsuccessFragment;
import com.zensadex.masterdisease.util.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习次子园
 *
 */
public class TrainingActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private RadioGroup rg;
	private RadioButton r1, r2, r3;
	FragmentManager fm;
	/**
	 * Both location permissions go as one array to the checker and to the permission screen.
	 */
	static final String[] PERMISSIONS = new String[] { "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION" };
	/**
	 * 请求权限时的回调码
	 */
	private static final int REQUEST_CODE = 0;
	private PermissionsChecker mPermissionsChecker; // 权限检测器
	private boolean denied; // 用户在权限页拒绝了定位权限
	private Resources resource;
	private MycastReceiver mycastReceiver;// 广播接收者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyingarden);
		setCustomTitle("规范诊疗");
		mycastReceiver = new MycastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("succeed");
		registerReceiver(mycastReceiver, filter);
		init();
		// This local shadows the fm field, so the field stays null.
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = new ArrayList<Fragment>();

		fragments.add(new TrainingalltheinformationFragment());
		fragments.add(new TrainingsignupsuccessFragment());
		PagerAdapter adapter = new PagerAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resource = getResources();
				ColorStateList unChecked = resource.getColorStateList(R.color.title_blue);
				ColorStateList Checked = resource.getColorStateList(R.color.color_button_text);
				switch (position) {
				case 0:
					r1.setChecked(true);
					r1.setTextColor(Checked);
					r2.setTextColor(unChecked);
					break;
				case 1:
					r2.setChecked(true);
					r2.setTextColor(Checked);
					r1.setTextColor(unChecked);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume until the user refuses on the permission screen. mPermissionsChecker
		// is set in init(), which onCreate calls before the first onResume.
		if (!denied && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// denied is rewritten on every result. Any other request code or result clears it, so a
		// later resume asks again if a permission is still missing. Android delivers this before
		// onResume, so the check sees the new value right after the permission screen returns.
		denied = requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registerReceiver call in onCreate. Unregistering a receiver that is
		// not registered throws, so each call must happen exactly once per instance.
		unregisterReceiver(mycastReceiver);
	}

	/**
	 * @param aPageTitle
	 *            标题文字内容
	 */
	@Override
	protected void setCustomTitle(String aPageTitle) {
		TextView pageTitle = (TextView) findViewById(R.id.navigation_title_default);
		if (pageTitle != null)
			pageTitle.setText(aPageTitle);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void init() {
		mPermissionsChecker = new PermissionsChecker(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		rg = (RadioGroup) findViewById(R.id.radioGroup_video_info);
		r1 = (RadioButton) findViewById(R.id.rd_info);
		r2 = (RadioButton) findViewById(R.id.rd_pinglun);
		findViewById(R.id.navigation_btn_back).setOnClickListener(this);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.rd_info:
			// Passing false jumps to the page without the smooth-scroll animation.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.rd_pinglun:
			viewPager.setCurrentItem(1, false);
			break;
		}
	}

	/**
	 * 注意：Android 6.0以上还需询问权限获取
	 */
	private void startPermissionsActivity() {
		// REQUEST_CODE is what lets onActivityResult recognise the permission screen's reply.
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	class PagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {

			return fragments.get(arg0);
		}

		@Override
		public int getCount() {

			return fragments.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The navigation back button, wired in init(), closes the screen.
		case R.id.navigation_btn_back:
			finish();
			break;
		}
	}

	/**
	 * Registered only for the "succeed" action, it moves to page 1. When the page actually
	 * changes, onPageSelected also updates the radio buttons.
	 */
	class MycastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			TrainingActivity.this.viewPager.setCurrentItem(1, false);
		}
	}
}
