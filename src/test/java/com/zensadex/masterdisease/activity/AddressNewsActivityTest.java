/*
 * Tests answering friend request notices: each answer removes its notice and updates the
 * friendships stored on the server.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zensadex.masterdisease.R;

import org.junit.Test;

public class AddressNewsActivityTest extends FriendsRunner {

    /** Opens the notices and answers the one with this title; the rows left. */
    private static int answer(String title, int button) throws Exception {
        AddressNewsActivity news = start(AddressNewsActivity.class, new Intent());
        waitUntil(() -> count(news, R.id.news_list) > 0);
        int i = 0;
        // Scans rows until the title matches, so the notice must already be in the list.
        while (!text(row(news, R.id.news_list, i), R.id.news).equals(title)) {
            i++;
        }
        int before = count(news, R.id.news_list);
        View row = row(news, R.id.news_list, i);
        assertEquals(View.VISIBLE, row.findViewById(button).getVisibility());
        row.findViewById(button).performClick();
        // Answering must remove exactly one row.
        waitUntil(() -> count(news, R.id.news_list) == before - 1);
        return before - 1;
    }

    @Test
    public void theAskedUserAgreesOrRefusesAndTheNoticeGoes() throws Exception {
        signIn("13800000901");
        AddFriendActivityTest.ask("13800000001");
        waitToast("好友请求已发送");

        signIn("13800000001");
        answer("欧阳明请求添加您为好友", R.id.refuse);
        // Refusing leaves no friendship with f_id 1.
        assertEquals(null, server.find("friendships", "f_id", "1"));

        signIn("13800000901");
        // Agreeing to the last notice empties the list and sets friendship fr903 to status 1.
        assertEquals(0, answer("欧阳芳请求添加您为好友", R.id.agree));
        assertEquals("1", server.find("friendships", "fr_id", "fr903").getString("status"));
    }
}
