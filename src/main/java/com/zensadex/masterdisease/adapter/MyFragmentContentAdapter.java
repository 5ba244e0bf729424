/*
 * Supplies a ViewPager with one MarketFragment page per MarketKindsEntity, each titled with its
 * category name.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zensadex.masterdisease.entity.MarketKindsEntity;
import com.zensadex.masterdisease.fragment.MarketFragment;

import java.util.List;

public class MyFragmentContentAdapter extends FragmentPagerAdapter {
    private List<MarketKindsEntity> mdataList;
    private Context context;

    public MyFragmentContentAdapter(FragmentManager fm, Context context,List<MarketKindsEntity> dataList) {
        super(fm);
        this.context = context;
        this.mdataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold this
        // page's fragment. It passes a 1-based index, so position 0 becomes 1, along with the
        // category id and name.
        return MarketFragment.newInstance(position + 1,mdataList.get(position).getB_category_id(),mdataList.get(position).getB_category_name());
    }

    @Override
    public int getCount() {
        return mdataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mdataList.get(position).getB_category_name();
    }
}
