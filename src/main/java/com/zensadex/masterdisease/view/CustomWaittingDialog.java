/*
 * A loading dialog using the CustomWaittingDialog style; its layout is set in onCreate, which runs
 * the first time the dialog is shown.
 */
package com.zensadex.masterdisease.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zensadex.masterdisease.R;

/**
 * 加载中对话框
 */
public class CustomWaittingDialog extends Dialog {

    public CustomWaittingDialog(Context context) {
        super(context, R.style.CustomWaittingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waitting);
    }
}
