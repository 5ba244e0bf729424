/*
 * Walks a patient through their own family archive. They add a member by filling each required
 * field in turn, rename the member, then add a phone number, change it and clear it. After each
 * child screen saves, the family screen's controller is paused and resumed so it reloads, and the
 * test waits for the new list content.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zensadex.masterdisease.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The patient's own family archive: members and phones. */
public class FamilyInfoActivityTest extends ArchivesRunner {

    /**
     * The order matches both the values and the refusal messages in the test, and must follow the
     * order in which the add screen validates its fields.
     */
    private static final int[] FIELDS = {R.id.user_name, R.id.sex, R.id.birthday, R.id.id_card_number, R.id.phone_number,
            R.id.address, R.id.treatment_date, R.id.qq, R.id.mail, R.id.relationship, R.id.ever_sick};

    @Test
    public void patientKeepsMembersAndPhones() throws Exception {
        // signIn returns the intent used to start the patient's home screen.
        PatientHomeActivity home = start(PatientHomeActivity.class, signIn("13800000004"));
        home.findViewById(R.id.patient_archives).performClick();
        ActivityController<FamilyInfoActivity> controller = Robolectric.buildActivity(FamilyInfoActivity.class, started(home)).setup();
        FamilyInfoActivity family = controller.get();
        // An adapter on the members list means the empty archive has loaded.
        waitUntil(() -> ((ListView) family.findViewById(R.id.list_family_members)).getAdapter() != null);
        // A patient's archive is titled "录入" here, where the doctor's view shows the family name.
        assertEquals("录入", text(family, R.id.navigation_title_default));

        click(family, R.id.add_info);
        AddMemberActivity add = start(AddMemberActivity.class, started(family));
        String[] values = {"李小明", "男", "2010-05-06", "110101201005060036", "13900000005", "北京市西城区", "2024-03-01",
                "12345", "ming@example.com", "儿子", "哮喘"};
        String[] refusals = {"请填写姓名", "请填写性别", "请填写生日", "请填写身份证", "请填手机号", "请填写地址", "请填写就诊日期",
                "请填写QQ", "请填写邮箱", "请填写关系", "请填写曾患病"};
        // Each submit is refused with the message for the first empty field, which is then filled;
        // the eleventh refusal is for the last field.
        for (int i = 0; i < FIELDS.length; i++) {
            click(add, R.id.commit);
            waitToast(refusals[i]);
            type(add, FIELDS[i], values[i]);
        }
        // With all eleven fields filled, the member is saved.
        click(add, R.id.commit);
        waitToast("添加成功");
        // Resuming the controller reloads the lists from the server.
        controller.pause().resume();
        waitUntil(() -> rows(family, R.id.list_family_members) == 1);

        MemberDetailsChangeActivity edit = start(MemberDetailsChangeActivity.class, tap(family, R.id.list_family_members, 0));
        // The edit screen is prefilled with the stored values.
        assertEquals("男", text(edit, R.id.sex));
        type(edit, R.id.user_name, "李晓明");
        click(edit, R.id.commit);
        waitToast("修改成功");
        controller.pause().resume();
        // A member row shows the name with the relationship in brackets, so the rename is checked
        // against that combined text.
        waitUntil(() -> text(row(family, R.id.list_family_members, 0), R.id.family_name).equals("成员：李晓明（儿子）"));

        click(family, R.id.add_phone);
        AddFriendActivity phone = start(AddFriendActivity.class, started(family));
        type(phone, R.id.name_phone, "13900000006");
        click(phone, R.id.addfriend_button);
        waitUntil(phone::isFinishing);
        controller.pause().resume();
        waitUntil(() -> rows(family, R.id.list_family_phone) == 1);
        // The same phone row is edited twice: first to a new number, then to an empty one.
        for (String number : new String[]{"13900000007", ""}) {
            row(family, R.id.list_family_phone, 0).findViewById(R.id.family_name).performClick();
            AddFriendActivity change = start(AddFriendActivity.class, started(family));
            type(change, R.id.name_phone, number);
            click(change, R.id.addfriend_button);
            waitUntil(change::isFinishing);
            controller.pause().resume();
            // An empty number removes the phone, leaving no rows; otherwise the row shows the new
            // number after the "电话：" prefix.
            waitUntil(() -> number.isEmpty() ? rows(family, R.id.list_family_phone) == 0
                    : text(row(family, R.id.list_family_phone, 0), R.id.family_name).equals("电话：" + number));
        }
    }
}
