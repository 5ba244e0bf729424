/*
 * Hosts a CustomWaittingDialog in a DialogFragment; onCreateDialog builds it with the hosting
 * activity as its context.
 */
package com.zensadex.masterdisease.kfClass;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zensadex.masterdisease.view.CustomWaittingDialog;

/**
 * 客服初始化时显示的加载框
 */
public class LoadingFragmentDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new CustomWaittingDialog(getActivity());
	}
}
