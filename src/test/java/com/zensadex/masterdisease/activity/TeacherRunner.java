package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.entity.MyteacheraddlistEntity;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Signing in, pickers and lists for the tutor and expert tests. */
abstract class TeacherRunner extends AppRunner {

    static final String DOCTOR = "13800000001";

    /** Signs in on the login screen (password 123456) and returns the home screen it opens. */
    static HomepageActivity signInHome(String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        return start(HomepageActivity.class, signIn(phone));
    }

    /** The next screen `from` started, which must be `cls`, built and resumed. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits until the list shows n rows and returns its adapter. */
    static Adapter rows(Activity a, int list, int n) throws Exception {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == n);
        return view.getAdapter();
    }

    /** The row view the adapter makes for position i, with its listeners. */
    static View row(Activity a, int list, int i) {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        return view.getAdapter().getView(i, null, view);
    }

    /** How many users the server holds of this usertype or "5" (tutor-expert). */
    static int users(String type) throws Exception {
        int n = 0;
        JSONArray all = server.db.getJSONArray("users");
        for (int i = 0; i < all.length(); i++) {
            String t = all.getJSONObject(i).optString("usertype");
            n += t.equals(type) || t.equals("5") ? 1 : 0;
        }
        return n;
    }

    /** Position of the tutor or expert in a search list. */
    static int tutor(Activity a, String u_id) {
        Adapter adapter = ((AdapterView<?>) a.findViewById(R.id.lv_teacher)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MyteacherAddEnity) adapter.getItem(i)).getU_id().equals(u_id)) {
                return i;
            }
        }
        throw new AssertionError("no " + u_id);
    }

    /** Ticks a search row's box. */
    static void tick(Activity a, int position) {
        row(a, R.id.lv_teacher, position).findViewById(R.id.checkBox1).performClick();
    }

    /** Opens a filter row's picker, taps the rows with these names level by level and hands the result back. */
    static void pick(ActivityController<?> c, int filter, Class<? extends Activity> picker, String... names) throws Exception {
        click(c.get(), filter);
        Intent request = started(c.get());
        Activity p = Robolectric.buildActivity(picker, request).setup().get();
        ListView list = (ListView) p.findViewById(R.id.lv_xuanze);
        Object[] shown = {null};
        for (String name : names) {
            int[] at = {-1};
            waitUntil(() -> {
                for (int i = 0; list.getAdapter() != shown[0] && i < list.getAdapter().getCount(); i++) {
                    MyteacheraddlistEntity e = (MyteacheraddlistEntity) list.getAdapter().getItem(i);
                    if (name.equals(e.getName() != null ? e.getName() : e.getCity_name())) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            });
            shown[0] = list.getAdapter();
            list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        }
        waitUntil(p::isFinishing);
        shadowOf(c.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        c.pause().resume();
    }

    /** Puts a photo in the phone's gallery, picks it in the album from the consultation form's attachment grid and uploads it. */
    static void attach(ActivityController<? extends Activity> c) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "bingli.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor cursor = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToNext();
        File photo = new File(cursor.getString(0));
        cursor.close();
        photo.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/zhengshu.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AdapterView<?> grid = (AdapterView<?>) c.get().findViewById(R.id.fujian);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chose_pic).performClick();
        Activity album = next(c.get(), AlbumActivity.class).get();
        ((AdapterView<?>) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        click(album, R.id.album_ok);
        c.pause().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 2);
    }

    /** The doctor sends the expert a consultation through the form; returns its wb_id. */
    static String consult(String expert, String title) throws Exception {
        signInHome(DOCTOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqizixunActivity.class).putExtra("datalist", new String[]{expert});
        ActivityController<FaqizixunActivity> c = Robolectric.buildActivity(FaqizixunActivity.class, intent).setup();
        type(c.get(), R.id.xinzang11, "胸痛待查");
        type(c.get(), R.id.xinzang11111, "活动后胸痛三天");
        type(c.get(), R.id.zixun, title);
        attach(c);
        click(c.get(), R.id.bt_consult);
        waitUntil(c.get()::isFinishing);
        JSONArray all = server.db.getJSONArray("consultations");
        return all.getJSONObject(all.length() - 1).getString("wb_id");
    }

    /** Opens the chat of the group from the user's group list (biaoshi "1" tutor groups, "2" consultations). */
    static MyConversation groupChat(String biaoshi, String qid) throws Exception {
        MyVariousGroupActivity groups = start(MyVariousGroupActivity.class, new Intent().putExtra("biaoshi", biaoshi));
        AdapterView<?> list = (AdapterView<?>) groups.findViewById(R.id.list_my_mentor);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MyteacherEntity) list.getAdapter().getItem(i)).getQid().equals(qid)) {
                row(groups, R.id.list_my_mentor, i).findViewById(R.id.tiaomu).performClick();
            }
        }
        return start(MyConversation.class, started(groups));
    }

    /** Whether the user has a notice naming this group or consultation. */
    static boolean noticed(String u_id, String key, String id) throws Exception {
        JSONArray all = server.db.getJSONArray("notices");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("u_id").equals(u_id) && all.getJSONObject(i).optString(key).equals(id)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
