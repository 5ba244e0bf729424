/*
 * Screen with two pages, all training information and successful sign-ups, switched by two radio
 * buttons. Swiping the pager checks the matching button, and doClick moves the pager when either
 * button is clicked.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.AlltheinformationFragment;
import com.zensadex.masterdisease.fragment.SignupsuccessFragment;

/**
 * 进修园地：第一页全部信息，第二页报名成功
 */
public class StudyingardenActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private RadioButton r1, r2;
	/**
	 * Created along with the activity; the adapter returns these same instances by index.
	 */
	private Fragment[] fragments = { new AlltheinformationFragment(), new SignupsuccessFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyingarden);
		setCustomTitle("进修园地");
		findViewById(R.id.navigation_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		r1 = (RadioButton) findViewById(R.id.rd_info);
		r2 = (RadioButton) findViewById(R.id.rd_pinglun);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Page 0 checks r1, and any other page checks r2.
			@Override
			public void onPageSelected(int position) {
				(position == 0 ? r1 : r2).setChecked(true);
			}
		});
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.rd_info:
			// Passing false switches the page without animation.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.rd_pinglun:
			viewPager.setCurrentItem(1, false);
			break;
		}
	}
}
