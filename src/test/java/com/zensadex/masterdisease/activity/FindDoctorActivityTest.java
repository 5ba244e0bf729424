/*
 * Covers a patient searching for doctors and applying to one. It also covers the doctor agreeing
 * or refusing on the notices screen, and the patient's paged notices and friend messages. The
 * helpers switch accounts: answer signs in as the doctor, acts on the application notice and signs
 * back in as the patient, so tests call it between patient steps. Lists are paged at five rows,
 * with refresh returning to the first page, and every check polls until the asynchronous load
 * lands.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.AddressNewsEntity;
import com.zensadex.masterdisease.util.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The patient finds doctors and applies; the doctor answers among the notices; the patient's messages. */
public class FindDoctorActivityTest extends ArchivesRunner {

    /**
     * Setting the text and firing the IME search action runs the search as the keyboard's search
     * key would.
     */
    private static void search(FindDoctorActivity find, String text) {
        EditText edit = (EditText) find.findViewById(R.id.filter_edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Opens the doctor's page by user id, applies, and waits for the expected answer.
     */
    private static void apply(String u_id, String answer) throws InterruptedException {
        SelectDoctorActivity doctor = start(SelectDoctorActivity.class, new Intent().putExtra("u_id", u_id));
        click(doctor, R.id.apply);
        waitToast(answer);
    }

    /** The doctor answers the patient's application on the notices screen: agree or refuse. */
    private static void answer(int button) throws InterruptedException {
        // The doctor's account receives the application as a notice.
        signIn("13800000001");
        AddressNewsActivity notices = start(AddressNewsActivity.class, new Intent());
        ListView list = (ListView) notices.findViewById(R.id.news_list);
        int[] at = {-1};
        waitUntil(() -> {
            // The whole list is scanned, so the last matching notice is the one acted on.
            for (int i = 0; i < rows(notices, R.id.news_list); i++) {
                if (((AddressNewsEntity) list.getAdapter().getItem(i)).getTitle().equals("李患者申请成为您的患者")) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Row count before answering; the answered notice drops out of the list.
        int before = rows(notices, R.id.news_list);
        row(notices, R.id.news_list, at[0]).findViewById(button).performClick();
        waitUntil(() -> rows(notices, R.id.news_list) == before - 1);
        // Back on the patient's account, so the calling test continues as the patient.
        signIn("13800000004");
    }

    @Test
    public void patientFindsADoctorAndApplies() throws Exception {
        signIn("13800000004");
        FindDoctorActivity find = start(FindDoctorActivity.class, new Intent());
        search(find, "");
        // An empty query is refused before searching.
        waitToast("请输入搜索内容！");
        search(find, "骨伤");
        waitToast("未搜索到此医生 请重新搜索");
        search(find, "仁和");
        // Search results come five to a page, and loading more adds the sixth.
        waitUntil(() -> rows(find, R.id.find_doctor_listview) == 5);
        ((XRefreshView) find.findViewById(R.id.custom_view)).notifyLoadMore();
        waitUntil(() -> rows(find, R.id.find_doctor_listview) == 6);
        search(find, "仁和");
        // Repeating the same search starts again from the first page.
        waitUntil(() -> rows(find, R.id.find_doctor_listview) == 5);
        ((XRefreshView) find.findViewById(R.id.custom_view)).notifyLoadMore();
        waitUntil(() -> rows(find, R.id.find_doctor_listview) == 6);

        SelectDoctorActivity doctor = start(SelectDoctorActivity.class, tap(find, R.id.find_doctor_listview, 0));
        waitUntil(() -> text(doctor, R.id.name_doctor).equals("姓名：王医生"));
        assertEquals("单位：仁和医院", text(doctor, R.id.danwei_doctor));
        // Two mentors are listed on the doctor's page.
        assertEquals(2, ((RecyclerView) doctor.findViewById(R.id.his_mentor_recylerview)).getAdapter().getItemCount());
        click(doctor, R.id.apply);
        waitToast("申请成功，请等待医生同意");
        click(doctor, R.id.apply);
        // A second application while one is pending is refused.
        waitToast("您已申请，请等待医生同意");

        click(find, R.id.my_doctor);
        MyDoctorActivity mine = start(MyDoctorActivity.class, started(find));
        waitUntil(() -> ((ListView) mine.findViewById(R.id.my_doctor_listView)).getAdapter() != null);
        // A pending application does not yet make the doctor the patient's own.
        assertEquals(0, rows(mine, R.id.my_doctor_listView));
    }

    @Test
    public void loadMoreBeforeASearchShowsThatPage() throws Exception {
        FindDoctorActivity find = start(FindDoctorActivity.class, new Intent());
        ((XRefreshView) find.findViewById(R.id.custom_view)).notifyLoadMore();
        // Loading more before any search still shows a page of five doctors.
        waitUntil(() -> rows(find, R.id.find_doctor_listview) == 5);
    }

    @Test
    public void doctorAgreesAndBecomesThePatientsDoctor() throws Exception {
        signIn("13800000004");
        ActivityController<PatientNewActivity> controller = Robolectric.buildActivity(PatientNewActivity.class,
                new Intent().putExtra("from", "PatientHomePageFragment")).setup();
        PatientNewActivity news = controller.get();
        // Notices come newest first, five to a page, with the sixth on the next page.
        waitUntil(() -> rows(news, R.id.news_list) == 5);
        assertEquals("复诊提醒6", text(row(news, R.id.news_list, 0), R.id.news_content));
        XRefreshView refresh = (XRefreshView) news.findViewById(R.id.custom_view);
        refresh.notifyLoadMore();
        waitUntil(() -> rows(news, R.id.news_list) == 6);
        refresh.startRefresh();
        waitUntil(() -> rows(news, R.id.news_list) == 5);
        refresh.notifyLoadMore();
        waitUntil(() -> rows(news, R.id.news_list) == 6);
        // Opened before the doctor answers, so a later refresh must pick up the new doctor.
        MyDoctorActivity mine = start(MyDoctorActivity.class, new Intent());
        apply("1", "申请成功，请等待医生同意");

        answer(R.id.agree);
        controller.pause().resume();
        // The agreement becomes the newest notice on the first page after a resume.
        waitUntil(() -> text(row(news, R.id.news_list, 0), R.id.news_content).equals("同意了您的申请"));
        refresh.notifyLoadMore();
        // The extra notice makes seven in all once the second page loads.
        waitUntil(() -> rows(news, R.id.news_list) == 7);
        ((XRefreshView) mine.findViewById(R.id.custom_view)).startRefresh();
        waitUntil(() -> rows(mine, R.id.my_doctor_listView) == 1);
        assertEquals("姓名：张医生", text(row(mine, R.id.my_doctor_listView, 0), R.id.name_doctor));
        // Applying again after agreement is refused because the doctor is already the patient's.
        apply("1", "该医生已是您的医生");
    }

    @Test
    public void aRefusedPatientMayApplyAgain() throws Exception {
        signIn("13800000004");
        apply("1", "申请成功，请等待医生同意");
        // A refused application leaves the patient free to apply again, as the last line checks.
        answer(R.id.refuse);
        PatientNewActivity news = start(PatientNewActivity.class, new Intent().putExtra("from", "PatientHomePageFragment"));
        waitUntil(() -> rows(news, R.id.news_list) == 5);
        // The refusal is the newest notice.
        assertEquals("拒绝了您的申请", text(row(news, R.id.news_list, 0), R.id.news_content));
        apply("1", "申请成功，请等待医生同意");
    }

    @Test
    public void friendMessagesPageToTheEndAndKeepTheNewestTime() throws Exception {
        signIn("13800000004");
        PatientNewActivity news = start(PatientNewActivity.class, new Intent().putExtra("from", "MessageFragment"));
        waitUntil(() -> rows(news, R.id.news_list) == 5);
        assertEquals("好友消息6", text(row(news, R.id.news_list, 0), R.id.news_content));
        // The stored value is the newest message's time, the base 1709280000 plus six hours, 21600
        // seconds, for message 6: 1709301600.
        assertEquals(1709280000 + 6 * 3600, DataHelper.getInstance(MasterDiseaseApplication.app).getInt("sugar", 0));
        XRefreshView refresh = (XRefreshView) news.findViewById(R.id.custom_view);
        refresh.notifyLoadMore();
        waitUntil(() -> rows(news, R.id.news_list) == 6);
        refresh.notifyLoadMore();
        // Loading past the sixth message shows the all_data message instead of adding rows.
        waitToast(news.getString(R.string.all_data));
    }
}
