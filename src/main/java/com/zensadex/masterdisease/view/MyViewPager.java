/*
 * A ViewPager subclass that adds no behaviour of its own and only provides the XML inflation
 * constructor.
 */
package com.zensadex.masterdisease.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 播放页的 ViewPager
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
