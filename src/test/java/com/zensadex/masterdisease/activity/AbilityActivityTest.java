/*
 * Tests the ability-test flow for user 13800000001: subject 61's ability screen opens, its
 * two-question paper starts, and the user answers and hands in. The tests check the score shown on
 * screen or passed in the result intent, plus the assignment and credit records the server stores.
 * They also cover retrying a failed hand-in and a timed paper that hands itself in.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AbilityActivityTest extends AppRunner {

    /** The test screen's intent, as the ability screen of subject 61 hands it on. */
    private static Intent paper() throws Exception {
        signIn("13800000001");
        AbilityActivity a = start(AbilityActivity.class, new Intent().putExtra("from", "VideoListActivity").putExtra("nc_id", "61"));
        waitUntil(() -> text(a, R.id.test_subjects).equals("心血管内科能力测试"));
        assertEquals("题目数量：2题", text(a, R.id.test_number));
        click(a, R.id.start_test);
        return started(a);
    }

    private static JSONObject lastAssignment() throws Exception {
        // The newest assignment is the one appended by this test's hand-in.
        JSONArray all = server.db.getJSONArray("assignments");
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void answerHandInAndSeeTheResult() throws Exception {
        MyTestActivity t = start(MyTestActivity.class, paper());
        assertEquals("成人高血压的诊断标准是？", text(t, R.id.problem));
        click(t, R.id.radioButtonA);
        click(t, R.id.next);
        assertEquals("以下哪项是冠心病的主要危险因素？", text(t, R.id.problem));
        assertEquals("交卷", text(t, R.id.next));
        // Going back to the first question must keep answer A checked.
        click(t, R.id.previous);
        assertEquals(R.id.radioButtonA, ((RadioGroup) t.findViewById(R.id.options)).getCheckedRadioButtonId());
        click(t, R.id.next);
        click(t, R.id.radioButtonB);
        click(t, R.id.next);
        click(t, R.id.next);
        click(t, R.id.radioButtonB);
        waitToast("交卷成功");
        TestResultActivity r = start(TestResultActivity.class, started(t));
        // Answers A and then B score 100.00, which is stored as chengji "1".
        assertEquals("测试结果：100.00分", text(r, R.id.test_result));
        assertEquals("1", lastAssignment().getString("chengji"));
        JSONArray credits = server.db.getJSONArray("credits");
        assertEquals("61", credits.getJSONObject(credits.length() - 1).getString("paper_id"));
    }

    @Test
    public void aFailedHandInCanBeRepeatedAndTimeUpHandsIn() throws Exception {
        Intent paper = paper();
        JSONArray papers = server.db.getJSONArray("papers");
        MyTestActivity t = start(MyTestActivity.class, paper);
        click(t, R.id.radioButtonA);
        click(t, R.id.next);
        // Emptying the server's papers makes the hand-in fail; putting them back lets the same
        // screen hand in again.
        server.db.put("papers", new JSONArray());
        click(t, R.id.next);
        waitToast("交卷失败，请检查网络");
        server.db.put("papers", papers);
        click(t, R.id.radioButtonC);
        click(t, R.id.next);
        waitToast("交卷成功");
        // A is right for question one and C is wrong for question two (B was right above), so one
        // of two correct gives 50.
        assertEquals(50f, started(t).getFloatExtra("scores", -1), 0);
        assertEquals("0", lastAssignment().getString("chengji"));

        // Reuses the intent with time set to 1; with nothing answered, the forced hand-in scores 0
        // and closes the screen.
        MyTestActivity timed = start(MyTestActivity.class, paper.putExtra("time", 1));
        assertEquals(0f, started(timed).getFloatExtra("scores", -1), 0);
        assertTrue(timed.isFinishing());
    }
}
