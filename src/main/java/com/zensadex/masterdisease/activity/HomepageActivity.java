/*
 * Main screen holding three fragments in a ViewPager that is kept in step with a radio group.
 * Checking a tab moves the pager, and swiping to a page checks the matching tab, with TABS mapping
 * radio ids to page indexes. A static reference to the running instance lets other code reach it.
 * Pressing back twice within 1500 ms logs out of RongIM and closes the screen.
 */
package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.AddressListFragment;
import com.zensadex.masterdisease.fragment.HomePageFragment;
import com.zensadex.masterdisease.fragment.PersonalFragment;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Doctor home screen with three pages, home, contacts and personal, switched by a radio group
 * below the pager.
 */
public class HomepageActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
     * older instance being destroyed cannot clear a newer one.
     */
    private static Activity exist;
    private RadioGroup mRadioGroup;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private long mTimeStampFirst = 0;
    /**
     * Holds the radio ids in page order, so entry i belongs to page i of fragments.
     */
    private static final int[] TABS = {R.id.mainTabs_radio_home, R.id.mainTabs_radio_address, R.id.mainTabs_radio_selfInfo};

    /**
     * @return the running home screen, or null
     */
    public static Activity getExist() {
        return exist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        exist = this;
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomePageFragment());
        fragments.add(new AddressListFragment());
        fragments.add(new PersonalFragment());
        init();
        showSymbol(getIntent());
    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.homeviewPager);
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
        // With three pages, a limit of 2 keeps both other pages alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Searches TABS in order; an id that is not in TABS leaves the page as it is.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        // Passing false switches the page without the scroll animation.
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab calls back into onCheckedChanged, which asks for the page that
                // is already showing.
                mRadioGroup.check(TABS[position]);
            }
        });
    }

    /**
     * Runs when the running instance receives a new intent, so the symbol extra is checked here as
     * well as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showSymbol(intent);
    }

    /** 从我的保单返回时显示“我”页 */
    private void showSymbol(Intent intent) {
        // Checking the personal tab goes through the radio listener, which moves the pager to page
        // 2.
        if ("MyCostActivity".equals(intent.getStringExtra("symbol"))) {
            mRadioGroup.check(R.id.mainTabs_radio_selfInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exist == this) {
            exist = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press, or a press more than 1500 ms after the stored one, only stores the
        // time. For example, a press at 10000 ms arms the timer; a second press at 11200 ms exits,
        // while one at 12000 ms arms it again.
        long iCurTime = System.currentTimeMillis();
        //应点击两次才退出
        if ((mTimeStampFirst == 0) || ((iCurTime - mTimeStampFirst) > 1500)) {
            mTimeStampFirst = iCurTime;
            ToastUtil.showToast(getBaseContext(), "再按一次退出");
            return;
        }
        // Logs out of RongIM before closing, but only when the SDK instance exists.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        finish();
    }
}
