/*
 * Drives one user's common-group flow end to end: it lists groups, creates a group by ticking a
 * friend, renames it, adds a member and then leaves. Each screen is started from the intent the
 * previous one launched, so the steps must run in this order. The rename has to be handed back
 * before the title checks that follow it. The add has to happen before the three-member count, and
 * leaving is checked last against both the group list and a private chat.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zensadex.masterdisease.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCommonGroupActivityTest extends FriendsRunner {

    /**
     * Reads the checkbox in a row of the pick list. The position indexes the list as it is
     * currently filtered, so the same index can point at a different friend before and after a
     * filter is typed.
     */
    private static boolean ticked(CreateagroupofActivity pick, int pos) {
        return ((CheckBox) row(pick, R.id.list_my_mentor, pos).findViewById(R.id.checxbox)).isChecked();
    }

    /**
     * The groups screen and the pick screen both use list_my_mentor as their list id, so these
     * helpers read rows the same way on each.
     */
    private static String title(MyCommonGroupActivity groups, int pos) {
        return text(row(groups, R.id.list_my_mentor, pos), R.id.user_name);
    }

    @Test
    public void createRenameAddMembersAndLeaveAGroup() throws Exception {
        signIn("13800000901");
        MyCommonGroupActivity groups = start(MyCommonGroupActivity.class, new Intent());
        // The account starts with exactly one common group. The count gate waits for the
        // asynchronous load before the title is read.
        waitUntil(() -> count(groups, R.id.list_my_mentor) == 1);
        assertEquals("内科讨论组", title(groups, 0));
        click(groups, R.id.chuangjian);
        CreateagroupofActivity pick = start(CreateagroupofActivity.class, started(groups));
        waitUntil(() -> count(pick, R.id.list_my_mentor) == 2);
        // Confirming with no friend ticked is rejected with a toast.
        click(pick, R.id.apply_forteacher);
        waitToast("请至少选择一名好友");
        // Typing the pinyin filter narrows the list to one row, and ticking row 0 here ticks that
        // friend. After the filter is cleared, the tick is on the second row of the full list, not
        // on its first row.
        type(pick, R.id.filter_edit, "zhao");
        assertEquals(1, count(pick, R.id.list_my_mentor));
        row(pick, R.id.list_my_mentor, 0).findViewById(R.id.friend_layout).performClick();
        type(pick, R.id.filter_edit, "");
        assertFalse(ticked(pick, 0)); // 陈静
        assertTrue(ticked(pick, 1)); // 赵磊
        click(pick, R.id.apply_forteacher);
        Intent link = started(pick);
        // The new group's title joins the creator's name and the picked friend's name with the
        // Chinese enumeration comma.
        assertEquals("欧阳明、赵磊", link.getData().getQueryParameter("title"));

        MyConversation chat = FriendsDetailsActivityTest.chat(link, "新群");
        click(chat, R.id.right_img);
        GroupMemberActivity members = start(GroupMemberActivity.class, started(chat));
        // The members list has two rows, with the picked friend second. The header shows the
        // generated title.
        waitUntil(() -> count(members, R.id.group_menmber_list) == 2);
        assertEquals("赵磊", text(row(members, R.id.group_menmber_list, 1), R.id.tv));
        assertEquals("欧阳明、赵磊", text(members, R.id.name_group));

        click(members, R.id.change_name);
        Intent rename = started(members);
        ChangeGroupNameActivity change = start(ChangeGroupNameActivity.class, rename);
        // Saving with an empty name is refused before a real name is typed.
        click(change, R.id.keep);
        waitToast("新的群名不能为空！");
        type(change, R.id.new_name, "心内科群");
        click(change, R.id.keep);
        waitToast("群名称修改成功");
        // The result of the change screen is handed to the members screen by hand, because the two
        // were started as separate Robolectric activities. Without this the header would keep the
        // old title.
        shadowOf(members).receiveResult(rename, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("心内科群", text(members, R.id.name_group));
        click(members, R.id.navigation_btn_back);
        // Going back from the members screen starts a new conversation, whose title already shows
        // the new name.
        MyConversation renamedChat = start(MyConversation.class, started(members));
        assertEquals("心内科群", text(renamedChat.getWindow().getDecorView(), R.id.title_conversation));
        // A new group list now has two groups, with the renamed one in the second row.
        MyCommonGroupActivity renamed = start(MyCommonGroupActivity.class, new Intent());
        waitUntil(() -> count(renamed, R.id.list_my_mentor) == 2);
        assertEquals("心内科群", title(renamed, 1));

        click(renamedChat, R.id.right_img);
        GroupMemberActivity again = start(GroupMemberActivity.class, started(renamedChat));
        click(again, R.id.add);
        // Adding a member reuses the pick screen. The link it starts keeps the current group title
        // instead of building one from names, and the members screen that opened it is finishing.
        CreateagroupofActivity more = start(CreateagroupofActivity.class, started(again));
        waitUntil(() -> count(more, R.id.list_my_mentor) == 2);
        row(more, R.id.list_my_mentor, 0).findViewById(R.id.friend_layout).performClick();
        click(more, R.id.apply_forteacher);
        Intent added = started(more);
        assertEquals("心内科群", added.getData().getQueryParameter("title"));
        assertTrue(again.isFinishing());
        Robolectric.buildActivity(MyConversation.class, added).setup().destroy(); // 返回到下面的群聊

        // The same renamed chat opens the members screen again, which now has three rows: the
        // creator and two added friends.
        click(renamedChat, R.id.right_img);
        GroupMemberActivity three = start(GroupMemberActivity.class, started(renamedChat));
        waitUntil(() -> count(three, R.id.group_menmber_list) == 3);
        // Leaving toasts success and goes to the home page, and the group list drops back to one
        // group.
        click(three, R.id.out_group);
        waitToast("群聊退出成功");
        assertEquals(HomepageActivity.class.getName(), next(three));
        MyCommonGroupActivity left = start(MyCommonGroupActivity.class, new Intent());
        waitUntil(() -> count(left, R.id.list_my_mentor) == 1);
        HomepageActivity home = start(HomepageActivity.class, new Intent());
        waitUntil(() -> count(home, R.id.address_listview) == 5);
        // Opening the fifth contact's details and starting a chat gives a private conversation,
        // where the right_img action used for group members is hidden.
        row(home, R.id.address_listview, 4).findViewById(R.id.tiaomu_friend).performClick();
        FriendsDetailsActivity details = start(FriendsDetailsActivity.class, started(home));
        click(details, R.id.b_liaotian);
        assertEquals(View.GONE, start(MyConversation.class, started(details)).findViewById(R.id.right_img).getVisibility());
    }
}
