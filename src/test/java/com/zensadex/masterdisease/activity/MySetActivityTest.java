/*
 * Covers the personal page and the settings screen for a doctor account: profile rows, about,
 * feedback, version, logout and password change. The server object's records are edited before
 * screens load and read afterwards, to check what the screens show and send. The password test
 * runs the rules in order: mismatch, then wrong old password, then success. After that, a new
 * welcome screen still goes straight to home.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.PersonalFragment;
import com.zensadex.masterdisease.util.DataHelper;

import org.junit.Test;

public class MySetActivityTest extends AccountRunner {

    /**
     * Finds the personal tab among the home page's support fragments, and fails the test if no
     * such fragment is attached.
     */
    static PersonalFragment personal(android.support.v4.app.FragmentActivity home) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return (PersonalFragment) f;
            }
        }
        throw new AssertionError("no PersonalFragment");
    }

    @Test
    public void personalPageSettingsRowsAndLogout() throws Exception {
        Intent home = signIn("13800000001");
        // The profile name is changed on the server before the home page loads, so seeing it
        // proves the page read it from the server.
        server.find("users", "u_id", "1").put("name", "张主任");
        HomepageActivity doctorHome = start(HomepageActivity.class, home);
        View me = personal(doctorHome).getView();
        waitUntil(() -> text(me, R.id.tv_name).equals("张主任"));
        assertEquals("手机号：13800000001", text(me, R.id.phone_number));
        assertEquals("医生", text(me, R.id.tv_identity));
        // The wallet row is visible for this doctor account.
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_personal_purse).getVisibility());

        me.findViewById(R.id.layout_personal_sec).performClick();
        MySetActivity set = start(MySetActivity.class, started(doctorHome));
        click(set, R.id.Layout_about_us);
        AboutUsActivity about = start(AboutUsActivity.class, started(set));
        assertEquals("MasterDisease\n版本号：1.0", text(about.getWindow().getDecorView(), R.id.about_version));

        click(set, R.id.Layout_feedback);
        FeedbackActivity feedback = start(FeedbackActivity.class, started(set));
        // Sending empty feedback is refused. A filled-in send succeeds, finishes the screen and
        // stores the text as the first feedback record's content.
        click(feedback, R.id.send_btn);
        waitToast("请输入您的宝贵意见");
        type(feedback, R.id.et_context_back, "希望增加夜间模式");
        click(feedback, R.id.send_btn);
        waitToast("提交成功，谢谢您的宝贵意见");
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜间模式", server.list("feedback").getJSONObject(0).getString("content"));

        click(set, R.id.Layout_version);
        VersionInformationActivity version = start(VersionInformationActivity.class, started(set));
        // The expected text comes from the server's version record, so the check follows whatever
        // that record holds.
        String content = server.db.getJSONObject("version").getString("content");
        waitUntil(() -> text(version.getWindow().getDecorView(), R.id.tv_version).equals(content));

        // Logging out starts the login screen and finishes the home page.
        me.findViewById(R.id.bt_logout).performClick();
        assertEquals(LoginActivity.class.getName(), started(doctorHome).getComponent().getClassName());
        DataHelper data = DataHelper.getInstance(MasterDiseaseApplication.app);
        // Each read defaults to x, so the joined result is empty only if all three keys are
        // present and empty. A removed key would add an x.
        assertEquals("", data.getString("remember_phone", "x") + data.getString("remember_password", "x") + data.getString("u_token", "x"));
        assertTrue(doctorHome.isFinishing());
    }

    @Test
    public void changePasswordChecksThenSaves() throws Exception {
        signIn("13800000001");
        MySetActivity set = start(MySetActivity.class, new Intent());
        click(set, R.id.Layout_password);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, started(set));
        // Opening the password screen finishes the settings screen.
        assertTrue(set.isFinishing());
        type(change, R.id.yuanmima, "123456");
        type(change, R.id.newpassword, "abcdef");
        type(change, R.id.querenpassword, "abcdeg");
        click(change, R.id.button_changepassword);
        waitToast("两次密码不一致请重新填写");
        // After a mismatch between the two new passwords, the new-password field is cleared.
        assertEquals("", text(change.getWindow().getDecorView(), R.id.newpassword));
        // With matching new passwords, the wrong old password is what gets rejected.
        type(change, R.id.yuanmima, "1234567");
        type(change, R.id.newpassword, "abcdef");
        type(change, R.id.querenpassword, "abcdef");
        click(change, R.id.button_changepassword);
        waitToast("原密码错误");
        // Correcting the old password saves the change. The screen finishes and the server's user
        // record holds the new password.
        type(change, R.id.yuanmima, "123456");
        click(change, R.id.button_changepassword);
        waitToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("abcdef", server.find("users", "u_id", "1").getString("userpass"));
        // A new welcome screen still goes straight to home after the change.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        assertEquals(HomepageActivity.class.getName(), started(welcome).getComponent().getClassName());
    }
}
