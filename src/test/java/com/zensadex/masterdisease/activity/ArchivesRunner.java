package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zensadex.masterdisease.AppRunner;

/** Sign-in and list reading shared by the archive, patient and doctor tests. */
abstract class ArchivesRunner extends AppRunner {


    /** Rows of the list (0 before it has an adapter). */
    static int rows(Activity a, int list) {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    static View row(Activity a, int list, int i) {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        return view.getAdapter().getView(i, null, view);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps row i of the list and returns what it started. */
    static Intent tap(Activity a, int list, int i) throws InterruptedException {
        ((AdapterView<?>) a.findViewById(list)).performItemClick(null, i, i);
        return started(a);
    }
}
