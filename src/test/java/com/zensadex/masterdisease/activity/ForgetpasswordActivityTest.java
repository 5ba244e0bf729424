/*
 * Walks a password reset from the login screen through the reset form, then proves the change on a
 * fresh login screen. The form first refuses a confirmation that differs from the new password. It
 * then accepts a matching pair and finishes. Afterwards the old password is refused and the new
 * one opens the patient home.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zensadex.masterdisease.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ForgetpasswordActivityTest extends AccountRunner {

    @Test
    public void newPasswordSignsInAndOldOneNoLonger() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.forget_password);
        ForgetpasswordActivity forget = start(ForgetpasswordActivity.class, started(login));
        type(forget, R.id.e_phone, "13800000004");
        click(forget, R.id.yanzhengma);
        waitToast("验证码已发送");
        // The latest dialog, opened while the code was requested, must already be closed once the
        // sent toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The code is read from the codes the server recorded under this phone's key, so it exists
        // only after the request above.
        type(forget, R.id.e_yanzhengma, server.smsCodes.get("13800000004/2"));
        type(forget, R.id.e_password, "654321");
        type(forget, R.id.e_queren, "654322");
        click(forget, R.id.button_resiter);
        waitToast("两次输入的密码不一致");
        type(forget, R.id.e_password, "654321");
        type(forget, R.id.e_queren, "654321");
        click(forget, R.id.button_resiter);
        waitToast("密码已重置");
        assertTrue(forget.isFinishing());

        login = start(LoginActivity.class, new Intent());
        type(login, R.id.e_username, "13800000004");
        type(login, R.id.e_password, "123456");
        click(login, R.id.b_login);
        waitToast("账号或密码错误");
        type(login, R.id.e_password, "654321");
        click(login, R.id.b_login);
        assertEquals(PatientHomeActivity.class.getName(), started(login).getComponent().getClassName());
    }
}
