/*
 * Opens WebActivity with a page URL, title and optional sign-up data. It checks that the host is
 * rewritten to the test server, that the details button is hidden without a sid, and that EndTime
 * decides whether sign-up is open.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;

import org.junit.Test;

public class WebActivityTest extends AppRunner {

    /**
     * The page is always the same; only sid and EndTime vary between cases.
     */
    private WebActivity open(String sid, String endTime) {
        return start(WebActivity.class, new Intent().putExtra("url", "http://www.api-host.example/index.php/info/page?id=bk1")
                .putExtra("customTitle", "详细信息").putExtra("sid", sid).putExtra("from", "全部信息").putExtra("EndTime", endTime));
    }

    @Test
    public void showsThePageAndOpensSignUpUntilTheDeadline() throws Exception {
        WebActivity web = open(null, null);
        assertEquals("详细信息", ((TextView) web.findViewById(R.id.navigation_title_default)).getText().toString());
        // The host in the intent URL is replaced with the test server's base while the path is
        // kept.
        assertEquals(server.base() + "/index.php/info/page?id=bk1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.web_details).getVisibility());

        // EndTime given as epoch seconds in the future leaves sign-up open, so Signupdetail is
        // started with biaoshi "1".
        web = open("s1", "4102444800"); // 2100-01-01
        click(web, R.id.web_details);
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(Signupdetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("sid"));
        assertEquals("1", detail.getStringExtra("biaoshi"));

        // A past deadline given as a date string still starts Signupdetail, but with biaoshi "2",
        // after the deadline toast.
        web = open("s1", "2000-01-01 00:00");
        click(web, R.id.web_details);
        waitToast("报名已截止");
        assertEquals("2", shadowOf(web).getNextStartedActivity().getStringExtra("biaoshi"));
    }
}
