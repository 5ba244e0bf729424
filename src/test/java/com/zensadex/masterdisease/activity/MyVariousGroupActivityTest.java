/*
 * Loops over the four group kinds chosen by the biaoshi extra, 1 to 4. For each kind it checks the
 * list title, the name filter, the link the row opens, and the action in the resulting chat. The
 * arrays are indexed together by kind. A zero in actions marks the kind whose chat has no action,
 * which is why opens has only three entries.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zensadex.masterdisease.R;

import org.junit.Test;

public class MyVariousGroupActivityTest extends FriendsRunner {

    @Test
    public void eachKindListsItsGroupsFiltersAndOpensTheChatWithItsAction() throws Exception {
        signIn("13800000901");
        String[] titles = {"我的导师群", "我的咨询群", "患者群", "规范诊疗群"};
        String[] groups = {"心内科导师群", "心悸咨询", "李患者病友群", "胸痛规范诊疗培训"};
        int[] actions = {R.id.right_img, R.id.right_textview, R.id.right_textview, 0};
        String[] opens = {"MyteacherGroupsetupActivity gr901", "AskdiseaseCheckandevaluationActivity wb901", "MemberActivity hz901"};
        for (int k = 0; k < 4; k++) {
            MyVariousGroupActivity list = start(MyVariousGroupActivity.class, new Intent().putExtra("biaoshi", "" + (k + 1)));
            assertEquals(titles[k], text(list.getWindow().getDecorView(), R.id.navigation_title_default));
            waitUntil(() -> count(list, R.id.list_my_mentor) > 0);
            // Kinds 1 to 3 filter by the second and third characters of their group name; for
            // example, the first group name gives 内科. The fourth kind filters by pinyin.
            type(list, R.id.filter_edit, k == 3 ? "xiong" : groups[k].substring(1, 3));
            assertEquals(1, count(list, R.id.list_my_mentor));
            View row = row(list, R.id.list_my_mentor, 0);
            assertEquals(groups[k], text(row, R.id.tv));
            row.findViewById(R.id.tiaomu).performClick();
            Intent link = started(list);
            assertEquals(groups[k], link.getData().getQueryParameter("title"));

            MyConversation chat = FriendsDetailsActivityTest.chat(link, "大家好");
            assertEquals(groups[k], text(chat.getWindow().getDecorView(), R.id.title_conversation));
            // For the kind without an action, both header actions are hidden. That kind also
            // checks that a non-matching term empties the list.
            if (actions[k] == 0) {
                assertEquals(View.GONE, chat.findViewById(R.id.right_img).getVisibility());
                assertEquals(View.GONE, chat.findViewById(R.id.right_textview).getVisibility());
                type(list, R.id.filter_edit, "糖");
                assertEquals(0, count(list, R.id.list_my_mentor));
            } else {
                click(chat, actions[k]);
                Intent action = started(chat);
                // The launched activity's short class name with .activity. removed, plus the
                // group's targetId, must match the expected pair. For example, the third kind
                // gives MemberActivity hz901.
                assertEquals(opens[k], action.getComponent().getShortClassName().replace(".activity.", "") + " "
                        + link.getData().getQueryParameter("targetId"));
            }
            chat.finish();
        }
    }
}
