/*
 * Shows one teacher in two ViewPager pages, an introduction fragment and an appraisal fragment,
 * both built from the "t_id" extra. onCreate calls init() first because the adapter and the page
 * listener use viewPager, r1, r2 and apply_forteacher. It then gives both fragments the same
 * Bundle and passes them to the inner PagerAdapter. Swipes update the radio buttons through
 * onPageSelected, and doClick moves the pager when a radio button is clicked, so the tabs and the
 * pages stay in step.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.TeacherappraiseFragment;
import com.zensadex.masterdisease.fragment.TeacherintroductionFragment;
import com.zensadex.masterdisease.util.RLog;

import java.util.ArrayList;
import java.util.List;

public class TeacherintroduceActivity extends FragmentActivity {
	private ViewPager viewPager;
	private RadioGroup rg;
	private RadioButton r1, r2, r3;
	private String t_id;
	private TextView my_teacher;
	private ImageView back;
	private String biaoshi;
	private TextView apply_forteacher;
	/**
	 * onCreate declares local fragments with these same names, which shadow the fields, so the
	 * fragments are reachable only through the adapter's list.
	 */
	TeacherintroductionFragment fragment1;
	TeacherappraiseFragment fragment2;
	private Resources resource;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherintroduce1);
		init();
		Intent intent = getIntent();
		t_id = intent.getStringExtra("t_id");
		biaoshi=intent.getStringExtra("biaoshi");	
		RLog.i("好友", t_id);
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = new ArrayList<Fragment>();
		TeacherintroductionFragment fragment1 = new TeacherintroductionFragment();
		TeacherappraiseFragment fragment2 = new TeacherappraiseFragment();
		// Both fragments share this one Bundle, so both receive the same "t_id" argument.
		Bundle bundle = new Bundle();
		bundle.putString("t_id", t_id);
		fragment1.setArguments(bundle);
		fragment2.setArguments(bundle);

		fragments.add(fragment1);
		fragments.add(fragment2);
		PagerAdapter adapter = new PagerAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			

			@Override
			public void onPageSelected(int position) {
				// The colors are looked up on each page change. The selected tab gets
				// color_button_text and the other tab gets title_blue.
				resource = getResources();
				ColorStateList  unChecked=resource.getColorStateList(R.color.title_blue);
				ColorStateList  Checked=resource.getColorStateList(R.color.color_button_text);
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
					
					// Once page 1 is selected, apply_forteacher stays gone, because the page-0
					// branch does not make it visible again.
					apply_forteacher.setVisibility(View.GONE);
					break;

				}
			}
		});

	}

	/**
	 * @param aPageTitle
	 *            标题文字内容
	 */
	protected void setCustomTitle(String aPageTitle) {
		TextView pageTitle = (TextView) findViewById(R.id.navigation_title_default);
		if (pageTitle != null)
			pageTitle.setText(aPageTitle);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() also runs after super, so a back press closes the activity even when super only
		// popped a fragment back-stack entry.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		apply_forteacher=(TextView) findViewById(R.id.apply_forteacher);
		rg = (RadioGroup) findViewById(R.id.radioGroup_collect);
		my_teacher=(TextView) findViewById(R.id.my_teacher);
		my_teacher.setText("老师详情");
		r1 = (RadioButton) findViewById(R.id.introduction);
		r1.setText("老师介绍");
		r2 = (RadioButton) findViewById(R.id.appraise);
		r2.setText("评价老师");
	}

	/**
	 * Maps the two radio buttons to pages 0 and 1 and ignores any other id.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.introduction:
			viewPager.setCurrentItem(0);
			break;

		case R.id.appraise:
			viewPager.setCurrentItem(1);
			break;

		}
	}

	/**
	 * Serves the given list as is, so the page count equals the list size, which is 2 here.
	 */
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

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Closes the activity only for intents whose action is "android.intent.action.relogin" and
	 * ignores every other action.
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("android.intent.action.relogin".equals(intent.getAction())){
				TeacherintroduceActivity.this.finish();
			}
		}
	}
}
