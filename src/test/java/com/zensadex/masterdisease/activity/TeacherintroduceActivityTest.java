/*
 * Drives the tutor detail screen against the test server: it checks that the introduction loads,
 * switches to the comments tab, pages the comments, and posts a reply. A second test makes the
 * first comments request fail, then shows that a later load-more still brings in the first page.
 * Each step after a request waits with waitUntil, because results arrive asynchronously.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RatingBar;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;

import org.junit.Test;

public class TeacherintroduceActivityTest extends TeacherRunner {

    @Test
    public void introductionAndCommentsPageOnAndTakeReplies() throws Exception {
        signInHome(DOCTOR);
        TeacherintroduceActivity detail = start(TeacherintroduceActivity.class, new Intent().putExtra("t_id", "801"));
        // Asserting at once would race the introduction request, so the test polls until the name
        // label holds the full "label + name" text that the activity builds.
        waitUntil(() -> text(detail, R.id.tv_name).equals("老师姓名：王导师"));
        assertEquals("毕业院校：北京医科大学 1990", text(detail, R.id.tv_school));
        assertEquals("带教金额：100", text(detail, R.id.tv_money));
        // The grid adapter's count matches the number of images the server returns for tutor 801,
        // here 2.
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());

        // The comments are fetched only after the appraise tab is clicked, so the list adapter is
        // null until then.
        click(detail, R.id.appraise);
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.list_comment);
        // The first comments page holds 5 groups; the null check comes first so getGroupCount is
        // never called on a missing adapter.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5);
        assertEquals("4.2分", text(detail, R.id.fenshu));
        assertEquals(5f, ((RatingBar) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.ratingBar)).getRating(), 0);
        ((XRefreshView) detail.findViewById(R.id.custom_view)).notifyLoadMore();
        // The adapter is captured here so that, after the reply, the test can tell that a new
        // adapter has replaced it.
        ExpandableListAdapter comments = list.getExpandableListAdapter();
        // notifyLoadMore only calls the listener when no refresh or load is already running, so
        // the page-one load must have finished; page two adds one group, giving 6.
        waitUntil(() -> comments.getGroupCount() == 6);
        // Newly loaded groups come back already expanded.
        assertTrue(list.isGroupExpanded(5));
        assertEquals("第二页的评论", text(comments.getGroupView(5, true, null, list), R.id.pinglun_content));

        // The reply button is clicked on a view built for group 1, which is the comment that
        // should receive the child reply.
        comments.getGroupView(1, true, null, list).findViewById(R.id.huifu).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.huifu_layout).getVisibility());
        click(detail, R.id.send_huifu);
        // An empty reply is refused locally with a toast, before any request.
        assertEquals("请填写回复内容！", toast());
        // The comment box takes focus before typing, as a user would.
        detail.findViewById(R.id.et_comment).requestFocus();
        type(detail, R.id.et_comment, "多谢指导");
        click(detail, R.id.send_huifu);
        // The test waits for both a fresh adapter and one child under group 1, because the list is
        // rebuilt after the reply is sent rather than updated in place.
        waitUntil(() -> list.getExpandableListAdapter() != comments && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals("张医生 回复：多谢指导", text(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), R.id.pinglun_huifu));
    }

    @Test
    public void loadMoreAfterAFailedFirstPageShowsTheComments() throws Exception {
        signInHome(DOCTOR);
        // Port 1 on localhost has nothing listening, so the first comments request fails.
        System.setProperty(MasterDiseaseApplication.SERVER_SETTING, "http://127.0.0.1:1");
        TeacherintroduceActivity detail = start(TeacherintroduceActivity.class, new Intent().putExtra("t_id", "801"));
        // The test idles for 500 ms so that the failing request has finished before the server is
        // restored.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        // From here on, requests reach the real test server again.
        System.setProperty(MasterDiseaseApplication.SERVER_SETTING, server.base());
        click(detail, R.id.appraise);
        ((XRefreshView) detail.findViewById(R.id.custom_view)).notifyLoadMore();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.list_comment);
        // After the failed first page, a load-more must still produce the first page of 5 groups,
        // not start at page two.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5);
    }
}
