package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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

    /** Taps row i of the list and returns what it started. */
    static Intent tap(Activity a, int list, int i) throws InterruptedException {
        ((AdapterView<?>) a.findViewById(list)).performItemClick(null, i, i);
        return started(a);
    }
}
