/*
 * Covers doctor registration. The login screen opens the form, and an SMS code is requested and
 * then read back from the server's records. Password, name and identity are filled in, while unit
 * and title come back from ProfessionChoiseActivity as activity results. The tests check the saved
 * user record and that only one home screen starts. They also check the order in which the form's
 * checks report errors, and registration entered after a third-party login the server answered
 * with 1106. The private helpers are the shared steps, called in the order open, code, rest of the
 * form, pickers.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zensadex.masterdisease.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RegisterActivityTest extends AccountRunner {

    private static RegisterActivity openRegister() throws InterruptedException {
        // Registration is reached through the login screen's link, so the form receives the intent
        // that login actually builds.
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.T_resiter);
        return start(RegisterActivity.class, started(login));
    }

    /** Asks for an SMS code and types the one the stand-in gateway sent. */
    private static void smsCode(RegisterActivity reg, String phone) throws InterruptedException {
        type(reg, R.id.e_phone, phone);
        click(reg, R.id.yanzhengma);
        // The send toast must appear before the button state and the stored code are read.
        waitToast("验证码已发送");
        assertFalse(reg.findViewById(R.id.yanzhengma).isEnabled());
        // The code is taken from the server's smsCodes map, so the test types exactly what was
        // issued for this phone.
        type(reg, R.id.e_yanzhengma, server.smsCodes.get(phone + "/1"));
    }

    /**
     * Fills the fields every successful registration needs. The identity choice is a dialog closed
     * with its 确定 button, not a started screen.
     */
    private static void fillRest(RegisterActivity reg) {
        type(reg, R.id.e_password, "abc123");
        type(reg, R.id.e_queren, "abc123");
        type(reg, R.id.e_name, "王医生");
        click(reg, R.id.xuanze);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** Runs ProfessionChoiseActivity as the form started it and hands its result back. */
    private static void pick(RegisterActivity reg, int row, String... path) throws InterruptedException {
        click(reg, row);
        Intent asked = started(reg);
        // The picker is built from the exact intent the form sent, so it sees the same request
        // extras.
        ProfessionChoiseActivity pc = start(ProfessionChoiseActivity.class, asked);
        for (String text : path) {
            choose(pc, text);
        }
        // When the last choice is 其他, a free-text dialog follows. Its text becomes the unit, which
        // gives "其他-社区诊所" on the form.
        if (path[path.length - 1].equals("其他")) {
            AlertDialog extra = ShadowAlertDialog.getLatestAlertDialog();
            ((TextView) extra.findViewById(R.id.searchC)).setText("社区诊所");
            extra.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The picker finishes itself after the last choice. Its result code and intent are
        // forwarded by hand because Robolectric does not deliver results between separately built
        // activities.
        waitUntil(pc::isFinishing);
        shadowOf(reg).receiveResult(asked, shadowOf(pc).getResultCode(), shadowOf(pc).getResultIntent());
    }

    @Test
    public void registerSignsInAndOpensHomeOnce() throws Exception {
        RegisterActivity reg = openRegister();
        smsCode(reg, "13900000009");
        fillRest(reg);
        // The path runs province, city, district, then the unit entry.
        pick(reg, R.id.e_danwei, "河北省", "石家庄市", "长安区", "其他");
        assertEquals("其他-社区诊所", ((TextView) reg.findViewById(R.id.e_danwei)).getText().toString());
        pick(reg, R.id.e_zhicheng, "主任医师");
        click(reg, R.id.button_resiter);
        // started() takes the home intent. After idling, no second intent may be queued, which
        // shows the home screen opens only once.
        Intent home = started(reg);
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(reg).getNextStartedActivity());
        JSONObject user = server.find("users", "username", "13900000009");
        // The server keeps the password as typed, and it keeps the unit without the "其他-" prefix
        // the form displays.
        assertEquals("abc123", user.getString("userpass"));
        assertEquals("社区诊所", user.getString("workunits_wx"));
        assertEquals("主任医师", user.getString("zhicheng_name"));

        // 个人信息 shows the unit as the form showed it
        HomepageActivity doctorHome = start(HomepageActivity.class, home);
        View me = MySetActivityTest.personal(doctorHome).getView();
        waitUntil(() -> me.findViewById(R.id.layout_personal_message).performClick()
                && shadowOf(doctorHome).peekNextStartedActivity() != null);
        PersonInformationActivity info = start(PersonInformationActivity.class, started(doctorHome));
        // The profile loads asynchronously, so the test waits for the unit to appear in the same
        // "其他-社区诊所" form.
        waitUntil(() -> text(info, R.id.person_danwei).equals("其他-社区诊所"));
    }

    @Test
    public void formChecksComeFirst() throws Exception {
        // Each step corrects one problem and submits again, so the toasts show the order of the
        // checks. Identity comes before unit, then phone format, registered phone, code present,
        // password length, matching passwords and name, and last the code itself.
        RegisterActivity reg = openRegister();
        click(reg, R.id.e_danwei);
        waitToast("请选择身份");
        // A seven-digit number fails the format check both on the code button and on submit.
        type(reg, R.id.e_phone, "1390000");
        click(reg, R.id.yanzhengma);
        waitToast("请输入正确的手机号");
        click(reg, R.id.button_resiter);
        waitToast("请输入正确的手机号");
        type(reg, R.id.e_phone, "13800000001");
        click(reg, R.id.yanzhengma);
        // For a number already registered, no code is sent and the button text changes to 重新验证.
        waitToast("该手机号已注册");
        assertEquals("重新验证", ((TextView) reg.findViewById(R.id.yanzhengma)).getText().toString());
        type(reg, R.id.e_phone, "13900000009");
        click(reg, R.id.button_resiter);
        waitToast("请输入验证码");
        type(reg, R.id.e_yanzhengma, "000000");
        type(reg, R.id.e_password, "abc");
        click(reg, R.id.button_resiter);
        waitToast("密码长度为6-20位");
        type(reg, R.id.e_password, "abc123");
        type(reg, R.id.e_queren, "abc124");
        click(reg, R.id.button_resiter);
        waitToast("两次输入的密码不一致");
        // A mismatched confirmation is cleared, so the fillRest call below must type it again.
        assertEquals("", ((TextView) reg.findViewById(R.id.e_queren)).getText().toString());
        fillRest(reg);
        type(reg, R.id.e_name, "");
        click(reg, R.id.button_resiter);
        waitToast("请填写姓名");
        type(reg, R.id.e_name, "王医生");
        click(reg, R.id.button_resiter);
        // No code was ever requested for this number, so "000000" passes every local check and is
        // rejected only as a wrong code.
        waitToast("验证码错误");
    }

    @Test
    public void weixinAndQqSignInThenRegisterFrom1106() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // QQ authorization fails with a toast, and the WeChat login leaves no dialog showing. The
        // form is then opened by hand.
        click(login, R.id.QQ_login);
        waitToast("授权失败");
        click(login, R.id.weixin_login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // what LoginActivity opens when the server answers 1106 (not registered)
        RegisterActivity reg = start(RegisterActivity.class, new Intent(login, RegisterActivity.class)
                .putExtra("from", "1106").putExtra("openid", "qq-1").putExtra("flag", "qq").putExtra("name", "QQ用户"));
        smsCode(reg, "13900000008");
        fillRest(reg);
        click(reg, R.id.button_resiter);
        assertEquals(HomepageActivity.class.getName(), started(reg).getComponent().getClassName());
        waitToast("注册成功");
        // The new account is linked to the QQ openid passed in the extras.
        assertEquals("13900000008", server.find("users", "openid_qq", "qq-1").getString("username"));
    }
}
