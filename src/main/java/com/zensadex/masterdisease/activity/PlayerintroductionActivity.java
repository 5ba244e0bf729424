/*
 * Shows a video's introduction and appraisal as two fragments in a pager; both receive the
 * intent's "video" extra, and the introduction also receives "videolist". The radio buttons and
 * the pager stay in step in both directions: doClick moves the pager, and onPageSelected checks
 * the matching button and swaps the two text colours. The back arrow and the back key close the
 * activity.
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
import com.zensadex.masterdisease.fragment.PlayerappraiseFragment;
import com.zensadex.masterdisease.fragment.PlayerintroductionFragment;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PlayerintroductionActivity extends FragmentActivity implements
		View.OnClickListener {

	private RadioButton r1, r2, r3;
	private MyViewPager viewPager;
	private RadioGroup rg;
	/**
	 * Filled in on each page change and used only to read the two button colour lists.
	 */
	private Resources resource;// 资源

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playerintroduction);
		setCustomTitle("视频简介");
		init();// 初始化
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = new ArrayList<Fragment>();
		PlayerintroductionFragment mPlayerintroductionFragment = new PlayerintroductionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("video", getIntent().getSerializableExtra(
				"video"));
		bundle.putSerializable("videolist", getIntent().getSerializableExtra(
				"videolist"));
		mPlayerintroductionFragment.setArguments(bundle);

		Bundle bundle1 = new Bundle();
		bundle1.putSerializable("video", getIntent().getSerializableExtra(
				"video"));
		PlayerappraiseFragment mPlayerappraiseFragment = new PlayerappraiseFragment();
		mPlayerappraiseFragment.setArguments(bundle1);

		fragments.add(mPlayerintroductionFragment);
        fragments.add(mPlayerappraiseFragment);
		PagerAdapter adapter = new PagerAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		// A limit of 2 keeps both pages alive, so switching pages does not rebuild either
		// fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resource = getResources();
				// Despite the variable names, the selected button gets color_button_text and the
				// other button gets title_blue.
				ColorStateList unChecked = resource
						.getColorStateList(R.color.title_blue);
				ColorStateList Checked = resource
						.getColorStateList(R.color.color_button_text);
				// Positions 0 and 1 are the only pages, matching the order in which the fragments
				// are added.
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

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	/**
	 * 设置自定义标题
	 * 
	 * @param aPageTitle
	 *            <span style="font-family: Arial;">标题</span>
	 */
	protected void setCustomTitle(String aPageTitle) {
		TextView pageTitle = (TextView) findViewById(R.id.navigation_title_default);
		if (pageTitle != null) {
			pageTitle.setText(aPageTitle);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		rg = (RadioGroup) findViewById(R.id.radioGroup_video_info);
		r1 = (RadioButton) findViewById(R.id.rd_info);
		r2 = (RadioButton) findViewById(R.id.rd_pinglun);
		findViewById(R.id.navigation_btn_back).setOnClickListener(this);

	}

	/**
	 * Serves the fixed fragment list in insertion order; getCount is its size, here 2.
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
			return fragments.size();
		}

	}

	/**
	 * 功能描述：登陆信息过期退出广播
	 */
	private class FinishReceiver extends BroadcastReceiver {

		/**
		 * Finishes only on the "android.intent.action.relogin" action and ignores any other
		 * action.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.relogin".equals(intent.getAction())) {
				finish();
			}
		}
	}

	/**
	 * 底部radiogroup监听事件
	 * 
	 * 
	 * @param view
	 */
	public void doClick(View view) {
		// Passing false jumps without the smooth scroll animation; the page change still reaches
		// onPageSelected, which updates the button colours.
		switch (view.getId()) {
		case R.id.rd_info:// 视频简介
			RLog.i("introduciton", "简介");
			viewPager.setCurrentItem(0, false);
			break;

		case R.id.rd_pinglun:// 评论
			RLog.i("introduciton", "评论");
			viewPager.setCurrentItem(1, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is wired to this listener, in init.
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
