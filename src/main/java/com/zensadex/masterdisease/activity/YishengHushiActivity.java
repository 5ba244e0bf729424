/*
 * Hosts two tabs, the YishengFragment page and the HushiFragment page, in a ViewPager. It keeps
 * the ViewPager and the RadioGroup in step in both directions: checking a radio button turns the
 * page, and swiping to a page checks the matching button.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.HushiFragment;
import com.zensadex.masterdisease.fragment.YishengFragment;

/**
 * 基层大练兵：医生（YishengFragment）和护士（HushiFragment）两个标签页
 */
public class YishengHushiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yisheng_hushi);
		setCustomTitle("基层大练兵");
		back();
		// The two fragment instances are made once here and returned by getItem, so page 0 is
		// always the doctor tab and page 1 the nurse tab. The radio ids below map onto these same
		// indices.
		final Fragment[] fragments = {new YishengFragment(), new HushiFragment()};
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_yisheng_hushi);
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
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb_yisheng goes to page 1, so rb_hushi selects the
				// second page.
				viewPager.setCurrentItem(checkedId == R.id.rb_yisheng ? 0 : 1);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking the button that is already checked, or moving to the page already
				// shown, fires no further callback, so the two listeners do not call each other
				// without end.
				radioGroup.check(position == 0 ? R.id.rb_yisheng : R.id.rb_hushi);
			}
		});
	}
}
