/*
 * Opens the doctor/nurse screen, whose two pager fragments each show a list in a view with the id
 * lv_yisheng. It checks the first-page counts and that load-more reports the end, then that paging
 * the ViewPager selects the nurse tab and that tapping a nurse row opens a web page with that
 * item's title and URL.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;

import org.junit.Test;

import java.util.List;

public class YishengHushiActivityTest extends AppRunner {

    @Test
    public void doctorAndNurseListsPageAndOpen() throws Exception {
        YishengHushiActivity drill = start(YishengHushiActivity.class, new Intent());
        // Fragment index 0 is the doctor list and 1 the nurse list; both views are looked up
        // inside their own fragment because they share an id.
        List<Fragment> pages = drill.getSupportFragmentManager().getFragments();
        ListView doctors = (ListView) pages.get(0).getView().findViewById(R.id.lv_yisheng);
        ListView nurses = (ListView) pages.get(1).getView().findViewById(R.id.lv_yisheng);
        waitUntil(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() == 2
                && nurses.getAdapter() != null && nurses.getAdapter().getCount() == 1);
        ((XRefreshView) pages.get(0).getView().findViewById(R.id.custom_view)).notifyLoadMore();
        // When no further rows come back, a load-more shows the "all loaded" toast and the doctor
        // count stays at 2.
        waitToast("已全部加载完毕");
        assertEquals(2, doctors.getAdapter().getCount());

        ((ViewPager) drill.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving the pager to page 1 checks the nurse radio button.
        assertTrue(((RadioButton) drill.findViewById(R.id.rb_hushi)).isChecked());
        nurses.performItemClick(null, 0, 0);
        Intent web = shadowOf(drill).getNextStartedActivity();
        assertEquals("护士技能竞赛:静脉输液", web.getStringExtra("customTitle"));
        // The row opens a web page whose URL still uses the production host name in the intent.
        assertEquals("http://www.api-host.example/index.php/info/page?id=yh3", web.getStringExtra("url"));
    }
}
