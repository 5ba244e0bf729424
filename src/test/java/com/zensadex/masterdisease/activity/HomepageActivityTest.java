/*
 * Drives the doctor home screen. It waits for the two-slide show and the picture block, then
 * checks that the tab buttons and the page pager follow each other in both directions. It also
 * checks that each of the ten tiles starts its own screen, that a new intent with a symbol extra
 * jumps to the third page, and that back must be pressed twice to finish. The second test sets the
 * server's picture record to status 0 and expects the block to be hidden.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.view.SlideShowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomepageActivityTest extends AppRunner {

    /**
     * Reduces the next started component to a bare class name by cutting ".activity." out of the
     * short class name; for example ".activity.KeTangActivity" becomes "KeTangActivity".
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replace(".activity.", "");
    }

    @Test
    public void doctorHomeTabsTilesAndExit() throws Exception {
        // The controller is kept because newIntent below must reach this same activity instance.
        ActivityController<HomepageActivity> c = Robolectric.buildActivity(HomepageActivity.class, signIn("13800000001")).setup();
        HomepageActivity home = c.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.homeviewPager);
        final ViewPager slides = (ViewPager) ((SlideShowView) home.findViewById(R.id.slideShowView1)).getChildAt(0);
        waitUntil(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2);
        waitUntil(() -> home.findViewById(R.id.yishenghushi).getVisibility() == View.VISIBLE);

        click(home, R.id.mainTabs_radio_address);
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager by hand must check the matching radio button, the reverse of the tab
        // click above.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) home.findViewById(R.id.mainTabs_radio_selfInfo)).isChecked());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) home.findViewById(R.id.mainTabs_radio_home)).isChecked());

        int[] tiles = {R.id.itemImage1, R.id.itemImage2, R.id.itemImage3, R.id.itemImage4, R.id.itemImage5,
                R.id.itemImage6, R.id.itemImage7, R.id.itemImage8, R.id.itemImage9, R.id.itemImage10};
        String[] screens = {"KeTangActivity", "MyteacherAddActivity", "AskdiseaseAddActivity", "TrainingActivity",
                "CostWenjuanActivity", "StudyingardenActivity", "DiseaseToolActivity", "MarketActivity",
                "DoctorNewsActivity", "YishengHushiActivity"};
        // tiles and screens are parallel arrays: tile i must start screens[i], checked for all
        // ten.
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i], next(home));
        }

        // A symbol extra of MyCostActivity on a new intent switches the pager to page 2.
        c.newIntent(new Intent().putExtra("symbol", "MyCostActivity"));
        assertEquals(2, pager.getCurrentItem());

        // The first back press only shows the exit hint, and the second one finishes.
        home.onBackPressed();
        waitToast("再按一次退出");
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pictureBlockShowsOnlyForStatusOne() throws Exception {
        // With status "0" the block must become INVISIBLE, not GONE.
        server.db.getJSONObject("home_picture").put("status", "0");
        HomepageActivity home = start(HomepageActivity.class, signIn("13800000001"));
        waitUntil(() -> home.findViewById(R.id.yishenghushi).getVisibility() == View.INVISIBLE);
    }
}
