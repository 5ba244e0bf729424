/*
 * Exercises the patient profile editor from start to finish. A signed-in patient reaches it from
 * the personal tab of the home screen, changes the birthday through a date picker, and replaces
 * the photo through a gallery result and then a crop result. The patient then submits the form,
 * and the test checks the server's user record and the refreshed home tab. A second test opens the
 * editor directly and shows that a cancelled crop sends nothing to the server. AsyncTasks run
 * inline and the main looper is idled by hand, so results land before each assertion.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zensadex.masterdisease.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class PatientPersonInformationActivityTest extends AccountRunner {

    @Test
    public void patientEditsProfilePhotoAndBirthday() throws Exception {
        // Both permissions are granted before any screen opens, so the photo flow runs as if the
        // user had already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Running each AsyncTask through Runnable::run executes its background work on the calling
        // thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A controller is kept, instead of using start(), so the same home screen can be paused
        // and resumed near the end of the test.
        ActivityController<PatientHomeActivity> controller = Robolectric.buildActivity(PatientHomeActivity.class, signIn("13800000004")).setup();
        PatientHomeActivity home = controller.get();
        View me = MySetActivityTest.personal(home).getView();
        // waitUntil repeats the click and the check until a started activity is queued. peek
        // leaves that intent in place for started(home) to take.
        waitUntil(() -> me.findViewById(R.id.layout_personal_message).performClick()
                && shadowOf(home).peekNextStartedActivity() != null);
        PatientPersonInformationActivity info = start(PatientPersonInformationActivity.class, started(home));
        assertEquals("李患者", text(info, R.id.user_name));
        assertEquals("患者", text(info, R.id.user_type));

        click(info, R.id.shengrixuanze);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("1970-05-01", text(info, R.id.birthday));
        // DatePicker months are zero-based, so month 5 is June and the field must read 1971-06-02.
        picker.updateDate(1971, 5, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button queued on the main thread before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1971-06-02", text(info, R.id.birthday));

        click(info, R.id.cover_user_photo1);
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.tv_chose_pic).performClick();
        Intent gallery = started(info);
        // The results are fed in the order the screen asks for them: first the gallery pick with
        // an image URI, then the crop screen with a 150x150 bitmap in the "data" extra.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(info);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> !server.uploads.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The key of the single upload is kept so the saved imgurl can be compared with it.
        String uploaded = server.uploads.keySet().iterator().next();

        type(info, R.id.youxiang, "li@");
        type(info, R.id.weixin, "li_wx");
        type(info, R.id.user_qq, "10004");
        click(info, R.id.send);
        // "li@" has no domain, so the email check rejects the form and the other fields are still
        // unsaved.
        waitToast("请填写邮箱地址");
        type(info, R.id.youxiang, "li@example.com");
        type(info, R.id.user_name, "李新");
        type(info, R.id.user_phone, "13900000004");
        click(info, R.id.send);
        waitToast("提交成功");
        assertTrue(info.isFinishing());
        JSONObject user = server.find("users", "u_id", "4");
        assertEquals("李新", user.getString("name"));
        // The birthday is stored in the "age" field in the same yyyy-MM-dd form the screen shows.
        assertEquals("1971-06-02", user.getString("age"));
        assertEquals(uploaded, user.getString("imgurl"));
        assertEquals("li_wx", user.getString("wechat"));

        // back on the 我的 tab: the login phone stays, the profile shows the phone it saved
        controller.pause().resume();
        waitUntil(() -> text(me, R.id.tv_name).equals("李新"));
        assertEquals("手机号：13800000004", text(me, R.id.phone_number));
        me.findViewById(R.id.layout_personal_message).performClick();
        assertEquals("13900000004", text(start(PatientPersonInformationActivity.class, started(home)), R.id.user_phone));
    }

    @Test
    public void cancelledCropKeepsTheForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the user type extra is supplied here, and no executor override is set, because the
        // test needs no upload to happen.
        PatientPersonInformationActivity info = start(PatientPersonInformationActivity.class, new Intent().putExtra("_usertype", "4"));
        click(info, R.id.cover_user_photo1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chose_pic).performClick();
        shadowOf(info).receiveResult(started(info), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop answers RESULT_CANCELED with an empty intent, so no bitmap reaches the screen
        // and the upload map must stay empty.
        shadowOf(info).receiveResult(started(info), Activity.RESULT_CANCELED, new Intent());
        assertTrue(server.uploads.isEmpty());
    }
}
