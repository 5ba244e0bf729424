/*
 * Follows a tutor group from request to membership edits. The doctor asks two tutors, and one of
 * them accepts from the news screen. The doctor's group setup screen then shows each member's
 * state, removes the pending member and invites another. Each signInHome switches the current
 * user, so every screen must be opened after the matching sign-in.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.AddressNewsEntity;
import com.zensadex.masterdisease.entity.MyteacherGroupsetupEnity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyteacherGroupsetupActivityTest extends TeacherRunner {

    /** Status text of each member row, "name:state" joined. */
    private static String states(MyteacherGroupsetupActivity setup, int n) throws Exception {
        // Takes the adapter once it holds n rows, then pairs each row's u_id with its dengdai
        // text, joined by spaces. For example, it gives 801:已加入 802:等待回复.
        Adapter rows = rows(setup, R.id.lv_setup, n);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) {
            out.append(((MyteacherGroupsetupEnity) rows.getItem(i)).getU_id()).append(':')
                    .append(text(row(setup, R.id.lv_setup, i), R.id.dengdai)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void membersShowTheirStateAndCanBeRemovedOrAdded() throws Exception {
        HomepageActivity home = signInHome(DOCTOR);
        click(home, R.id.itemImage2);
        MyteacherAddActivity add = next(home, MyteacherAddActivity.class).get();
        rows(add, R.id.lv_teacher, users("2"));
        tick(add, tutor(add, "801"));
        tick(add, tutor(add, "802"));
        click(add, R.id.bt_consult);
        waitToast("申请已发送，请等待导师回复");
        JSONArray groups = server.db.getJSONArray("groups");
        // The group id is read from the newest group record, which is the one the request just
        // created.
        String gr_id = groups.getJSONObject(groups.length() - 1).getString("qid");

        signInHome("13800000801");
        AddressNewsActivity news = start(AddressNewsActivity.class, new Intent());
        Adapter notices = rows(news, R.id.news_list, 1);
        assertEquals(gr_id, ((AddressNewsEntity) notices.getItem(0)).getGr_id());
        // Tutor 801 agrees, and the notice list then empties.
        row(news, R.id.news_list, 0).findViewById(R.id.agree).performClick();
        rows(news, R.id.news_list, 0);

        signInHome(DOCTOR);
        MyConversation chat = groupChat("1", gr_id);
        click(chat, R.id.right_img);
        ActivityController<MyteacherGroupsetupActivity> c = next(chat, MyteacherGroupsetupActivity.class);
        MyteacherGroupsetupActivity setup = c.get();
        assertEquals("张医生的导师群", text(setup, R.id.my_teacher));
        // 801 shows as joined and 802 as still waiting. Deleting the second row removes 802,
        // leaving one member.
        assertEquals("801:已加入 802:等待回复", states(setup, 2));
        row(setup, R.id.lv_setup, 1).findViewById(R.id.shanchu).performClick();
        rows(setup, R.id.lv_setup, 1);

        // Adding from the setup screen reuses the search screen, which finishes once the invite is
        // sent.
        click(setup, R.id.apply_forteacher);
        ActivityController<MyteacherAddActivity> more = next(setup, MyteacherAddActivity.class);
        rows(more.get(), R.id.lv_teacher, users("2"));
        tick(more.get(), tutor(more.get(), "804"));
        click(more.get(), R.id.bt_consult);
        waitUntil(more.get()::isFinishing);
        // After pause and resume the setup list shows 801 and the newly invited 804, who is
        // waiting. 804 is expected to have a notice for this gr_id.
        c.pause().resume();
        assertEquals("801:已加入 804:等待回复", states(setup, 2));
        assertTrue(noticed("804", "gr_id", gr_id));
    }
}
