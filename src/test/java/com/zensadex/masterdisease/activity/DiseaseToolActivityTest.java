/*
 * Exercises the doctor's chronic-disease screens against the stub server. It covers the archive
 * list with paging and refresh, and opening a family, a member and that member's illness courses.
 * It also adds a course with an attached picture, enters a follow-up, and opens the archive group
 * chats. Screens are either started from the intent the previous screen launched, or built with
 * Robolectric controllers when a later pause and resume must reload them. Picked pictures reach
 * the add-course screen through the static Bimp.tempSelectBitmap list, which the screen reads on
 * resume. The upload test holds AsyncTask work in a queue to make two resumes overlap with one
 * pending upload.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.Bimp;
import com.zensadex.masterdisease.util.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The doctor's chronic-disease tool: archives, members, illness courses, follow-ups, the patient group. */
public class DiseaseToolActivityTest extends ArchivesRunner {

    /** The first archive of the doctor's list, as DiseaseToolActivity opens it. */
    private static Intent archive() {
        // The extras match what the archive list passes for its first row, so tests can open that
        // family directly without going through the list.
        return new Intent().putExtra("from", "DiseaseToolActivity").putExtra("gid", "g1011").putExtra("title", "钱家");
    }

    @Test
    public void doctorBrowsesArchivesMembersAndCourses() throws Exception {
        signIn("13800000001");
        DiseaseToolActivity tool = start(DiseaseToolActivity.class, new Intent());
        // A first page holds 10 archives; loading more adds the single remaining one, which is the
        // eleventh.
        waitUntil(() -> rows(tool, R.id.tool_listview) == 10);
        XRefreshView refresh = (XRefreshView) tool.findViewById(R.id.custom_view);
        refresh.notifyLoadMore();
        waitUntil(() -> rows(tool, R.id.tool_listview) == 11);
        assertEquals("蒋家", text(row(tool, R.id.tool_listview, 10), R.id.family));
        refresh.startRefresh();
        // Refresh drops the appended page and returns to the first 10, and the following load more
        // must again yield 11, so the page position resets on refresh.
        waitUntil(() -> rows(tool, R.id.tool_listview) == 10);
        refresh.notifyLoadMore();
        waitUntil(() -> rows(tool, R.id.tool_listview) == 11);

        // tap clicks the row and returns the intent that was launched, which then starts the next
        // screen.
        FamilyInfoActivity family = start(FamilyInfoActivity.class, tap(tool, R.id.tool_listview, 0));
        waitUntil(() -> rows(family, R.id.list_follow_up_info) == 1);
        assertEquals("钱家", text(family, R.id.navigation_title_default));
        assertEquals("成员：钱大爷（户主）", text(row(family, R.id.list_family_members, 0), R.id.family_name));
        assertEquals("电话：13800101101", text(row(family, R.id.list_family_phone, 0), R.id.family_name));
        assertEquals("血压平稳，继续服药", text(row(family, R.id.list_follow_up_info, 0), R.id.follow_content));

        MemberDetailsActivity member = start(MemberDetailsActivity.class, tap(family, R.id.list_family_members, 0));
        assertEquals("姓名:  钱大爷", text(member, R.id.user_name));
        assertEquals("性别:  男", text(member, R.id.sex));
        waitUntil(() -> rows(member, R.id.info_illness_listview) == 1);
        View course = row(member, R.id.info_illness_listview, 0);
        assertEquals("症状:  头晕", text(course, R.id.zhengzhuang));
        AdapterView<?> pictures = (AdapterView<?>) course.findViewById(R.id.ill_mygridview);
        // Picture paths stored on the server come back as absolute URLs on the stub server's base.
        assertEquals(server.base() + "/files/portrait.png", pictures.getAdapter().getItem(0));
        // The hint view is hidden because this member has a course; the last test shows it
        // appearing for a member without one.
        assertEquals(View.GONE, member.findViewById(R.id.info).getVisibility());
    }

    @Test
    public void doctorAddsAnIllnessCourseWithAPicture() throws Exception {
        signIn("13800000001");
        FamilyInfoActivity family = start(FamilyInfoActivity.class, archive());
        waitUntil(() -> rows(family, R.id.list_family_members) == 2);
        ActivityController<MemberDetailsActivity> member =
                Robolectric.buildActivity(MemberDetailsActivity.class, tap(family, R.id.list_family_members, 0)).setup();
        click(member.get(), R.id.info_illness);
        ActivityController<AddIllnessCourseActivity> add =
                Robolectric.buildActivity(AddIllnessCourseActivity.class, started(member.get())).setup();
        AddIllnessCourseActivity a = add.get();
        ((AdapterView<?>) a.findViewById(R.id.enclosure)).performItemClick(null, 0, 0);
        // Tapping the first attachment cell opens a chooser dialog; its picture option must start
        // AlbumActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chose_pic).performClick();
        assertEquals(AlbumActivity.class.getName(), started(a).getComponent().getClassName());
        // what AlbumActivity's "完成" does with the picked image
        File picture = new File(a.getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/server/files/portrait.png"), picture.toPath());
        ImageItem item = new ImageItem();
        item.setImagePath(picture.getPath());
        // The shared selection list is what the add-course screen reads when it comes back to the
        // foreground, so pause then resume stands in for returning from the album.
        Bimp.tempSelectBitmap.add(item);
        add.pause().resume();
        // Two cells appear once the picture is shown; the next test expects the same count after
        // two resumes.
        waitUntil(() -> rows(a, R.id.enclosure) == 2);

        click(a, R.id.add_followUp);
        // Each submit stops at the first missing or invalid field, in order: start time, date
        // format, symptom, diagnosis.
        waitToast("请添加开始时间");
        type(a, R.id.time_illness, "2024.3.5");
        click(a, R.id.add_followUp);
        // A date written with dots is refused, and the dashed form 2024-03-05 is accepted.
        waitToast("填写正确的日期格式");
        type(a, R.id.time_illness, "2024-03-05");
        click(a, R.id.add_followUp);
        waitToast("请添加您的症状");
        type(a, R.id.edit_zhengzhuang, "胸闷");
        click(a, R.id.add_followUp);
        waitToast("请添加诊断结果");
        type(a, R.id.edit_zhengduan, "冠心病");
        click(a, R.id.add_followUp);
        waitToast("添加成功");
        assertTrue(a.isFinishing());

        // Resuming the member screen reloads its courses, and the new one follows the existing one
        // at index 1.
        member.pause().resume();
        waitUntil(() -> rows(member.get(), R.id.info_illness_listview) == 2);
        View course = row(member.get(), R.id.info_illness_listview, 1);
        assertEquals("诊断：冠心病", text(course, R.id.result));
        String url = (String) ((AdapterView<?>) course.findViewById(R.id.ill_mygridview)).getAdapter().getItem(0);
        assertTrue(url.startsWith(server.base() + "/files/"));
        // Reading one byte from the URL proves the upload stored a file that the stub server now
        // serves.
        assertTrue(new URL(url).openStream().read() >= 0);
    }

    @Test
    public void returningTwiceWhileAPictureUploadsAddsItOnce() throws Exception {
        signIn("13800000001");
        List<Runnable> uploads = new ArrayList<>();
        // AsyncTasks are collected in the list instead of running, so the uploads stay pending
        // while the screen resumes twice.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        ActivityController<AddIllnessCourseActivity> add =
                Robolectric.buildActivity(AddIllnessCourseActivity.class, new Intent().putExtra("huanzhe_id", "m1011")).setup();
        File picture = new File(add.get().getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/server/files/portrait.png"), picture.toPath());
        ImageItem item = new ImageItem();
        item.setImagePath(picture.getPath());
        Bimp.tempSelectBitmap.add(item);
        add.pause().resume().pause().resume();
        // Each queued task runs, then the main looper is idled so its result reaches the screen;
        // the loop also catches tasks queued by earlier ones.
        while (!uploads.isEmpty()) {
            uploads.remove(0).run();
            shadowOf(add.get().getMainLooper()).idle();
        }
        // Two cells, as after a single resume, so the second resume did not add the picture again.
        assertEquals(2, rows(add.get(), R.id.enclosure));
    }

    @Test
    public void doctorEntersAFollowUp() throws Exception {
        signIn("13800000001");
        // Built with a controller so the family screen can be resumed after the follow-up is
        // saved.
        ActivityController<FamilyInfoActivity> family = Robolectric.buildActivity(FamilyInfoActivity.class, archive()).setup();
        waitUntil(() -> rows(family.get(), R.id.list_follow_up_info) == 1);
        click(family.get(), R.id.info_visit);
        AddFlowUpActivity flow = start(AddFlowUpActivity.class, started(family.get()));
        click(flow, R.id.commit);
        // An empty follow-up is refused before anything is sent.
        waitToast("请填写随访内容");
        type(flow, R.id.flow_up_content, "血糖偏高，调整饮食");
        click(flow, R.id.commit);
        waitToast("添加成功");
        assertTrue(flow.isFinishing());
        // The resume reloads the follow-ups, and the new entry appears after the existing one.
        family.pause().resume();
        waitUntil(() -> rows(family.get(), R.id.list_follow_up_info) == 2);
        assertEquals("血糖偏高，调整饮食", text(row(family.get(), R.id.list_follow_up_info, 1), R.id.follow_content));
    }

    @Test
    public void archiveGroupChatShowsPatientAndDoctor() throws Exception {
        // The camera permission is granted before the chat opens.
        shadowOf(MasterDiseaseApplication.app).grantPermissions(Manifest.permission.CAMERA);
        signIn("13800000001");
        DiseaseToolActivity tool = start(DiseaseToolActivity.class, new Intent());
        waitUntil(() -> rows(tool, R.id.tool_listview) == 10);
        // The row's communicate button, not the row itself, starts the group chat.
        row(tool, R.id.tool_listview, 0).findViewById(R.id.communicate).performClick();
        MyConversation chat = start(MyConversation.class, started(tool));
        assertEquals("成员", text(chat, R.id.right_textview));
        // The right-hand button is labelled "成员" in an archive chat and opens the member list.
        click(chat, R.id.right_textview);
        MemberActivity members = start(MemberActivity.class, started(chat));
        waitUntil(() -> text(members, R.id.member_name).equals("钱患者"));
        assertEquals("张医生", text(members, R.id.doctor_name));

        // the archives after the first have theirs too, down to the last family
        ((XRefreshView) tool.findViewById(R.id.custom_view)).notifyLoadMore();
        waitUntil(() -> rows(tool, R.id.tool_listview) == 11);
        row(tool, R.id.tool_listview, 10).findViewById(R.id.communicate).performClick();
        Intent link = started(tool);
        // The launch intent carries the chat target in its data URI, and for the eleventh archive
        // that target is hz1021.
        assertEquals("hz1021", link.getData().getQueryParameter("targetId"));
        MyConversation last = start(MyConversation.class, link);
        click(last, R.id.right_textview);
        MemberActivity family = start(MemberActivity.class, started(last));
        waitUntil(() -> text(family, R.id.member_name).equals("蒋敏"));
        assertEquals("张医生", text(family, R.id.doctor_name));
    }

    @Test
    public void emptyListAndNoCourseShowTheirHints() throws Exception {
        // This account has no archives, so the list is hidden and the message view is shown
        // instead.
        signIn("13800100001");
        DiseaseToolActivity tool = start(DiseaseToolActivity.class, new Intent());
        waitUntil(() -> tool.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tool.findViewById(R.id.tool_listview).getVisibility());

        // Signing in again switches the session to the doctor for the rest of the test.
        signIn("13800000001");
        FamilyInfoActivity family = start(FamilyInfoActivity.class, archive());
        waitUntil(() -> rows(family, R.id.list_family_members) == 2);
        MemberDetailsActivity member = start(MemberDetailsActivity.class, tap(family, R.id.list_family_members, 1));
        // An adapter set on the course list means loading has finished, even with no rows, so the
        // hint can then be checked.
        waitUntil(() -> ((ListView) member.findViewById(R.id.info_illness_listview)).getAdapter() != null);
        assertEquals(View.VISIBLE, member.findViewById(R.id.info).getVisibility());
    }
}
