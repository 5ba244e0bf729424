/*
 * Loads the medical news screen, whose category strip sits above a paged book list. The test
 * checks that the first category starts highlighted and that loading more appends a row. Choosing
 * another category replaces the list, and tapping an item opens it in the web screen with its
 * title and page URL.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Bookentity;

import org.junit.Test;

public class DoctorNewsActivityTest extends AppRunner {

    @Test
    public void categoriesPagesAndOpenAnItem() throws Exception {
        DoctorNewsActivity news = start(DoctorNewsActivity.class, new Intent());
        RecyclerView strip = (RecyclerView) news.findViewById(R.id.navigation_recyclerView);
        ListView list = (ListView) news.findViewById(R.id.book_list);
        // The first category's page of 10 items arrives asynchronously before the strip is
        // checked.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals(3, strip.getAdapter().getItemCount());
        TextView first = (TextView) strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classification);
        // The selected category is marked only by its text colour, so the first one must use
        // title_blue.
        assertEquals(news.getResources().getColor(R.color.title_blue), first.getCurrentTextColor());

        ((XRefreshView) news.findViewById(R.id.custom_view)).notifyLoadMore();
        // Loading more appends the one remaining item of this category.
        waitUntil(() -> list.getAdapter().getCount() == 11);

        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Choosing the second category replaces the list rather than appending, leaving its single
        // item.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("心血管新进展", ((Bookentity) list.getAdapter().getItem(0)).getTitle());
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("医学前沿", web.getStringExtra("customTitle"));
        // The page URL is built from the item's id on the API host, and the category name becomes
        // the web screen's title.
        assertEquals("http://www.api-host.example/index.php/info/page?id=bk12", web.getStringExtra("url"));
    }
}
