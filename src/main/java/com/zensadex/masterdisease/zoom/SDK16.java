package com.zensadex.masterdisease.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Wraps View.postOnAnimation, which needs API 16, behind one static method.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
  public static void postOnAnimation(View view, Runnable r) {
    view.postOnAnimation(r);
  }
}
