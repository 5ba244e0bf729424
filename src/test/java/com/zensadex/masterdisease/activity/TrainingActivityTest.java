/*
 * Exercises the training hub for a signed-in doctor: signing up from the all-trainings list,
 * opening courseware PDFs, location-based sign-in with its GPS and permission checks, the
 * participant list, group chat, and the dialog's behaviour on a network error. Tests either use
 * hub(), which grants the location permissions before the activity is set up, or build the
 * activity themselves when the permission flow is under test. The helpers list() and details()
 * wrap waiting for a list to reach an exact row count and opening a training's details screen.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyTrainingentity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class TrainingActivityTest extends AppRunner {

    /**
     * Coarse and fine location are always granted or denied together in these tests.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The training hub of the signed-in doctor, location permission granted. */
    private ActivityController<TrainingActivity> hub() throws Exception {
        signIn("13800000001");
        shadowOf(MasterDiseaseApplication.app).grantPermissions(LOCATION);
        // setup() drives the activity through create, start and resume, so the first list requests
        // are already under way when this returns.
        return Robolectric.buildActivity(TrainingActivity.class).setup();
    }

    /**
     * Blocks until the list has an adapter with exactly count rows, then returns the list; a count
     * that never matches keeps the test waiting.
     */
    private static ListView list(TrainingActivity hub, int id, int count) throws InterruptedException {
        ListView list = (ListView) hub.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Opens the details screen for one training, with "from" naming the list it was opened from.
     */
    private static TrainingDetailsActivity details(String xc_id, String from) {
        return start(TrainingDetailsActivity.class, new Intent().putExtra("xc_id", xc_id).putExtra("from", from));
    }

    @Test
    public void signUpMovesATrainingToMineOnce() throws Exception {
        ActivityController<TrainingActivity> c = hub();
        TrainingActivity hub = c.get();
        // The all-trainings tab starts with 3 rows; the load-more that follows adds a fourth.
        ListView all = list(hub, R.id.lv_all, 3);
        ((XRefreshView) all.getParent()).notifyLoadMore();
        waitUntil(() -> all.getAdapter().getCount() == 4);
        // Row 1 is the training with xc_id 612; its details intent is reused for both sign-up
        // attempts.
        all.performItemClick(null, 1, 1);
        Intent open = started(hub);
        assertEquals("612", open.getStringExtra("xc_id"));

        TrainingDetailsActivity d = start(TrainingDetailsActivity.class, open);
        waitUntil(() -> "糖尿病规范诊疗培训".equals(((TextView) d.findViewById(R.id.subject)).getText().toString()));
        assertEquals("主讲师：白医生", ((TextView) d.findViewById(R.id.lecturer)).getText().toString());
        assertEquals(1, ((android.widget.GridView) d.findViewById(R.id.img_gridView)).getAdapter().getCount());
        // A training the doctor has not joined shows frame_sign1 with the sign-up button.
        assertEquals(View.VISIBLE, d.findViewById(R.id.frame_sign1).getVisibility());
        click(d, R.id.sign_up1);
        waitToast("报名成功");
        assertTrue(d.isFinishing());
        // After a successful sign-up the details screen finishes and the hub switches its pager to
        // page 1, the "mine" tab.
        waitUntil(() -> ((ViewPager) hub.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        // Pausing and resuming makes the hub reload, so "mine" now lists 2 trainings.
        c.pause().resume();
        list(hub, R.id.listView_training, 2);

        // Reopening the same training shows frame_sign instead, and signing up again is answered
        // with the "already signed up" toast.
        TrainingDetailsActivity again = start(TrainingDetailsActivity.class, open);
        waitUntil(() -> again.findViewById(R.id.frame_sign).getVisibility() == View.VISIBLE);
        click(again, R.id.sign_up);
        waitToast("您已报名该培训");
    }

    @Test
    public void coursewareGoesToAPdfViewer() throws Exception {
        signIn("13800000001");
        TrainingDetailsActivity d = details("611", "MyTrainingActivity");
        ListView list = (ListView) d.findViewById(R.id.list_training_details);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // checkActivities(true) makes startActivity fail when nothing can handle the intent, which
        // triggers the install-a-PDF-viewer toast.
        shadowOf(MasterDiseaseApplication.app).checkActivities(true);
        list.performItemClick(null, 0, 0);
        waitToast("请安装PDF查看器");

        // A component is registered with an ACTION_VIEW filter for application/pdf, so the next
        // PDF intent resolves.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(d.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(d.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        // Old toasts are cleared so that the assertNull below only checks toasts raised after this
        // point.
        ShadowToast.reset();
        list.performItemClick(null, 1, 1);
        Intent view = started(d);
        // The loading dialog closes once the download is finished.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
        assertEquals("application/pdf", view.getType());
        assertEquals("file", view.getData().getScheme());
        // The file is downloaded to local storage and opened by a file URI; its bytes start with
        // the PDF header.
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())).startsWith("%PDF"));
    }

    @Test
    public void mySignInParticipantsAndGroupChat() throws Exception {
        TrainingActivity hub = hub().get();
        // The rd_pinglun button switches to the "mine" tab, where the sign-in button lives.
        click(hub, R.id.rd_pinglun);
        ListView mine = list(hub, R.id.listView_training, 1);
        View row = mine.getAdapter().getView(0, null, mine);
        TextView sign = (TextView) row.findViewById(R.id.sign);
        LocationManager lm = (LocationManager) hub.getSystemService(Context.LOCATION_SERVICE);
        // The first click has permissions but no GPS provider, so the GPS-service toast appears.
        // The second has GPS but denied permissions, so the permission toast appears. The third
        // has both plus a last known fix, and sign-in succeeds.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        sign.performClick();
        waitToast("请开启GPS定位服务");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(MasterDiseaseApplication.app).denyPermissions(LOCATION);
        sign.performClick();
        waitToast("请开启GPS定位权限");
        shadowOf(MasterDiseaseApplication.app).grantPermissions(LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.3975);
        here.setLatitude(39.9092);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        sign.performClick();
        waitToast("签到成功");
        // A successful sign-in relabels the row's button in place.
        assertEquals("已签到", sign.getText().toString());

        row.findViewById(R.id.Personal_address_book).performClick();
        // The address-book button starts ParticipantsActivity; its intent is replayed to open that
        // screen.
        ParticipantsActivity people = start(ParticipantsActivity.class, started(hub));
        ListView names = (ListView) people.findViewById(R.id.list_participants);
        waitUntil(() -> names.getAdapter() != null && names.getAdapter().getCount() == 3);
        View first = names.getAdapter().getView(0, null, names);
        // Each participant row shows an index letter in sum next to the name.
        assertEquals("B", ((TextView) first.findViewById(R.id.sum)).getText().toString());
        assertEquals("白医生", ((TextView) first.findViewById(R.id.user_name)).getText().toString());

        row.findViewById(R.id.Group_address_book).performClick();
        Intent chat = started(hub);
        // The chat intent carries its target as a URI query parameter: "xc" followed by the
        // training id, with the training subject as the title.
        assertEquals("xc611", chat.getData().getQueryParameter("targetId"));
        assertEquals("高血压规范诊疗培训", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void signInFarAwayIsRefusedAndARefusedPermissionIsNotAskedAgain() throws Exception {
        signIn("13800000001");
        // Location has not been granted here, so setup makes the hub start PermissionsActivity.
        ActivityController<TrainingActivity> c = Robolectric.buildActivity(TrainingActivity.class).setup();
        TrainingActivity hub = c.get();
        Intent ask = started(hub);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // The result is delivered as PERMISSIONS_DENIED; after a pause and resume no new request
        // is started, so a refusal is not asked again.
        shadowOf(hub).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        c.pause().resume();
        assertNull(shadowOf(hub).getNextStartedActivity());

        shadowOf(MasterDiseaseApplication.app).grantPermissions(LOCATION);
        ListView mine = list(hub, R.id.listView_training, 1);
        TextView sign = (TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.sign);
        // No last known location is set in this test, and the server refuses the sign-in.
        sign.performClick();
        waitToast("您不在培训地点，签到失败");
        assertEquals("签到", sign.getText().toString());
        // A refused sign-in leaves both the button label and the row's entity at "签到".
        assertEquals("签到", ((MyTrainingentity) mine.getAdapter().getItem(0)).getQiandao());
    }

    @Test
    public void aNetworkErrorClosesTheDetailsLoadingDialog() throws Exception {
        signIn("13800000001");
        // Port 9 on localhost refuses the connection, so the details request fails.
        System.setProperty(MasterDiseaseApplication.SERVER_SETTING, "http://127.0.0.1:9");
        details("611", "AllTrainingActivity");
        waitToast("当前无网络连接");
        // The failure must also dismiss the loading dialog, not only show the no-network toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
