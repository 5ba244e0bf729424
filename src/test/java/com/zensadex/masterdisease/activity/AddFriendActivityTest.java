/*
 * Tests friend search and friend requests as user 13800000901. A search opens the hit list, opens
 * the profile for a single match, or shows a toast. Asking from the profile sends a request, which
 * is refused for existing friends and when a request is already pending.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.R;

import org.junit.Test;

public class AddFriendActivityTest extends FriendsRunner {

    static AddFriendActivity search(String text) {
        // Opened with from set to AddressListFragment.
        AddFriendActivity add = start(AddFriendActivity.class, new Intent().putExtra("from", "AddressListFragment"));
        type(add, R.id.name_phone, text);
        click(add, R.id.addfriend_button);
        return add;
    }

    /** Finds the one user with this phone and asks to add them; the profile screen. */
    static FriendsDetailsActivity ask(String phone) throws Exception {
        FriendsDetailsActivity details = start(FriendsDetailsActivity.class, started(search(phone)));
        click(details, R.id.b_liaotian);
        return details;
    }

    @Test
    public void searchOpensOneOrSeveralHitsAndSendsTheRequest() throws Exception {
        signIn("13800000901");
        search("");
        waitToast("请填写内容");
        search("无此人");
        waitToast("未搜索到该用户");

        Intent several = started(search("欧阳"));
        // A search with several hits passes the typed text on under the phone extra.
        assertEquals("欧阳", several.getStringExtra("phone"));
        NewfriendslistActivity list = start(NewfriendslistActivity.class, several);
        waitUntil(() -> count(list, R.id.myteacherlistview) == 2);
        ((XRefreshView) list.findViewById(R.id.custom_view)).notifyLoadMore();
        // Loading more beyond the two rows only shows the all-data toast.
        waitToast(list.getString(R.string.all_data));
        row(list, R.id.myteacherlistview, 1).findViewById(R.id.tiaomu).performClick();
        Intent third = started(list);
        // Row 1 opens the profile with biaoshi 3, f_id 905 and the user's name.
        assertEquals("3 905 欧阳华", third.getStringExtra("biaoshi") + " " + third.getStringExtra("f_id") + " " + third.getStringExtra("name"));

        Intent one = started(search("13800000001"));
        // An exact phone match opens the profile directly, with biaoshi 1.
        assertEquals("1", one.getStringExtra("biaoshi"));
        FriendsDetailsActivity details = start(FriendsDetailsActivity.class, one);
        View v = details.getWindow().getDecorView();
        assertEquals("张医生 医生 13800000001", text(v, R.id.tv_name) + " " + text(v, R.id.user_type) + " " + text(v, R.id.t_phone));
        click(details, R.id.b_liaotian);
        waitToast("好友请求已发送");
        assertTrue(details.isFinishing());
    }

    @Test
    public void friendsAndAskedUsersCannotBeAskedAgain() throws Exception {
        signIn("13800000901");
        FriendsDetailsActivity details = ask("13800000904");
        waitToast("你们已经是好友");
        // When the request is refused, the profile screen stays open.
        assertFalse(details.isFinishing());
        ask("13800000001");
        waitToast("好友请求已发送");
        ask("13800000001");
        // A second request to the same user while the first is still pending is refused.
        waitToast("已发送过好友请求，请等待验证");
    }
}
