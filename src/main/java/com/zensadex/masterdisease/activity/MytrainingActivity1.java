/*
 * Hosts a two-tab screen: a ViewPager with two training fragments kept in step with two radio
 * buttons that act as tabs. Swiping fires onPageSelected, which checks the matching button and
 * swaps the text colours; doClick jumps to a page without animation. On every resume it checks the
 * location permissions with PermissionsChecker and opens PermissionsActivity when they are
 * reported lacking. The class extends FragmentActivity directly, so it supplies its own title
 * setter and back handling.
 */
package com.zensadex.masterdisease.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class MytrainingActivity1 extends FragmentActivity implements View.OnClickListener {
	private RadioGroup rg;
	private RadioButton r1, r2,r3;
	private Resources resource;
	private ViewPager viewPager;
	// 动态权限
	private static final int REQUEST_CODE = 0; // 请求码
	static final String[] PERMISSIONS = new String[] {
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION" };
	private PermissionsChecker mPermissionsChecker; // 权限检测器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyingarden);
		// Must run after setContentView, because setCustomTitle looks up the title view in the
		// inflated layout and does nothing if that view is absent.
		setCustomTitle("规范诊疗");
		init();
		/**
		 * 当viewpage滑动时的监听
		 */
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = new ArrayList<Fragment>();
		// This order fixes the tab mapping: index 0 belongs to r1 and index 1 to r2, and both
		// doClick and onPageSelected rely on it.
		fragments.add(new TrainingalltheinformationFragment());
		fragments.add(new TrainingsignupsuccessFragment());
		PagerAdapter adapter = new PagerAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 are handled, matching the two fragments; the selected
				// button gets color_button_text and the other gets title_blue.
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
		});
	}

	/**
	 * 自定义标题栏内容
	 */
	protected void setCustomTitle(String aPageTitle) {
		TextView pageTitle = (TextView) findViewById(R.id.navigation_title_default);
		if (pageTitle != null) {
			pageTitle.setText(aPageTitle);
		}
	}

	/**
	 * 按返回键结束activity
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		// 动态权限
		mPermissionsChecker = new PermissionsChecker(this);

		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		rg = (RadioGroup) this.findViewById(R.id.radioGroup_video_info);
		r1 = (RadioButton) this.findViewById(R.id.rd_info);
		r2 = (RadioButton) this.findViewById(R.id.rd_pinglun);

		this.findViewById(R.id.navigation_btn_back).setOnClickListener(this);

	}

	/**
	 * smoothScroll is false, so the page switches instantly; the ViewPager then calls
	 * onPageSelected, which re-checks the same button and updates the colours.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.rd_info:
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.rd_pinglun:
			viewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the same fragment instances from a fixed list by index; the count is the list size,
	 * two here.
	 */
	class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// 缺少权限时, 进入权限配置页面
		if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		}
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}
	 // 收到重新登录广播时关闭页面
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only for the "android.intent.action.relogin" action; other broadcasts are
			// ignored.
			if ("android.intent.action.relogin".equals(intent.getAction())) {
				MytrainingActivity1.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's back arrow ends the activity, the same as the system back key.
		case R.id.navigation_btn_back:
			finish();
			break;
		default:
			break;
		}

	}
}
