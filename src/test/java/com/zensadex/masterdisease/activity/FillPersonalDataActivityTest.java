/*
 * Completes a doctor's profile from the personal page. The test checks the form's rules: the name
 * filter, the city needing a province, the ID number, the title and the region, before a
 * successful submit. Title, province, city and district are chosen from popup lists through pick,
 * which waits for the popup, taps again while it is empty, and clicks the matching row. After
 * submitting, the stub server's user record and the reloaded profile screen must show the new
 * data.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensadex.masterdisease.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

public class FillPersonalDataActivityTest extends AccountRunner {

    private static PopupWindow latestPopup() {
        // Robolectric keeps the popup shown most recently, which is the one the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row (again while its list is still empty) and picks the text from the popup list. */
    private static void pick(FillPersonalDataActivity fill, int row, String text) throws InterruptedException {
        // Opens the popup for this row.
        click(fill, row);
        // A one-element array lets the lambda hand back the found index.
        int[] at = {-1};
        waitUntil(() -> {
            PopupWindow p = latestPopup();
            if (p == null || !p.isShowing()) {
                return false;
            }
            ListView list = (ListView) p.getContentView();
            // An empty popup means its options are not there yet, so the row is tapped again until
            // they are.
            if (list.getCount() == 0) {
                click(fill, row);
            }
            for (int i = 0; i < list.getCount(); i++) {
                // Each row's text is read through the adapter's getView, so rows the popup has not
                // laid out are checked too.
                if (text.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        ((ListView) latestPopup().getContentView()).performItemClick(null, at[0], 0);
    }

    /**
     * Submits and waits for the given refusal message.
     */
    private static void submitFails(FillPersonalDataActivity fill, String message) throws InterruptedException {
        click(fill, R.id.filldata_submit);
        waitToast(message);
    }

    @Test
    public void doctorCompletesProfileFromPersonalPage() throws Exception {
        HomepageActivity home = start(HomepageActivity.class, signIn("13800000001"));
        View me = MySetActivityTest.personal(home).getView();
        // the profile row opens once the profile has been fetched
        waitUntil(() -> me.findViewById(R.id.layout_personal_message).performClick()
                && shadowOf(home).peekNextStartedActivity() != null);
        // A controller is kept so the profile screen can be resumed after the form finishes,
        // making it reload.
        ActivityController<PersonInformationActivity> info =
                Robolectric.buildActivity(PersonInformationActivity.class, started(home)).setup();
        TextView name = (TextView) info.get().findViewById(R.id.person_name);
        waitUntil(() -> name.getText().toString().equals("张医生"));
        info.get().findViewById(R.id.person_wanshan).performClick();
        FillPersonalDataActivity fill = start(FillPersonalDataActivity.class, started(info.get()));

        type(fill, R.id.filldata_name, "张三a");
        waitToast("不能包含特殊符号");
        // The name field reports a special character and drops it, keeping only "张三".
        assertEquals("张三", ((TextView) fill.findViewById(R.id.filldata_name)).getText().toString());
        click(fill, R.id.filldata_shi);
        // Choosing a city before a province is refused.
        waitToast("请先选择省份！");
        type(fill, R.id.filldata_id_card, "1301021985020300111");
        type(fill, R.id.filldata_phone, "13800000001");
        type(fill, R.id.filldata_danwei, "石家庄市人民医院");
        type(fill, R.id.filldata_keshi, "内科");
        // A 19-character ID number is refused.
        submitFails(fill, "请填写正确的身份证号!");
        type(fill, R.id.filldata_id_card, "130102198502030011");
        // The same 18-character number ending in 1 is still refused.
        submitFails(fill, "请填写正确的身份证号!");
        type(fill, R.id.filldata_id_card, "13010219850203001X");
        // Ending in X passes the ID check, so the next refusal concerns the missing title.
        submitFails(fill, "请选择职称!");
        pick(fill, R.id.filldata_zhicheng, "住院医师");
        pick(fill, R.id.filldata_sheng, "河北省");
        pick(fill, R.id.filldata_shi, "石家庄市");
        pick(fill, R.id.filldata_quxian, "长安区");
        pick(fill, R.id.filldata_sheng, "北京市");
        // Picking another province after the city and district keeps those old choices, and the
        // region is then refused.
        submitFails(fill, "请选择正确的地区!");
        pick(fill, R.id.filldata_shi, "北京市");
        pick(fill, R.id.filldata_quxian, "海淀区");
        click(fill, R.id.filldata_submit);
        waitToast("信息提交成功!");
        assertTrue(fill.isFinishing());
        // The stub server's record for user 1 holds the district id and the title that were
        // picked.
        JSONObject user = server.find("users", "u_id", "1");
        assertEquals("112", user.getString("quid"));
        assertEquals("住院医师", user.getString("zhicheng_name"));

        info.pause().resume();
        // Resuming reloads the profile, and the name shows the value kept after filtering.
        waitUntil(() -> name.getText().toString().equals("张三"));
        assertEquals("住院医师", ((TextView) info.get().findViewById(R.id.person_zhicheng)).getText().toString());
    }
}
