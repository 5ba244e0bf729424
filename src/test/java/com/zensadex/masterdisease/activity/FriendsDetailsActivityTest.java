/*
 * Checks a friend's profile reached from a signed-in doctor's contact list: its title, name, role
 * and chat button, the chat link it starts, and deleting the friend. The static chat helper opens
 * a conversation from such a link and sends one message through the chat's input field and send
 * button. Deleting asks for confirmation in an alert dialog. Cancelling keeps the friendship
 * record on the server, while confirming removes it and also clears the private conversation's
 * messages.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FriendsDetailsActivityTest extends FriendsRunner {

    /** Opens the chat of the link in the intent and sends the text in it. */
    static MyConversation chat(Intent link, String text) {
        shadowOf(MasterDiseaseApplication.app).grantPermissions(Manifest.permission.CAMERA);
        MyConversation chat = start(MyConversation.class, link);
        type(chat, android.R.id.edit, text);
        click(chat, android.R.id.button1);
        return chat;
    }

    @Test
    public void aFriendsProfileOpensTheChatAndDeletesFriendAndConversation() throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn("13800000901"));
        // The contact list fills in later, so the test waits for all five rows before using the
        // fifth, at index 4.
        waitUntil(() -> count(home, R.id.address_listview) == 5);
        // The row is drawn afresh by the adapter, and the click goes to its inner tiaomu_friend
        // view rather than through the list's item click.
        row(home, R.id.address_listview, 4).findViewById(R.id.tiaomu_friend).performClick();
        FriendsDetailsActivity details = start(FriendsDetailsActivity.class, started(home));
        View v = details.getWindow().getDecorView();
        assertEquals("好友资料 赵磊 医生 发起聊天", text(v, R.id.navigation_title_default) + " " + text(v, R.id.tv_name) + " "
                + text(v, R.id.user_type) + " " + text(v, R.id.b_liaotian));

        click(details, R.id.b_liaotian);
        Intent link = started(details);
        // The link names the friend by targetId 904 and carries the shown name, URL-encoded, as
        // title.
        assertEquals("rong://com.zensadex.masterdisease/conversation/private?targetId=904&title=%E8%B5%B5%E7%A3%8A", link.getDataString());
        chat(link, "你好");
        // Sending one message leaves exactly one stored message in the private conversation with
        // 904.
        assertEquals(1, RongIM.getInstance().getRongIMClient().getMessages(Conversation.ConversationType.PRIVATE, "904").size());

        // The first delete is cancelled with the negative button, so the friendship record fr902
        // must still exist.
        click(details, R.id.b_shanchu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(server.find("friendships", "fr_id", "fr902"));
        click(details, R.id.b_shanchu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("好友删除成功");
        assertTrue(details.isFinishing());
        // A confirmed deletion also empties the conversation that the earlier message created,
        // going from 1 message to 0.
        assertEquals(0, RongIM.getInstance().getRongIMClient().getMessages(Conversation.ConversationType.PRIVATE, "904").size());
        assertNull(server.find("friendships", "fr_id", "fr902"));
    }
}
