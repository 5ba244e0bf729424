/*
 * Checks the conversation screen across two users and across recreation. Messages appear as the
 * sender's name, a colon and the text. A picked picture shows as a placeholder and opens in the
 * photo viewer. When the caller is set through the static setFrom before a group chat is launched,
 * the chat shows an expert-conclusion action whose click passes the group id. The second test
 * checks that this action is still there after the activity is recreated.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.view.PhotoActivity;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyConversationTest extends FriendsRunner {

    /** The chat with this user, opened through the IM link, after sending the text. */
    private static MyConversation chatWith(String phone, String id, String name, String text) throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn(phone));
        RongIM.getInstance().startPrivateChat(home, id, name);
        MyConversation chat = FriendsDetailsActivityTest.chat(started(home), text);
        assertEquals(name, text(chat.getWindow().getDecorView(), R.id.title_conversation));
        return chat;
    }

    /**
     * Returns the newest message: the last item of the adapter behind the conversation's list. It
     * assumes the list holds at least one item.
     */
    private static String last(Activity chat) {
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        return (String) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void twoUsersChatWithNamesPicturesAndTheActionOfTheirChat() throws Exception {
        MyConversation chat = chatWith("13800000901", "902", "陈静", "你好");
        waitUntil(() -> last(chat).equals("欧阳明: 你好"));
        // The picture action is found by position, as the first child of the second child of the
        // conversation layout. Reordering that layout would break this lookup.
        ViewGroup plugins = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.conversation)).getChildAt(1);
        plugins.getChildAt(0).performClick(); // 图片
        Intent pick = started(chat);
        // The picker's result is delivered by hand with a file URI. The newest message then shows
        // the picture placeholder rather than a path.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/heart.png")));
        assertEquals("欧阳明: [图片]", last(chat));
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // Clicking the last row opens PhotoActivity, with the same URI in the photo extra.
        list.performItemClick(null, list.getCount() - 1, 0);
        Intent photo = started(chat);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("file:///sdcard/heart.png", photo.getParcelableExtra("photo").toString());
        start(PhotoActivity.class, photo);

        MyConversation other = chatWith("13800000902", "901", "欧阳明", "收到");
        // The other user sees the reply last and the greeting three items back. For example, the
        // items run greeting, picture, reply, so count minus three is the greeting.
        waitUntil(() -> last(other).equals("陈静: 收到"));
        ListView seen = (ListView) other.findViewById(android.R.id.list);
        assertEquals("欧阳明: 你好", seen.getAdapter().getItem(seen.getCount() - 3));

        // setFrom stores the caller in a static before the launch. The chat that starts afterwards
        // reads it to show the conclusion text, and clicking that text sends the group id as
        // wb_id.
        MyConversation.setFrom("AskDiseRequestActivity");
        RongIM.getInstance().startGroupChat(other, "wb901", "心悸咨询");
        MyConversation expert = start(MyConversation.class, started(other));
        assertEquals("专家结论", text(expert.getWindow().getDecorView(), R.id.right_textview));
        click(expert, R.id.right_textview);
        assertEquals("wb901", started(expert).getStringExtra("wb_id"));
    }

    @Test
    public void aRecreatedChatKeepsTheActionOfItsCaller() throws Exception {
        MyConversation.setFrom("AskDiseRequestActivity");
        ActivityController<MyConversation> chat = Robolectric.buildActivity(MyConversation.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.zensadex.masterdisease/conversation/group?targetId=wb901&title=心悸咨询"))).setup();
        // Recreation builds a new instance from the same intent, and chat.get() returns that new
        // instance, whose action text must still be set.
        chat.recreate();
        assertEquals("专家结论", text(chat.get(), R.id.right_textview));
    }
}
