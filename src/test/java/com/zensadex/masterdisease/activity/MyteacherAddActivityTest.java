/*
 * Exercises the tutor search screen. An unfiltered list is sized by users("2"), and four filter
 * pickers narrow it to one tutor. A name search with no match hides the consult button. A new
 * screen then keeps a tick across re-searching, caps picks at five and sums their fees. Sending
 * the request is checked against the newest group record on the server.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyteacherAddActivityTest extends TeacherRunner {

    @Test
    public void findTutorsByFiltersAndNamePickFiveAndConsult() throws Exception {
        HomepageActivity home = signInHome(DOCTOR);
        click(home, R.id.itemImage2);
        ActivityController<MyteacherAddActivity> c = next(home, MyteacherAddActivity.class);
        MyteacherAddActivity add = c.get();
        // The full list size is taken from users("2") rather than written as a number, and each
        // later full-list wait reuses it.
        int all = users("2");
        rows(add, R.id.lv_teacher, all);
        click(add, R.id.bt_consult);
        // Consulting with nobody ticked is refused.
        assertEquals("请至少选择一位老师", toast());

        // Each filter is set through its list screen. The region picker takes three levels, and
        // the region field shows the last one.
        pick(c, R.id.xinzang1, MyteacherAddListActivity.class, "内科");
        pick(c, R.id.diqv1, MyteacherAddListActivity.class, "北京市", "北京市", "东城区");
        pick(c, R.id.danwei1, MyteacherAddListActivity.class, "第一人民医院");
        pick(c, R.id.zhicheng1, MyteacherAddListActivity.class, "主任医师");
        assertEquals("东城区", text(add, R.id.diqv));
        click(add, R.id.b_sousuo);
        // Together the four filters leave a single tutor, 801.
        assertEquals("801", ((MyteacherAddEnity) rows(add, R.id.lv_teacher, 1).getItem(0)).getU_id());

        type(add, R.id.e_name, "周");
        click(add, R.id.b_sousuo);
        waitToast("未搜索到结果");
        assertEquals(View.GONE, add.findViewById(R.id.bt_consult).getVisibility());

        // a fresh search screen: by name, then all of them, five picks at most
        click(home, R.id.itemImage2);
        c = next(home, MyteacherAddActivity.class);
        add = c.get();
        rows(add, R.id.lv_teacher, all);
        type(add, R.id.e_name, "老师");
        click(add, R.id.b_sousuo);
        rows(add, R.id.lv_teacher, 3);
        // The tick is made in the name-filtered list, before the name is cleared and the full list
        // is searched again.
        tick(add, 0);
        type(add, R.id.e_name, "");
        click(add, R.id.b_sousuo);
        rows(add, R.id.lv_teacher, all);
        assertEquals("咨询费用:0币", text(add, R.id.t_yibi));
        int fee = 0;
        // Six rows are ticked but only the first five fees are added. For example, the expected
        // total is the teachyb of rows 0 to 4, and row 5 stays unticked, which shows the cap of
        // five.
        for (int i = 0; i < 6; i++) {
            tick(add, i);
            fee += i < 5 ? Integer.parseInt(((MyteacherAddEnity) rows(add, R.id.lv_teacher, all).getItem(i)).getTeachyb()) : 0;
        }
        assertEquals("咨询费用:" + fee + "币", text(add, R.id.t_yibi));
        assertTrue(((CheckBox) row(add, R.id.lv_teacher, 4).findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) row(add, R.id.lv_teacher, 5).findViewById(R.id.checkBox1)).isChecked());
        // scrolling reuses a ticked row's view for an unticked row; all five picks are still sent
        ListView list = (ListView) add.findViewById(R.id.lv_teacher);
        list.getAdapter().getView(5, row(add, R.id.lv_teacher, 0), list);

        row(add, R.id.lv_teacher, 0).findViewById(R.id.xiangqing).performClick();
        String first = ((MyteacherAddEnity) rows(add, R.id.lv_teacher, all).getItem(0)).getU_id();
        // The details link of row 0 passes that tutor's u_id as t_id.
        assertEquals(first, next(add, TeacherintroduceActivity.class).get().getIntent().getStringExtra("t_id"));
        // Pausing and resuming brings the search screen back with its picks still in place before
        // sending.
        c.pause().resume();
        click(add, R.id.bt_consult);
        waitToast("申请已发送，请等待导师回复");
        assertTrue(add.isFinishing());
        // The newest group holds one state per pick, five in all, and the first tutor's state is
        // 3.
        JSONObject group = server.db.getJSONArray("groups").getJSONObject(server.db.getJSONArray("groups").length() - 1);
        assertEquals(5, group.getJSONObject("states").length());
        assertEquals("3", group.getJSONObject("states").getString(first));
    }
}
