/*
 * Signs in through the login form with various inputs. Each bad input shows its own toast, in the
 * order the form checks them: empty phone, malformed phone, empty password, a password that is too
 * short, then a wrong password the server rejects. A password that is too short is also cleared
 * from its field. Valid patient and doctor accounts land on different home screens, and the
 * patient's phone and password are stored under the remember keys.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.DataHelper;

import org.junit.Test;

public class LoginActivityTest extends AppRunner {

    /**
     * Each attempt starts a new login screen, so no field is left over from the previous try.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.e_username, phone);
        type(login, R.id.e_password, password);
        click(login, R.id.b_login);
        return login;
    }

    @Test
    public void checksShowTheirMessages() throws Exception {
        login("", "123456");
        waitToast("请输入手机号");
        login("12345", "123456");
        waitToast("请输入正确的手机号");
        login("13800000004", "");
        waitToast("请输入密码");
        LoginActivity login = login("13800000004", "12345");
        waitToast("密码长度为6-20位");
        assertEquals("", ((android.widget.EditText) login.findViewById(R.id.e_password)).getText().toString());
        login("13800000004", "wrong-password");
        waitToast("账号或密码错误");
    }

    @Test
    public void patientAndDoctorLandOnTheirHomes() throws Exception {
        LoginActivity login = login("13800000004", "123456");
        assertEquals(PatientHomeActivity.class.getName(), started(login).getComponent().getClassName());
        DataHelper data = DataHelper.getInstance(MasterDiseaseApplication.app);
        assertEquals("13800000004", data.getString("remember_phone", ""));
        assertEquals("123456", data.getString("remember_password", ""));

        login = login("13800000001", "123456");
        assertEquals(HomepageActivity.class.getName(), started(login).getComponent().getClassName());
    }
}
