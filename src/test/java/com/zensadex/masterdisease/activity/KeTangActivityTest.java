/*
 * Covers the classroom video path: signing in, picking the first subject, picking a video in the
 * first unit's nested list, and the player that opens. tapVideo returns the list screen so callers
 * can read what it started. player builds the player through a controller so tests can pause and
 * resume it, and catalog switches to the catalog tab and waits for its two entries. The tests
 * check the fullscreen toggle, the position kept across pause and resume, and the watched flag
 * after playback completes. They also check catalog switching, comments with replies and a new
 * rated comment, the profile check before playing, and loading dialogs after a network failure.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Courseentity;
import com.zensadex.masterdisease.entity.VideoPinglunentity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class KeTangActivityTest extends AppRunner {

    /** Signs in, opens subject 0 of the classroom and taps video `video` of its first unit. */
    private static VideoListActivity tapVideo(String phone, int video) throws Exception {
        signIn(phone);
        KeTangActivity ketang = start(KeTangActivity.class, new Intent());
        GridView subjects = (GridView) ketang.findViewById(R.id.gridView_ketang);
        waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        subjects.performItemClick(null, 0, 0);
        VideoListActivity list = start(VideoListActivity.class, started(ketang));
        ListView units = (ListView) list.findViewById(R.id.list_wai);
        waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        // Each unit row holds its own inner list_nei, so the row is drawn by the adapter and its
        // video list is taken from it.
        ListView videos = (ListView) units.getAdapter().getView(0, null, units).findViewById(R.id.list_nei);
        // The click goes to the drawn video row itself rather than through performItemClick on the
        // list.
        videos.getAdapter().getView(video, null, videos).performClick();
        return list;
    }

    private static ActivityController<PlayVideoActivity> player(String phone, int video) throws Exception {
        // setup drives the activity through create, start and resume, and the controller is
        // returned so tests can pause and resume it later.
        return Robolectric.buildActivity(PlayVideoActivity.class, started(tapVideo(phone, video))).setup();
    }

    private static ListView catalog(PlayVideoActivity p) throws InterruptedException {
        click(p, R.id.rd_catalog);
        ListView catalog = (ListView) p.findViewById(R.id.list_catalog);
        waitUntil(() -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 2);
        return catalog;
    }

    @Test
    public void aVideoPlayedToItsEndIsMarkedWatched() throws Exception {
        ActivityController<PlayVideoActivity> c = player("13800000001", 1);
        PlayVideoActivity p = c.get();
        VideoView view = (VideoView) p.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(view);
        // Video index 1 of the first unit plays the file video6112.mp4.
        assertTrue(video.getVideoURIString().endsWith("/files/video6112.mp4"));

        // The imageView tap switches to landscape and hides the title bar. The back press then
        // only returns to portrait and keeps the activity open.
        click(p, R.id.imageView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        assertEquals(View.GONE, p.findViewById(R.id.title_layout).getVisibility());
        p.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertFalse(p.isFinishing());

        // The position at pause, 5000 ms, must be restored on resume even though the view was
        // reset to 0 while paused.
        view.seekTo(5000);
        c.pause();
        view.seekTo(0);
        c.resume();
        assertEquals(5000, view.getCurrentPosition());

        ListView catalog = catalog(p);
        assertEquals("0", ((Courseentity) catalog.getAdapter().getItem(0)).getIswatch());
        // Picking entry 0 and then completing its playback must eventually flip its iswatch from
        // "0" to "1".
        catalog.performItemClick(null, 0, 0);
        video.getOnCompletionListener().onCompletion(null);
        waitUntil(() -> "1".equals(((Courseentity) catalog.getAdapter().getItem(0)).getIswatch()));
    }

    @Test
    public void catalogPickCommentsRepliesAndANewComment() throws Exception {
        ActivityController<PlayVideoActivity> c = player("13800000001", 0);
        PlayVideoActivity p = c.get();
        // Waits until the info text for video 0 has loaded before touching the catalog.
        waitUntil(() -> ((TextView) p.findViewById(R.id.hospital)).getText().toString().startsWith("高血压的定义"));
        // Catalog entry 1 changes both the title and the video source.
        catalog(p).performItemClick(null, 1, 1);
        assertEquals("高血压的治疗", ((TextView) p.findViewById(R.id.navigation_title_default)).getText().toString());
        assertTrue(shadowOf((VideoView) p.findViewById(R.id.videoView)).getVideoURIString().endsWith("video6112.mp4"));

        click(p, R.id.rd_comment);
        ExpandableListView comments = (ExpandableListView) p.findViewById(R.id.list_comment);
        // At first there is one comment group with one reply, and the score reads 4.0.
        waitUntil(() -> comments.getExpandableListAdapter() != null && comments.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("4.0分", ((TextView) p.findViewById(R.id.fenshu)).getText().toString());
        assertEquals(1, comments.getExpandableListAdapter().getChildrenCount(0));
        // Sending with nothing typed is refused. Tapping the group's huifu view then aims the
        // typed reply at that comment, giving it 2 replies.
        click(p, R.id.send_huifu);
        waitToast("请填写回复内容！");
        comments.getExpandableListAdapter().getGroupView(0, true, null, comments).findViewById(R.id.huifu).performClick();
        type(p, R.id.et_comment, "谢谢分享");
        click(p, R.id.send_huifu);
        waitUntil(() -> comments.getExpandableListAdapter().getChildrenCount(0) == 2);

        click(p, R.id.pinglun);
        Intent write = started(p);
        // The write-comment screen receives the current video's id, 6112, as n_id.
        assertEquals("6112", write.getStringExtra("n_id"));
        MyCommentActivity mine = start(MyCommentActivity.class, write);
        click(mine, R.id.pinglun_Submit);
        waitToast("请填写评论内容");
        ((RatingBar) mine.findViewById(R.id.ratingBar1)).setRating(5);
        type(mine, R.id.pinglun_content_my, "很实用");
        click(mine, R.id.pinglun_Submit);
        waitToast("评价成功");
        assertTrue(mine.isFinishing());
        // Pausing and resuming reloads the comments. The new one is the first group, and the score
        // moves from 4.0 to 4.5, as (4 + 5) / 2 with the new rating of 5.
        c.pause().resume();
        waitUntil(() -> comments.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("很实用", ((VideoPinglunentity) comments.getExpandableListAdapter().getGroup(0)).getContent());
        assertEquals("4.5分", ((TextView) p.findViewById(R.id.fenshu)).getText().toString());
    }

    @Test
    public void playCheckAsksForTheProfileAndIgnoresOtherAnswers() throws Exception {
        // For this account the play check shows an alert dialog, and its positive button must lead
        // to FillPersonalDataActivity.
        VideoListActivity list = tapVideo("13800000601", 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(FillPersonalDataActivity.class.getName(), started(list).getComponent().getClassName());

        list = tapVideo("13800000001", 0);
        assertEquals(PlayVideoActivity.class.getName(), started(list).getComponent().getClassName());
        // Emptying videos on the server changes the answer to the next play check, and the
        // following tap must then start nothing.
        server.db.put("videos", new JSONArray());
        ListView units = (ListView) list.findViewById(R.id.list_wai);
        ListView videos = (ListView) units.getAdapter().getView(0, null, units).findViewById(R.id.list_nei);
        videos.getAdapter().getView(1, null, videos).performClick();
        // The sleep plus idling the main looper lets the background answer arrive and be handled
        // before asserting that nothing started.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aNetworkErrorClosesTheVideoTabsLoadingDialogs() throws Exception {
        PlayVideoActivity p = player("13800000001", 0).get();
        waitUntil(() -> ((TextView) p.findViewById(R.id.hospital)).getText().length() > 0);
        System.setProperty(MasterDiseaseApplication.SERVER_SETTING, "http://127.0.0.1:9");
        click(p, R.id.rd_information);
        waitToast("当前无网络连接");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The reset makes the next wait see only the dialog that the catalog tab opens.
        ShadowDialog.reset();
        click(p, R.id.rd_catalog);
        // The catalog tab's dialog must have been created and already dismissed after the failure.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }
}
