/*
 * Tests the expert's side of a consultation. Expert 803 opens the request from the notices and
 * reads the case and its attachment. The expert then either agrees and writes a conclusion from
 * the chat, or refuses. The server's consultation record moves through its statuses, and a refused
 * request cannot be agreed to later.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.AddressNewsEntity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

public class AskDiseaseRequestActivityTest extends TeacherRunner {

    /** The expert opens the consultation from the notices with "查看". */
    static AskDiseaseRequestActivity openRequest(String wb_id) throws Exception {
        signInHome("13800000803");
        AddressNewsActivity news = start(AddressNewsActivity.class, new Intent());
        Adapter notices = rows(news, R.id.news_list, 1);
        // The first notice must carry this consultation's wb_id.
        assertEquals(wb_id, ((AddressNewsEntity) notices.getItem(0)).getWb_id());
        // The refuse1 button on that notice row opens the request screen.
        row(news, R.id.news_list, 0).findViewById(R.id.refuse1).performClick();
        AskDiseaseRequestActivity request = next(news, AskDiseaseRequestActivity.class).get();
        waitUntil(() -> text(request, R.id.t_name).equals("胸痛会诊"));
        return request;
    }

    /** The expert agrees and the consultation chat opens. */
    static MyConversation agree(AskDiseaseRequestActivity request) throws Exception {
        click(request, R.id.agree);
        Intent chat = started(request);
        // The chat is keyed by the consultation: the URI's targetId must equal the wb_id extra.
        assertEquals(chat.getData().getQueryParameter("targetId"), request.getIntent().getStringExtra("wb_id"));
        return start(MyConversation.class, chat);
    }

    @Test
    public void theExpertSeesTheCaseAgreesAndConcludes() throws Exception {
        String wb_id = consult("803", "胸痛会诊");
        AskDiseaseRequestActivity request = openRequest(wb_id);
        assertEquals("胸痛待查", text(request, R.id.jiating));
        assertEquals("活动后胸痛三天", text(request, R.id.t_info));
        Adapter files = rows(request, R.id.gv_addressnews, 1);
        // Fetches the attachment URL from the server and expects a non-empty body.
        try (InputStream in = new URL((String) files.getItem(0)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        MyConversation chat = agree(request);
        assertEquals("专家结论", text(chat, R.id.right_textview));
        click(chat, R.id.right_textview);
        AskdiseaseimportjielunActivity jielun = next(chat, AskdiseaseimportjielunActivity.class).get();
        String[][] fields = {{"请填写诊断建议", "e_zhenduan", "稳定型心绞痛"}, {"请填写治疗建议", "e_zhiliao", "硝酸酯类药物"},
                {"请填写病情简介", "e_bingqing", "低盐低脂饮食"}, {"请填写康复建议", "e_kangfu", "循序渐进活动"}};
        // Each pass submits while the next field is still empty, expects its toast, then fills it
        // in, so the order must match the form's checks.
        for (String[] field : fields) {
            click(jielun, R.id.tijiao);
            assertEquals(field[0], toast());
            type(jielun, jielun.getResources().getIdentifier(field[1], "id", jielun.getPackageName()), field[2]);
        }
        click(jielun, R.id.tijiao);
        waitUntil(jielun::isFinishing);
        JSONObject c = server.db.getJSONArray("consultations").getJSONObject(0);
        // The text typed into e_bingqing is expected under the conclusion's yufang key.
        assertEquals("低盐低脂饮食", c.getJSONObject("jielun").getString("yufang"));
        assertEquals("已通过", c.getString("status"));

        // Reopens the conclusion form for the same wb_id to end the consultation.
        jielun = start(AskdiseaseimportjielunActivity.class, new Intent().putExtra("wb_id", wb_id));
        click(jielun, R.id.jieshuzixun);
        waitUntil(jielun::isFinishing);
        // c was read before the consultation ended, so this expects the server to update that same
        // record object.
        assertEquals("已结束", c.getString("status"));
    }

    @Test
    public void aRefusedConsultationClosesWithoutAChatAndCannotBeAnsweredAgain() throws Exception {
        String wb_id = consult("803", "胸痛会诊");
        AskDiseaseRequestActivity request = openRequest(wb_id);
        click(request, R.id.refuse);
        waitUntil(request::isFinishing);
        assertFalse(noticed("803", "wb_id", wb_id));
        // The record is still first in the consultations array, now with status 未通过.
        assertEquals("未通过", server.db.getJSONArray("consultations").getJSONObject(0).getString("status"));
        AskDiseaseRequestActivity again = start(AskDiseaseRequestActivity.class, new Intent().putExtra("wb_id", wb_id));
        waitUntil(() -> text(again, R.id.t_name).equals("胸痛会诊"));
        click(again, R.id.agree);
        long end = System.currentTimeMillis() + 500;
        // Idles the looper for about half a second, so any reply to agree would already have
        // arrived.
        waitUntil(() -> System.currentTimeMillis() > end);
        // Agreeing to a refused request opens no chat and leaves the screen open.
        assertEquals(null, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
