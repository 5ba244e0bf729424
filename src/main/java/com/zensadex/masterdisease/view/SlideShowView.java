/*
 * A banner that fills itself with a ViewPager built in code and shows one image page per list
 * entry. startanimation replaces the adapter, which loads each image through Universal Image
 * Loader. It may also post a Handler runnable that moves one page on and reposts itself every 4
 * seconds. stopPlay removes that runnable, and that ends the loop.
 */
package com.zensadex.masterdisease.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.entity.MerchantHotInfo;

import java.util.List;

/**
 * 首页轮播图:每张图一页,自动播放时每 4 秒翻到下一张
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL = 4000;
    private final ViewPager viewPager;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            // Wraps from the last page to the first: with 3 pages, index 2 goes to (2 + 1) % 3 =
            // 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startanimation(Context context, final List<MerchantHotInfo> list, boolean autoPlay) {
        // Removes any chain left by an earlier call, so two chains never flip pages at the same
        // time.
        stopPlay();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself, so each page's view is its own
                // key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setContentDescription(list.get(position).getTitle());
                ImageLoader.getInstance().displayImage(list.get(position).getImg(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With one image there is nothing to flip to, so the loop starts only when there are two
        // or more.
        if (autoPlay && list.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(next);
    }
}
