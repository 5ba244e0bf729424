/*
 * Hosts the patient's two tabs, a home page and a personal page, in a ViewPager kept in step with
 * a two-button RadioGroup. onCreate builds both fragments once, and init wires the pager adapter
 * and listeners in both directions, so tapping a button switches pages and swiping checks the
 * matching button. Leaving takes two back presses within 1.5 seconds. The second press moves the
 * task back, finishes the HomepageActivity instance when one exists, logs out of RongIM and ends
 * the process.
 */
package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.PatientHomePageFragment;
import com.zensadex.masterdisease.fragment.PersonalFragment;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class PatientHomeActivity extends FragmentActivity{

    private RadioButton r1,r2;
    private RadioGroup mRadioGroup;
    private ArrayList<Fragment> fragments ;
    private ViewPager viewPager;
    private int clicknum = 0;
    /**
     * Time of the first back press in milliseconds. A value of 0 means no press is pending.
     */
    private long mTimeStampFirst = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_home);
        // This list holds the only fragment instances, and getItem returns them by position. Its
        // order, home then personal, must match the positions 0 and 1 used in both listeners.
        fragments=new ArrayList<Fragment>();
        fragments.add(new PatientHomePageFragment());
        fragments.add(new PersonalFragment());
        init();
    }


    private void init(){
        viewPager = (ViewPager) findViewById(R.id.patientviewPager);
        r1=(RadioButton)findViewById(R.id.mainTabs_radio_home);
        r2=(RadioButton)findViewById(R.id.mainTabs_radio_selfInfo);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // 保留两个页面不被销毁
        viewPager.setOffscreenPageLimit(2);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int current = 0;
                switch (checkedId) {
                    case R.id.mainTabs_radio_home:
                        current = 0;
                        // Passing false switches pages without the sliding animation.
                        viewPager.setCurrentItem(current, false);
                        break;
                    case R.id.mainTabs_radio_selfInfo:
                        current = 1;
                        viewPager.setCurrentItem(current, false);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? r1 : r2).setChecked(true);
            }
        });
    }


    @Override
    public void onBackPressed() {
            long iCurTime = System.currentTimeMillis();
            //应点击两次才退出
            if ((mTimeStampFirst == 0) || ((iCurTime - mTimeStampFirst) > 1500)) {
                mTimeStampFirst = iCurTime;
                ToastUtil.showToast(getBaseContext(), "再按一次退出");
                return;
            }
            if ((iCurTime - mTimeStampFirst) <= 1500) {
                moveTaskToBack(true);
                // The null check covers the case where no HomepageActivity instance is registered.
                Activity iActivity = HomepageActivity.getExist();
                if (iActivity != null) {
                    iActivity.finish();
                }
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().logout();
                }
                // Ending the process after logout drops every activity and fragment of the app,
                // not only this screen.
                System.exit(0);
                clicknum = 0;
            }
    }
}
