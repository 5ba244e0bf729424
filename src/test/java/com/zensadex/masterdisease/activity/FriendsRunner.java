package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zensadex.masterdisease.AppRunner;

/** Signing in on the login screen and reading list rows, for the contact and chat tests. */
public abstract class FriendsRunner extends AppRunner {

    /** Row pos of the list, as its adapter draws it. */
    public static View row(Activity a, int listId, int pos) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter().getView(pos, null, list);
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
