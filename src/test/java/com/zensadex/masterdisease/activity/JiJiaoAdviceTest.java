/*
 * Drives the doctor's consultation screen through its online-service and phone paths. Peer lists
 * of zero, one and two entries are built up in turn with IMChatManager.addPeer; each size changes
 * whether a chat opens directly or a chooser appears.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import com.moor.imkf.IMChatManager;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.kfClass.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class JiJiaoAdviceTest extends TeacherRunner {

    /** Taps 在线客服 and returns the PeerId of the chat it opens. */
    private static String online(JiJiaoAdvice advice) throws Exception {
        click(advice, R.id.kefu_online);
        Intent chat = started(advice);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat.getStringExtra("PeerId");
    }

    @Test
    public void onlineServiceByPeersAndThePhoneLine() throws Exception {
        HomepageActivity home = signInHome(DOCTOR);
        click(home, R.id.mainTabs_radio_selfInfo);
        click(home, R.id.layout_personal_zixun);
        JiJiaoAdvice advice = next(home, JiJiaoAdvice.class).get();

        // With no peers added yet, the chat opens with an empty PeerId.
        assertEquals("", online(advice));
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("PeerId", ""));
        click(chat, R.id.chat_send);
        assertEquals("请输入内容", toast());
        type(chat, R.id.chat_input, "继续教育学分怎么查询？");
        click(chat, R.id.chat_send);
        // Waits until the list has one row per message that IMChatManager stored, so the last row
        // is the message just sent.
        int shown = rows(chat, R.id.chat_list, IMChatManager.getInstance().getMessages().size()).getCount();
        assertEquals("继续教育学分怎么查询？", text(row(chat, R.id.chat_list, shown - 1), R.id.chat_content));

        IMChatManager.addPeer("kf1", "继续教育");
        // One peer: the chat opens straight away with that peer's id.
        assertEquals("kf1", online(advice));
        IMChatManager.addPeer("kf2", "学分查询");
        click(advice, R.id.kefu_online);
        // A second peer makes the screen offer a choice in a dialog instead of opening a chat.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Row 1 should be kf2, the second peer added.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("kf2", started(advice).getStringExtra("PeerId"));

        click(advice, R.id.phone_online);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the call.
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = started(advice);
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", dial.getAction() + " " + dial.getData());
    }
}
