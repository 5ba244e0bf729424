/*
 * Checks the survey list for a signed-in user: an answered survey is refused with a message, and
 * an unanswered one opens in the web screen. The test compares the URL handed over in the intent
 * with the URL the web view actually loads.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.Utils;

import org.junit.Test;

public class CostWenjuanActivityTest extends AppRunner {

    @Test
    public void answeredSurveySaysSoOtherOpensItsPage() throws Exception {
        signIn("13800000001");
        CostWenjuanActivity surveys = start(CostWenjuanActivity.class, new Intent());
        ListView list = (ListView) surveys.findViewById(R.id.lv_all);
        // The list fills asynchronously; two rows means both surveys have arrived, the first
        // already answered and the second not.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        waitToast("您已答过该问卷，请勿再答");
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(surveys).getNextStartedActivity();
        assertEquals("有偿问卷", intent.getStringExtra("customTitle"));
        // The survey page is addressed by the user's token and the survey id, so the path depends
        // on the current sign-in.
        String path = "/wenjuan/wenjuan/wenjuanInfor?u_token=" + Utils.getToken() + "&wj_id=2";
        assertEquals("https://www.survey-host.example" + path, intent.getStringExtra("url"));
        WebActivity web = start(WebActivity.class, intent);
        // The intent carries the public host, but the web view loads the same path from the stub
        // server's base, so the host is replaced before loading.
        assertEquals(server.base() + path, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
