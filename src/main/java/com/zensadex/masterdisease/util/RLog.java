/*
 * Passes log calls to android.util.Log. Info and debug messages are written only when
 * MasterDiseaseApplication.IS_DEBUG_MODE is set, while warnings and errors are always written. The
 * single-argument forms use a shared default tag.
 */
package com.zensadex.masterdisease.util;

import android.util.Log;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;

/**
 * 日志,调试模式下输出
 */
public class RLog {

    private static final String TAG = "MasterDisease";

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text null, because Log rejects a null
        // message.
        if (MasterDiseaseApplication.IS_DEBUG_MODE) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (MasterDiseaseApplication.IS_DEBUG_MODE) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        // Warnings and errors ignore the debug switch.
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
