/*
 * Checks the credits screen for two accounts. One has a five-point total with two entries; the
 * other has none and gets a toast and a zero total.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;

import org.junit.Test;

public class MyMarkActivityTest extends AppRunner {

    @Test
    public void creditsShowTheTotalAndListOrSayThereAreNone() throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn("13800000001"));
        click(home, R.id.layout_personal_xuefen);
        MyMarkActivity mark = start(MyMarkActivity.class, started(home));
        waitUntil(() -> "共计学分：5分".equals(text(mark, R.id.mark_all)));
        assertEquals(2, ((ListView) mark.findViewById(R.id.list_mark)).getAdapter().getCount());

        // Signing in as another account and starting a new screen loads that account's credits.
        signIn("13800001101");
        MyMarkActivity none = start(MyMarkActivity.class, new Intent());
        waitToast("您还没有获得学分！");
        assertEquals("共计学分：0分", text(none, R.id.mark_all));
    }
}
