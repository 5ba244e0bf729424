/*
 * Walks a signed-in doctor through the study garden. The all-items tab and the signed-up tab are
 * fragments whose ListViews page, search and open items in WebActivity. WebActivity leads to
 * Signupdetail, the application form, payment and reviews. The helpers chain in that order, and
 * each starts the next screen from the intent the previous one queued. Payment outcomes are set
 * through test switches on the WeChat and Alipay SDK classes. unpaid() resets those switches after
 * every test, so an installed or paid state set by one test does not carry into the next.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.andview.refreshview.XRefreshView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.StudyappraiseAdapter;
import com.zensadex.masterdisease.fragment.AlltheinformationFragment;
import com.zensadex.masterdisease.fragment.SignupsuccessFragment;
import com.zensadex.masterdisease.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class StudyingardenActivityTest extends AppRunner {

    @After
    public void unpaid() {
        WXAPIFactory.setWXAppInstalledForTests(false);
        WXAPIFactory.setPaidForTests(false);
        PayTask.setPaidForTests(false);
    }

    /** The doctor signs in and taps the home page's study garden tile. */
    private StudyingardenActivity garden() throws Exception {
        // The doctor signs in through the real login form, then opens the garden from the home
        // screen's tile.
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.e_username, "13800000001");
        type(login, R.id.e_password, "123456");
        click(login, R.id.b_login);
        HomepageActivity home = start(HomepageActivity.class, started(login));
        click(home, R.id.itemImage6);
        return start(StudyingardenActivity.class, started(home));
    }

    private static View tab(StudyingardenActivity g, Class<?> type) {
        // Searches every fragment the support manager holds and returns the view of the first one
        // of the given class. It fails with the class name if none is attached.
        for (Fragment f : g.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static int rows(View tab) {
        ListView lv = (ListView) tab.findViewById(R.id.lv_all);
        // A list that has no adapter yet counts as zero rows, so waits can start before the first
        // response arrives.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** Waits for the tab's first page (both of its opening requests) to be shown. */
    private static View firstPage(StudyingardenActivity g, Class<?> type, int rows) throws Exception {
        View tab = tab(g, type);
        waitUntil(() -> rows(tab) >= rows);
        // Reaching the row count shows only the first response. The extra 300 ms gives the tab's
        // second opening request time to finish, so a late refresh cannot undo what the test does
        // next.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        return tab;
    }

    /** Searches the tab with the search icon and opens the first row's page. */
    private WebActivity item(StudyingardenActivity g, Class<?> type, String keyword) throws Exception {
        // Five rows make up the first page of either tab, and the search must narrow the list to
        // exactly one row.
        View tab = firstPage(g, type, 5);
        ((EditText) tab.findViewById(R.id.filter_edit)).setText(keyword);
        tab.findViewById(R.id.suoyisou).performClick();
        waitUntil(() -> rows(tab) == 1);
        ((ListView) tab.findViewById(R.id.lv_all)).performItemClick(null, 0, 0);
        return start(WebActivity.class, started(g));
    }

    private Signupdetail detail(WebActivity web) throws Exception {
        click(web, R.id.web_details);
        Signupdetail detail = start(Signupdetail.class, started(web));
        // The title is filled asynchronously, so the screen is returned only once it is non-empty.
        waitUntil(() -> text(detail, R.id.title).length() > 0);
        return detail;
    }

    /** A sign-up form for the open item 全科医学进修班 (sid 7), the ID card corrected. */
    private ApplicationformActivity form(Signupdetail detail) throws Exception {
        click(detail, R.id.separate_rfab_sample_rfab);
        ApplicationformActivity form = start(ApplicationformActivity.class, started(detail));
        type(form, R.id.e_shenfen, "110101198001010010");
        return form;
    }

    @Test
    public void gardenListsSearchesPagesAndOpensAnItem() throws Exception {
        StudyingardenActivity g = garden();
        View all = firstPage(g, AlltheinformationFragment.class, 5);
        ((XRefreshView) all.findViewById(R.id.custom_view)).notifyLoadMore();
        waitUntil(() -> rows(all) == 8);
        EditText search = (EditText) all.findViewById(R.id.filter_edit);
        // Searching with empty text only shows a toast and leaves the five-plus-three rows in
        // place.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitToast("请输入搜索内容！");
        search.setText("急诊");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(all) == 1);
        ((ListView) all.findViewById(R.id.lv_all)).performItemClick(null, 0, 0);
        Intent web = started(g);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The item's sid is passed in the intent and appears again in the page URL, together with
        // the source tab's name and the end date.
        assertEquals("8", web.getStringExtra("sid"));
        assertTrue(web.getStringExtra("url").endsWith("/files/study.html?sid=8"));
        assertEquals("全部信息", web.getStringExtra("from"));
        assertEquals("2020-06-30", web.getStringExtra("EndTime"));
    }

    @Test
    public void itemPageLeadsToDetailAndForm() throws Exception {
        Signupdetail detail = detail(item(garden(), AlltheinformationFragment.class, "全科"));
        // An open item reached from the all tab gives biaoshi "1" and shows the fudian view. The
        // signed-up and ended cases in the next test give "2", with the view gone.
        assertEquals("1", detail.getIntent().getStringExtra("biaoshi"));
        assertEquals("全科医学进修班", text(detail, R.id.title));
        assertEquals("基层常见慢病的规范管理与转诊。", text(detail, R.id.info));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fudian).getVisibility());
        click(detail, R.id.separate_rfab_sample_rfab);
        Intent form = started(detail);
        assertEquals(ApplicationformActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("7", form.getStringExtra("sid"));
        // Both sid and price reach the form as strings in the intent.
        assertEquals("1500", form.getStringExtra("price"));
    }

    @Test
    public void signedUpTabPagesItsOwnListAndEndedItemsOnlyShowDetails() throws Exception {
        StudyingardenActivity g = garden();
        View mine = firstPage(g, SignupsuccessFragment.class, 5);
        ((XRefreshView) mine.findViewById(R.id.custom_view)).notifyLoadMore();
        // The signed-up tab pages on its own: 5 rows, then 6 after loading more.
        waitUntil(() -> rows(mine) == 6);
        Signupdetail detail = detail(item(g, SignupsuccessFragment.class, "儿科"));
        assertEquals("2", detail.getIntent().getStringExtra("biaoshi"));
        assertEquals(View.GONE, detail.findViewById(R.id.fudian).getVisibility());

        // A fresh garden session finds the ended item. Tapping details shows the closed toast but
        // still starts the detail screen, with biaoshi "2".
        WebActivity ended = item(garden(), AlltheinformationFragment.class, "急诊");
        click(ended, R.id.web_details);
        waitToast("报名已截止");
        assertEquals("2", started(ended).getStringExtra("biaoshi"));
    }

    @Test
    public void formChecksThenBillingAnswersUnpaid() throws Exception {
        Signupdetail detail = detail(item(garden(), AlltheinformationFragment.class, "全科"));
        ApplicationformActivity form = form(detail);
        assertEquals("13800000001", text(form, R.id.e_phone));
        assertEquals("¥1500元", text(form, R.id.pirce_info));
        // Each row of checks pairs a field with a bad value, the toast it causes and a good value.
        // Fixing each field moves the error to the next one, which shows the order of validation.
        // For example, the seven-digit phone "1380000" is rejected before the email is looked at.
        int[] ids = {R.id.e_name, R.id.e_phone, R.id.e_email, R.id.e_shenfen};
        String[][] checks = {{"", "请填写姓名！", "张医生"}, {"1380000", "请填写电话！", "13800000001"},
                {"zhang", "请填写邮箱！", "zhang@example.com"},
                {"110101198001010011", "请填写准确的身份证号！", "110101198001010010"}};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], checks[i][0]);
            click(form, R.id.bt_tiaojiao);
            waitToast(checks[i][1]);
            type(form, ids[i], checks[i][2]);
        }
        click(form, R.id.bt_tiaojiao);
        // With every field valid, the only remaining check is the payment choice.
        waitToast("请选择支付方式！");

        click(form, R.id.radio_zhifubao);
        click(form, R.id.bt_tiaojiao);
        // Without the Alipay client, the form shows a toast but still returns to the garden. An
        // order for sid 7 is left behind with status "0".
        waitToast("请安装支付宝客户端");
        assertEquals(StudyingardenActivity.class.getName(), started(form).getComponent().getClassName());
        JSONObject order = server.find("study_orders", "sid", "7");
        assertEquals("0", order.getString("status"));

        // A fresh form is needed for each attempt because the previous one has already navigated
        // away.
        form = form(detail);
        click(form, R.id.radio_weixin);
        click(form, R.id.bt_tiaojiao);
        waitToast("请安装微信客户端");

        // With the WeChat client reported as installed and payment as paid, the form starts
        // WXPayEntryActivity. That screen shows success, and confirm returns to the garden.
        WXAPIFactory.setWXAppInstalledForTests(true);
        WXAPIFactory.setPaidForTests(true);
        form = form(detail);
        click(form, R.id.radio_weixin);
        click(form, R.id.bt_tiaojiao);
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, started(form));
        assertEquals("支付成功", text(pay, R.id.result));
        click(pay, R.id.confirm);
        Intent back = started(pay);
        assertEquals(StudyingardenActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        // the gateway's notice marks the order paid: the item shows under 报名成功, counted
        JSONArray orders = server.list("study_orders");
        // A payment notice is sent for the newest order, which is the one just paid. After it, the
        // signed-up tab must list the item with a count of 1人.
        MarketActivityTest.gatewayNotice(orders.getJSONObject(orders.length() - 1).getString("sorderid"));
        View mine = firstPage(start(StudyingardenActivity.class, back), SignupsuccessFragment.class, 5);
        ((EditText) mine.findViewById(R.id.filter_edit)).setText("全科");
        mine.findViewById(R.id.suoyisou).performClick();
        waitUntil(() -> rows(mine) == 1);
        ListView list = (ListView) mine.findViewById(R.id.lv_all);
        // The row view is built straight from the adapter to read its sign-up count.
        assertEquals("1人", text(list.getAdapter().getView(0, null, list), R.id.baoming));
    }

    @Test
    public void signedUpUserReviewsAndReplies() throws Exception {
        Signupdetail detail = detail(item(garden(), SignupsuccessFragment.class, "心血管"));
        click(detail, R.id.appraise);
        StudyappraiseActivity appraise = start(StudyappraiseActivity.class, started(detail));
        ExpandableListView list = (ExpandableListView) appraise.findViewById(R.id.list_comment);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        StudyappraiseAdapter adapter = (StudyappraiseAdapter) list.getExpandableListAdapter();
        // The score starts at 4.0分 with one existing review. A 5-star review later brings it to
        // 4.5分, the mean of 4.0 and 5.
        assertEquals("4.0分", text(appraise, R.id.fenshu));
        // The group view is built from the adapter so that its reply button's listener can be
        // clicked.
        adapter.getGroupView(0, true, null, list).findViewById(R.id.huifu).performClick();
        click(appraise, R.id.send_huifu);
        waitToast("请填写回复内容");
        type(appraise, R.id.et_comment, "同意");
        appraise.findViewById(R.id.et_comment).requestFocus();
        click(appraise, R.id.send_huifu);
        // A sent reply replaces the adapter, so the wait looks for a new instance. On the server
        // the reply becomes the second entry of that review's huifu array.
        waitUntil(() -> list.getExpandableListAdapter() != adapter);
        assertEquals("同意", server.find("study_reviews", "id", "e1").getJSONArray("huifu").getJSONObject(1).getString("content"));

        click(appraise, R.id.apply_forteacher);
        // The review editor is started for a result. Its request intent both builds the editor and
        // carries the result back.
        Intent write = shadowOf(appraise).getNextStartedActivityForResult().intent;
        StudyappraiseMoreActivity more = start(StudyappraiseMoreActivity.class, write);
        click(more, R.id.pinglun_Submit);
        waitToast("请填写评论内容");
        ((android.widget.RatingBar) more.findViewById(R.id.ratingBar1)).setRating(5);
        type(more, R.id.pinglun_content_my, "课程安排合理");
        click(more, R.id.pinglun_Submit);
        waitToast("评价成功");
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        // Returning RESULT_OK hides the write-review button and reloads the list to two groups,
        // with the new review first.
        shadowOf(appraise).receiveResult(write, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        assertEquals(View.GONE, appraise.findViewById(R.id.apply_forteacher).getVisibility());
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // adapter(list) is read fresh here because the reloads replaced the adapter captured
        // earlier.
        assertEquals("课程安排合理", ((TextView) adapter(list).getGroupView(0, true, null, list)
                .findViewById(R.id.pinglun_content)).getText().toString());
        assertEquals("4.5分", text(appraise, R.id.fenshu));
    }

    /**
     * Reads the adapter at the moment of the call, since replies and new reviews install a new
     * one.
     */
    private static StudyappraiseAdapter adapter(ExpandableListView list) {
        return (StudyappraiseAdapter) list.getExpandableListAdapter();
    }

    @Test
    public void reviewsLoadMoreAppendsTheNextPage() throws Exception {
        // Ten extra reviews are added for the item with sid "1". The first page then stops at 10
        // groups, and loading more adds the one that remains.
        for (int i = 0; i < 10; i++) {
            server.list("study_reviews").put(new JSONObject().put("id", "x" + i).put("sid", "1").put("username", "王医生")
                    .put("starlevel", "4.0").put("addtime", "1704067200").put("content", "好").put("huifu", new org.json.JSONArray()));
        }
        Signupdetail detail = detail(item(garden(), AlltheinformationFragment.class, "心血管"));
        click(detail, R.id.appraise);
        StudyappraiseActivity appraise = start(StudyappraiseActivity.class, started(detail));
        ExpandableListView list = (ExpandableListView) appraise.findViewById(R.id.list_comment);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
        ((XRefreshView) appraise.findViewById(R.id.custom_view)).notifyLoadMore();
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 11);
        // On this screen the write-review button is hidden even after the next page loads.
        assertEquals(View.GONE, appraise.findViewById(R.id.apply_forteacher).getVisibility());
    }
}
