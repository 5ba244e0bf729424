package com.zensadex.masterdisease.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.ProfessionChoiseEntity;

/** Sign-in and list picking shared by the account tests. */
abstract class AccountRunner extends AppRunner {

    /** Clicks the view under root showing this text. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a row of ProfessionChoiseActivity's list with this name (or region name) and taps it. */
    static void choose(ProfessionChoiseActivity pc, String text) throws InterruptedException {
        ListView list = (ListView) pc.findViewById(R.id.keshi_choise);
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                ProfessionChoiseEntity row = (ProfessionChoiseEntity) list.getAdapter().getItem(i);
                if (text.equals(row.getName()) || text.equals(row.getCity_name())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(null, at[0], 0);
    }
}
