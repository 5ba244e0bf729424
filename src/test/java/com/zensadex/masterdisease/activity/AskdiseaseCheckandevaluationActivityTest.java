/*
 * Drives one expert consultation end to end, from the request through the expert's conclusion to
 * the doctor's rating. The helper checkAndRate creates the consultation, has the expert agree, and
 * optionally fills and submits the four conclusion fields. It then signs in as the doctor, reopens
 * the group chat and opens the check-and-rate screen. One test reads the conclusion back, rates
 * it, and finds the rating in the stub server's database and on the expert's page. The other shows
 * that rating is refused while no conclusion exists.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import com.zensadex.masterdisease.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AskdiseaseCheckandevaluationActivityTest extends TeacherRunner {

    /** The doctor's consultation, agreed by the expert (and concluded when asked); the doctor opens 查看与评价. */
    private static AskdiseaseCheckandevaluationActivity checkAndRate(boolean conclude) throws Exception {
        // consult returns the consultation id, which later locates the same group chat once the
        // user has switched to the doctor.
        String wb_id = consult("803", "胸痛会诊");
        // openRequest opens the expert's view of the request, and agree accepts it and hands back
        // the chat screen, whose right-hand button leads on to the conclusion form.
        MyConversation chat = AskDiseaseRequestActivityTest.agree(AskDiseaseRequestActivityTest.openRequest(wb_id));
        if (conclude) {
            click(chat, R.id.right_textview);
            AskdiseaseimportjielunActivity jielun = next(chat, AskdiseaseimportjielunActivity.class).get();
            type(jielun, R.id.e_zhenduan, "稳定型心绞痛");
            type(jielun, R.id.e_zhiliao, "硝酸酯类药物");
            type(jielun, R.id.e_bingqing, "低盐低脂饮食");
            type(jielun, R.id.e_kangfu, "循序渐进活动");
            click(jielun, R.id.tijiao);
            // The form finishes itself only after the submission is accepted, so waiting for it
            // keeps the doctor's sign-in from racing the save.
            waitUntil(jielun::isFinishing);
        }
        signInHome(DOCTOR);
        chat = groupChat("2", wb_id);
        // Checking the button label first confirms the chat was opened from the doctor's side
        // before it is tapped.
        assertEquals("查看与评价", text(chat, R.id.right_textview));
        click(chat, R.id.right_textview);
        return next(chat, AskdiseaseCheckandevaluationActivity.class).get();
    }

    @Test
    public void theAskerReadsTheConclusionAndRatesIt() throws Exception {
        AskdiseaseCheckandevaluationActivity check = checkAndRate(true);
        // The conclusion loads asynchronously, so the first field is polled before the other
        // fields are compared against the values typed into the form.
        waitUntil(() -> text(check, R.id.info).equals("稳定型心绞痛"));
        assertEquals("低盐低脂饮食", text(check, R.id.info2));
        assertEquals("循序渐进活动", text(check, R.id.info3));
        assertFalse(text(check, R.id.info4).isEmpty());

        click(check, R.id.appraise);
        click(check, R.id.tijiao);
        // Submitting with no rating and no text is rejected before any request is sent, which
        // shows an empty rating is not accepted.
        assertEquals("请添加评价", toast());
        ((RatingBar) check.findViewById(R.id.ratingBar1)).setRating(4.5f);
        type(check, R.id.pinglun_content_my, "解答很专业");
        click(check, R.id.tijiao);
        waitToast("评价成功！");
        assertTrue(check.isFinishing());
        JSONArray comments = server.db.getJSONArray("expert_comments");
        // The newest record sits at the end of the array, so its four fields joined with spaces
        // are compared in one assertion: expert id, rater name, text and star level.
        JSONObject mine = comments.getJSONObject(comments.length() - 1);
        assertEquals("803 张医生 解答很专业 4.5", mine.get("t_id") + " " + mine.get("name") + " " + mine.get("content") + " " + mine.get("starlevel"));

        AskdiseaseIntroductionActivity expert = start(AskdiseaseIntroductionActivity.class, new Intent().putExtra("u_id", "803"));
        click(expert, R.id.appraise);
        ExpandableListView list = (ExpandableListView) expert.findViewById(R.id.list_comment);
        // The expert's page fills its comment list in the background; two groups means the new
        // comment has joined the one already stored.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("4.8分", text(expert, R.id.fenshu));
        // Group 1 is the new comment, and its star bar must show the 4.5 that was set on the
        // rating bar.
        assertEquals(4.5f, ((RatingBar) list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void noRatingBeforeTheConclusion() throws Exception {
        // With no conclusion submitted, the rating is turned away by message and the screen stays
        // open.
        AskdiseaseCheckandevaluationActivity check = checkAndRate(false);
        click(check, R.id.appraise);
        type(check, R.id.pinglun_content_my, "解答很专业");
        click(check, R.id.tijiao);
        waitToast("专家尚未给出结论，暂不能评价");
        assertFalse(check.isFinishing());
    }
}
