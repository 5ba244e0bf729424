/*
 * Checks the contacts tab of the doctor home for account 13800000901: the unread badge, friends
 * sorted by pinyin with their index letters, jumping through the letter sidebar, the shortcut
 * buttons and the activity each one opens, and opening a friend's details.
 */
package com.zensadex.masterdisease.fragment;

import static com.zensadex.masterdisease.activity.FriendsRunner.count;
import static com.zensadex.masterdisease.activity.FriendsRunner.row;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.HomepageActivity;

import org.junit.Test;

public class AddressListFragmentTest extends AppRunner {

    @Test
    public void contactsTabShowsFriendsInPinyinOrderWithBadgeAndButtons() throws Exception {
        // signIn returns the intent the home screen is started with.
        HomepageActivity home = start(HomepageActivity.class, signIn("13800000901"));
        // The badge appears only after the unread count loads, so the test waits for it before
        // reading "1".
        waitUntil(() -> home.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.message));
        assertEquals(5, count(home, R.id.address_listview));
        // Row 0 is the fixed add-friend entry; the count of 5 includes it.
        assertEquals("添加好友", text(row(home, R.id.address_listview, 0), R.id.user_name));
        View chen = row(home, R.id.address_listview, 3), zhao = row(home, R.id.address_listview, 4);
        assertEquals("陈静 C", text(chen, R.id.user_name) + " " + text(chen, R.id.sum));
        assertEquals("赵磊 Z", text(zhao, R.id.user_name) + " " + text(zhao, R.id.sum));

        View side = home.findViewById(R.id.sidrbar);
        // The y coordinate is the middle of the 27th of 28 equal bands of the sidebar's height
        // (26.5 of 28); touching there selects row 4.
        float y = side.getHeight() * 26.5f / 28; // "Z"
        side.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals(4, ((ListView) home.findViewById(R.id.address_listview)).getSelectedItemPosition());

        // buttons and opens are paired by index. Each expected name is the short class name
        // without ".activity." plus any biaoshi extra, so tutorgroup must open
        // MyVariousGroupActivity with biaoshi "1".
        int[] buttons = {R.id.bell, R.id.tutorgroup, R.id.wenbingdaka, R.id.patientgroupchat, R.id.training, R.id.group, R.id.addfriend};
        String[] opens = {"AddressNewsActivity", "MyVariousGroupActivity1", "MyVariousGroupActivity2", "MyVariousGroupActivity3",
                "MyVariousGroupActivity4", "MyCommonGroupActivity", "AddFriendActivity"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            android.content.Intent intent = started(home);
            String biaoshi = intent.getStringExtra("biaoshi");
            assertEquals(opens[i], intent.getComponent().getShortClassName().replace(".activity.", "") + (biaoshi == null ? "" : biaoshi));
        }
        // Tapping a friend row opens details with biaoshi "2" and that friend's entity as the
        // serializable datalist.
        row(home, R.id.address_listview, 4).findViewById(R.id.tiaomu_friend).performClick();
        android.content.Intent details = started(home);
        assertEquals("2", details.getStringExtra("biaoshi"));
        assertEquals("904", ((com.zensadex.masterdisease.entity.PersonalInfoentity) details.getSerializableExtra("datalist")).getU_id());
    }
}
