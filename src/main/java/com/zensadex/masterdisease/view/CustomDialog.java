/*
 * A nested Builder extends AlertDialog.Builder and adds nothing beyond its constructor.
 */
package com.zensadex.masterdisease.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框:标题、内容和两个按钮,由 Builder 构建
 */
public class CustomDialog {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
