package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.DataHelper;

import io.rong.imkit.RongIM;

/** Signing in on the login screen and reading list rows, for the contact and chat tests. */
public abstract class FriendsRunner extends AppRunner {

    /** Signs in (password 123456) with the IM connected; the home screen's Intent. */
    public static Intent signIn(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.e_username, phone);
        type(login, R.id.e_password, "123456");
        click(login, R.id.b_login);
        Intent home = started(login);
        String u_id = DataHelper.getInstance(MasterDiseaseApplication.app).getString("u_id", "");
        waitUntil(() -> u_id.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
        return home;
    }

    /** Row pos of the list, as its adapter draws it. */
    public static View row(Activity a, int listId, int pos) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter().getView(pos, null, list);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static int count(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The class name of the next activity a started. */
    public static String next(Activity a) throws Exception {
        return started(a).getComponent().getClassName();
    }
}
