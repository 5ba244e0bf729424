/*
 * Hosts the check-and-evaluate screen, where two tabs swap a conclusion fragment and a comments
 * fragment into R.id.id_content. Each fragment gets the "gr_id" extra as an argument. onCreate
 * reads gr_id before init, so setDefaultFragment can put it into the first fragment's bundle.
 * doClick handles the two tab ids: it recolours the tabs, hides the submit button, and creates at
 * most one fragment per tab, reusing it on later taps. A static z_id with a getter and setter
 * outlives any single instance until onDestroy clears it.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.AskdiseasecheckFragment;
import com.zensadex.masterdisease.fragment.AskdiseasepingjiaFragment;

import java.util.List;

/**
 * 问病第三阶段结果界面，查看与评价，专家结论及专家评论界面
 *
 */
public class AskdiseaseCheckandevaluationActivity extends FragmentActivity implements View.OnClickListener{

	private RadioGroup rg;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	private ViewPager viewPager;
	private Resources resource;

	/**
	 * Static, so a value set through setZ_id stays readable through getZ_id until onDestroy resets
	 * it to the empty string.
	 */
	private static String z_id = "";
	
	private String gr_id;							//接受传入的id
	
	private TextView my_teacher;					//顶部标题
	private ImageView back;							//返回键
	AskdiseasecheckFragment fragment1;					//专家结论
	AskdiseasepingjiaFragment fragment2;					//专家评论

	private TextView apply_forteacher;

	public static String getZ_id() {
		return z_id;
	}

	public static void setZ_id(String z_id) {
		AskdiseaseCheckandevaluationActivity.z_id = z_id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherintroduce);
		/**
		 * 更改名称
		 */
		this.setCustomTitle("查看与评价");
		
		// Read before init, because init calls setDefaultFragment, which copies gr_id into the
		// fragment arguments.
		gr_id = getIntent().getStringExtra("gr_id");
		init();			
	}
	/**
	 * 设置名字
	 *
	 */
	protected void setCustomTitle(String aPageTitle) {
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
		// Cleared on every destroy, so a value set during this screen does not carry over to the
		// next one.
		z_id = "";
		super.onDestroy();
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		rg = (RadioGroup) findViewById(R.id.radioGroup_collect);
		r1 = (RadioButton) findViewById(R.id.introduction);
		r1.setText("专家结论");
		//顶部标题改为查看与评价
		my_teacher = (TextView) findViewById(R.id.my_teacher);
		my_teacher.setText("查看与评价");
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		apply_forteacher = (TextView) findViewById(R.id.apply_forteacher);
		apply_forteacher.setText("提交");
		// The 提交 button only closes the screen; doClick hides it as soon as either tab is tapped.
		apply_forteacher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		r2 = (RadioButton) findViewById(R.id.appraise);
		r2.setText("专家评论");
		/**
		 * 设置默认fragment
		 */
		setDefaultFragment();
	}
	/**
	 * 单击事件
	 * 
	 * @param view 指定的控件
	 */
	public void doClick(View view) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle bundle = new Bundle();
		// The tapped tab's text uses color_button_text and the other tab uses title_blue.
		resource = (Resources) getResources();
		ColorStateList unChecked = (ColorStateList) resource
				.getColorStateList(R.color.title_blue);
		ColorStateList Checked = (ColorStateList) resource
				.getColorStateList(R.color.color_button_text);
		switch (view.getId()) {
		case R.id.appraise:
			r2.setChecked(true);
			r2.setTextColor(Checked);
			r1.setTextColor(unChecked);
			apply_forteacher.setVisibility(View.GONE);
			// The bundle is filled only when the fragment is first built; later taps reuse the
			// same instance with those first arguments.
			if (fragment2 == null) {
				fragment2 = new AskdiseasepingjiaFragment();
				bundle.putString("gr_id", gr_id);
				fragment2.setArguments(bundle);
			}
			transaction.replace(R.id.id_content, fragment2);
			transaction.commit();
			break;
		case R.id.introduction:
			r1.setChecked(true);
			r1.setTextColor(Checked);
			r2.setTextColor(unChecked);
			apply_forteacher.setVisibility(View.GONE);
			if (fragment1 == null) {
				fragment1 = new AskdiseasecheckFragment();
				bundle.putString("gr_id", gr_id);
				fragment1.setArguments(bundle);
			}
			transaction.replace(R.id.id_content, fragment1);
			transaction.commit();
			break;
		}
	}
	/**
	 * 按键事件
	 *
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		}
	}
	/**
	 * 设置默认fragment
	 */
	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A separate instance not stored in fragment1, so the first tap on the conclusion tab
		// builds and swaps in another AskdiseasecheckFragment.
		AskdiseasecheckFragment fragment = new AskdiseasecheckFragment();
		Bundle bundle = new Bundle();
		bundle.putString("gr_id", gr_id);
		fragment.setArguments(bundle);
		transaction.replace(R.id.id_content, fragment);
		transaction.commit();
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
			// Finishes only for the action "android.intent.action.relogin"; any other broadcast is
			// ignored.
			if ("android.intent.action.relogin".equals(intent.getAction())) {
				finish();
			}
		}
	}
}
