/*
 * Walks a doctor through two applications from the home screen: becoming a tutor, where an empty
 * amount is rejected and a second application is refused as already pending, and becoming an
 * expert, where the negative dialog button sends them to complete their profile with prefilled
 * extras.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.zensadex.masterdisease.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class WanttoTeacherActivityTest extends TeacherRunner {

    /**
     * Clicks a button on the most recent AlertDialog, then idles the main looper so that work
     * posted by the click runs before the next assertion.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void applyForTutorOnceAndCompleteTheProfileForExpert() throws Exception {
        HomepageActivity home = signInHome(DOCTOR);
        click(home, R.id.itemImage2);
        MyteacherAddActivity add = next(home, MyteacherAddActivity.class).get();
        click(add, R.id.apply_teacher);
        // This intent is kept so the tutor screen can be reopened for the repeat application.
        Intent toTutor = started(add);
        WanttoTeacherActivity tutor = start(WanttoTeacherActivity.class, toTutor);
        click(tutor, R.id.bt_next);
        assertEquals("请输入您期望的月收入医币数量", toast());
        type(tutor, R.id.yibi, "120");
        click(tutor, R.id.bt_next);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(tutor.isFinishing());
        waitToast("申请已提交，请等待审核");
        // The repeat application with a different amount is still refused, because the server
        // already holds one pending application.
        tutor = start(WanttoTeacherActivity.class, toTutor);
        type(tutor, R.id.yibi, "150");
        click(tutor, R.id.bt_next);
        answer(AlertDialog.BUTTON_POSITIVE);
        waitToast("您已提交过申请，请等待审核");

        click(home, R.id.itemImage3);
        AskdiseaseAddActivity ask = next(home, AskdiseaseAddActivity.class).get();
        click(ask, R.id.apply_professor);
        WanttoDiseaseActivity expert = next(ask, WanttoDiseaseActivity.class).get();
        // The test waits for the private musername field to be filled, because the profile data
        // loads asynchronously and the negative button depends on it.
        waitUntil(() -> ReflectionHelpers.getField(expert, "musername") != null);
        type(expert, R.id.yibi, "300");
        click(expert, R.id.bt_next);
        answer(AlertDialog.BUTTON_NEGATIVE);
        Intent profile = started(expert);
        // The profile intent carries appearexpandable "yes" plus the doctor's name and figures
        // loaded from the server.
        assertEquals(PersonInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("yes", profile.getStringExtra("appearexpandable"));
        assertEquals("张医生", profile.getStringExtra("_name"));
        assertEquals("200", profile.getStringExtra("_conversation"));
        assertEquals("2000", profile.getStringExtra("_schooltime"));
        assertTrue(expert.isFinishing());
    }
}
