/*
 * Opens the policy cost list from the home page for an account with two entries. It checks that
 * loading more reports all data is shown, that an item click passes its id, and that back restarts
 * the home page and finishes the list.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.PersonalCostEntity;

import org.junit.Test;

public class MyCostActivityTest extends AppRunner {

    @Test
    public void policiesPageOpenTheirProductAndBackGoesHome() throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn("13800001101"));
        click(home, R.id.layout_my_cost);
        MyCostActivity cost = start(MyCostActivity.class, started(home));
        ListView list = cost.findViewById(R.id.list_my_cost);
        // The adapter is only set once the data arrives, so the test uses its presence as the load
        // signal.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("全家健康保障", ((PersonalCostEntity) list.getAdapter().getItem(0)).getB_name());
        ((XRefreshView) cost.findViewById(R.id.custom_view)).notifyLoadMore();
        waitToast(cost.getString(R.string.all_data));
        // Clicking position 1 passes the second entry's b_id to the screen it starts.
        list.performItemClick(null, 1, 1);
        assertEquals("1201", started(cost).getStringExtra("b_id"));
        cost.onBackPressed();
        Intent back = started(cost);
        assertEquals(HomepageActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(cost.isFinishing());
    }
}
