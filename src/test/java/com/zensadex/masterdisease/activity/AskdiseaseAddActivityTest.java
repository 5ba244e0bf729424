/*
 * Tests the doctor's side of a consultation. The doctor opens expert search from the home screen's
 * third item, narrows it by department and region, and ticks expert 803. The doctor then views the
 * expert's detail, replies to a comment, fills in the consultation form and sends it. Afterwards
 * the server holds the consultation, its upload and a notice for 803. A second test checks that a
 * tick is not carried into a new visit or a new search.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AskdiseaseAddActivityTest extends TeacherRunner {

    @Test
    public void findAnExpertReadTheDetailAndSendAConsultation() throws Exception {
        HomepageActivity home = signInHome(DOCTOR);
        click(home, R.id.itemImage3);
        ActivityController<AskdiseaseAddActivity> c = next(home, AskdiseaseAddActivity.class);
        AskdiseaseAddActivity add = c.get();
        rows(add, R.id.lv_teacher, users("3"));
        // Department and region are picked in AskdiseaseAddListActivity; the region takes three
        // levels.
        pick(c, R.id.xinzang1, AskdiseaseAddListActivity.class, "外科");
        pick(c, R.id.diqv1, AskdiseaseAddListActivity.class, "河北省", "石家庄市", "长安区");
        click(add, R.id.b_sousuo);
        // The filtered search leaves expert 803 as the first row.
        assertEquals("803", ((MyteacherAddEnity) rows(add, R.id.lv_teacher, 1).getItem(0)).getU_id());
        click(add, R.id.bt_consult);
        // Consulting with no expert ticked is refused.
        assertEquals("请选择专家", toast());
        tick(add, 0);
        // Ticking 803 shows that expert's fee.
        assertEquals("咨询费用:200币", text(add, R.id.t_yibi));

        row(add, R.id.lv_teacher, 0).findViewById(R.id.xiangqing).performClick();
        AskdiseaseIntroductionActivity detail = next(add, AskdiseaseIntroductionActivity.class).get();
        waitUntil(() -> text(detail, R.id.tv_name).endsWith("孙专家"));
        assertTrue(text(detail, R.id.tv_school).endsWith("河北医科大学 1988"));
        click(detail, R.id.appraise);
        ExpandableListView comments = (ExpandableListView) detail.findViewById(R.id.list_comment);
        waitUntil(() -> comments.getExpandableListAdapter() != null && comments.getExpandableListAdapter().getGroupCount() == 1);
        comments.getExpandableListAdapter().getGroupView(0, true, null, comments).findViewById(R.id.huifu).performClick();
        type(detail, R.id.et_comment, "同意");
        click(detail, R.id.send_huifu);
        waitUntil(() -> comments.getExpandableListAdapter().getChildrenCount(0) == 1);

        // Pausing and resuming the search screen after coming back must keep the tick.
        c.pause().resume();
        assertTrue(((CheckBox) row(add, R.id.lv_teacher, 0).findViewById(R.id.checkBox1)).isChecked());
        click(add, R.id.bt_consult);
        ActivityController<FaqizixunActivity> form = next(add, FaqizixunActivity.class);
        FaqizixunActivity f = form.get();
        // Only the ticked expert's id is handed to the form.
        assertArrayEquals(new String[]{"803"}, f.getIntent().getExtras().getStringArray("datalist"));
        String[][] steps = {{"xinzang11", "胸痛待查", "请填写病例名称"}, {"xinzang11111", "活动后胸痛三天", "请填写病情简介"},
                {"zixun", "胸痛会诊", "请填写咨询名称"}};
        // Each step submits with its field empty, expects that field's toast, then fills it in;
        // the order follows the form's checks.
        for (String[] step : steps) {
            click(f, R.id.bt_consult);
            assertEquals(step[2], toast());
            type(f, f.getResources().getIdentifier(step[0], "id", f.getPackageName()), step[1]);
        }
        click(f, R.id.bt_consult);
        // The attachment is checked after the three text fields.
        assertEquals("请上传附件", toast());
        attach(form);
        click(f, R.id.bt_consult);
        waitToast("咨询已发送，请等待专家回复");
        assertTrue(f.isFinishing());

        JSONObject sent = server.db.getJSONArray("consultations").getJSONObject(0);
        assertEquals("803", sent.getString("t_id"));
        assertEquals("胸痛会诊", sent.getString("title"));
        assertEquals(1, sent.getJSONArray("fujian").length());
        // The stored attachment name must match a file the server received.
        assertTrue(server.uploads.containsKey(sent.getJSONArray("fujian").getString(0)));
        // Expert 803 must get a notice carrying the new wb_id.
        assertTrue(noticed("803", "wb_id", sent.getString("wb_id")));
    }

    @Test
    public void anExpertPickedOnAnEarlierVisitOrListIsNotSentAgain() throws Exception {
        HomepageActivity home = signInHome(DOCTOR);
        click(home, R.id.itemImage3);
        AskdiseaseAddActivity add = next(home, AskdiseaseAddActivity.class).get();
        rows(add, R.id.lv_teacher, users("3"));
        tick(add, 0);
        // Finishing and reopening gives a fresh screen whose row is no longer ticked.
        add.finish();
        click(home, R.id.itemImage3);
        add = next(home, AskdiseaseAddActivity.class).get();
        rows(add, R.id.lv_teacher, users("3"));
        assertFalse(((CheckBox) row(add, R.id.lv_teacher, 0).findViewById(R.id.checkBox1)).isChecked());
        tick(add, 0);
        type(add, R.id.e_name, "孙");
        // A new search rebuilds the list and drops the tick made just before it.
        click(add, R.id.b_sousuo);
        rows(add, R.id.lv_teacher, 1);
        assertFalse(((CheckBox) row(add, R.id.lv_teacher, 0).findViewById(R.id.checkBox1)).isChecked());
        click(add, R.id.bt_consult);
        assertEquals("请选择专家", toast());
    }
}
