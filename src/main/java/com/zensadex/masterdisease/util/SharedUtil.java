/*
 * Reads and writes single string values in a named private SharedPreferences file, chosen per call
 * through the given Context. The setter commits synchronously, and the getter returns "" when the
 * key is absent.
 */
package com.zensadex.masterdisease.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */

public class SharedUtil {

    /**
     * 保存键值对
     * fileName 文件名
     */
    public static void setSpParams(Context ctx, String fileName, String paramName, String paramContent) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(paramName, paramContent);
        editor.commit();
        editor.clear();
    }
    /**
     * 根据文件和键取值
     */
    public static String getSpParams(Context ctx, String fileName, String paramName) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(paramName, "");
    }
    /**
     * 根据文件和键判断是否存在值
     */
    public static boolean isContainsParams(Context ctx, String fileName, String paramName) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // This tells an absent key apart from one stored with an empty string, which getSpParams
        // cannot do.
        return sp.contains(paramName);
    }
}
