/*
 * Covers WelcomeActivity's start-up routing. Without a remembered account it goes to login. With
 * one it signs in and opens the patient or doctor home, depending on the account. When the server
 * advertises version 9.0, an update dialog appears: one button goes on to login, the other
 * downloads the APK and opens the installer, and a failed download falls back to login.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.util.DataHelper;

import org.junit.Test;

public class WelcomeActivityTest extends AppRunner {

    @Test
    public void withoutSavedAccountOpensLogin() throws Exception {
        // Nothing is remembered in DataHelper, so the next activity is LoginActivity.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    @Test
    public void savedAccountSignsInToItsHome() throws Exception {
        DataHelper data = DataHelper.getInstance(MasterDiseaseApplication.app);
        // remember_phone and remember_password are the keys WelcomeActivity reads for automatic
        // sign-in.
        data.putString("remember_phone", "13800000004");
        data.putString("remember_password", "123456");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        // Account 13800000004 lands on the patient home.
        assertEquals(PatientHomeActivity.class.getName(), started(welcome).getComponent().getClassName());

        data.putString("remember_phone", "13800000001");
        // Only the phone changes; the saved password is reused, and this account is routed to the
        // doctor home.
        welcome = start(WelcomeActivity.class, new Intent());
        assertEquals(HomepageActivity.class.getName(), started(welcome).getComponent().getClassName());
        // Automatic sign-in also fills the application's user info.
        assertEquals("张医生", MasterDiseaseApplication.app.getUserInfo().getName());
    }

    @Test
    public void newerVersionOffersUpdateAndLaterGoesOn() throws Exception {
        // The version record is edited on the server before start, so the check sees num 9.0.
        server.db.getJSONObject("version").put("num", "9.0");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        waitUntil(() -> latestSupportDialog() != null);
        // The positive button skips the update and continues to login.
        latestSupportDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    @Test
    public void updateDownloadsTheServersFileAndOpensTheInstaller() throws Exception {
        server.db.getJSONObject("version").put("num", "9.0");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        waitUntil(() -> latestSupportDialog() != null);
        latestSupportDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent install = started(welcome);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved in the external files directory and matches the server file byte for
        // byte.
        assertEquals(welcome.getExternalFilesDir(null).getPath(), new java.io.File(install.getData().getPath()).getParent());
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/files/MasterDisease.apk"))),
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(install.getData().getPath()))));
    }

    @Test
    public void aFailedUpdateDownloadGoesOnToLogin() throws Exception {
        // The download URL points at port 9, so the download fails.
        server.db.getJSONObject("version").put("num", "9.0").put("android_url", "http://127.0.0.1:9/MasterDisease.apk");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        waitUntil(() -> latestSupportDialog() != null);
        latestSupportDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // A failed download still leads on to login, with the no-network toast.
        assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertEquals("当前无网络连接", toast());
    }

    /**
     * Returns the latest dialog only if it is a support AlertDialog, otherwise null, so the waits
     * above keep polling until the update dialog appears.
     */
    private static android.support.v7.app.AlertDialog latestSupportDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof android.support.v7.app.AlertDialog ? (android.support.v7.app.AlertDialog) d : null;
    }
}
