/*
 * Shows an expert's details in a ViewPager whose two pages are a profile fragment and a comments
 * fragment. Both fragments receive the "u_id" extra under the key "t_id". The radio buttons and
 * the pager are kept in step both ways: onPageSelected checks and recolours the matching button,
 * and doClick moves the pager to the tapped tab's page. init binds the views first, and onCreate
 * then builds the fragments and the adapter on the bound pager.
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
import com.zensadex.masterdisease.fragment.AskdiseaseAppraiseFragment;
import com.zensadex.masterdisease.fragment.AskdiseaseIntroductionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 问医生界面，专家简介及专家评论界面
 *
 */
public class AskdiseaseIntroductionActivity extends FragmentActivity{

	private RadioGroup rg;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	private ViewPager viewPager;
	private Resources resource;

	private ImageView back;							//返回键
	AskdiseaseIntroductionFragment fragment1;			//专家简介
	AskdiseaseAppraiseFragment fragment2;			//专家评论
	private String t_id;							//专家id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherintroduce1);
		/**
		 * 更改名称
		 */
		this.setCustomTitle("专家详情");
		// Must run before the adapter is set below, since it binds viewPager.
		init();			
		/**
		 * 接收t_id
		 */
 		t_id = getIntent().getStringExtra("u_id");

 		/**
 		 * fragment对象
 		 */
		FragmentManager fm = getSupportFragmentManager(); 
		List<Fragment> fragments = new ArrayList<Fragment>();
		 fragment1 = new AskdiseaseIntroductionFragment();
		 fragment2 = new AskdiseaseAppraiseFragment();
		 // One Bundle instance is set as the arguments of both fragments, so both see the same
		 // t_id.
		 Bundle bundle  = new Bundle();
		 bundle.putString("t_id", t_id);
		 fragment1.setArguments(bundle);
		 fragment2.setArguments(bundle);
		fragments.add(fragment1);
		fragments.add(fragment2);
		
		// The list fixes the page order: 0 is the profile and 1 the comments, matching the cases
		// in onPageSelected and doClick.
		PagerAdapter adapter = new PagerAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// The selected page's button gets color_button_text and the other gets title_blue;
				// page 0 checks r1 and page 1 checks r2.
				resource = (Resources) getResources();
				ColorStateList unChecked = (ColorStateList) resource
					.getColorStateList(R.color.title_blue);
				ColorStateList Checked = (ColorStateList) resource
					.getColorStateList(R.color.color_button_text);
				switch (pos) {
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
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * 设置名字
	 *
	 */
	protected void setCustomTitle(String aPageTitle) {
		// Sets the title only if the layout contains navigation_title_default; onCreate calls it
		// after setContentView, so the lookup can find it.
		TextView pageTitle = (TextView) findViewById(R.id.navigation_title_default);
		if(pageTitle != null) {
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
	
	/**
	 * 初始化控件
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		/**
		 * 返回键
		 */
		back = (ImageView)findViewById(R.id.back);
		// The back arrow just finishes, as the system back key does below.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rg = (RadioGroup) findViewById(R.id.radioGroup_collect);
		/**
		 * 专家简介
		 */
		r1 = (RadioButton) findViewById(R.id.introduction);
		/**
		 * 专家评论
		 */
		r2 = (RadioButton) findViewById(R.id.appraise);
	}
	/**
	 * 单击事件
	 * 
	 * @param view 指定的控件
	 */
	public void doClick(View view) {
		// Only moves the pager; the checked state and colours then follow from onPageSelected.
		switch (view.getId()) {
		case R.id.appraise:
			viewPager.setCurrentItem(1);
			break;
		case R.id.introduction:
			viewPager.setCurrentItem(0);
			break;
		}
	}
	
	public void onClick(View v) {
		v.getId();
	}
	/**
	 * fragmentadapter
	 *
	 *
	 */
	class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		
		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}
		
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions it holds no fragment for; it
			// returns the prebuilt instances, so a position must be below fragments.size().
			return fragments.get(position);
			}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	/**
	 * 
	 * @describe 广播受者，用于关闭界面
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the screen only on the "android.intent.action.relogin" action.
			if ("android.intent.action.relogin".equals(intent.getAction())) {
				finish();
			}
		}
	}
}
