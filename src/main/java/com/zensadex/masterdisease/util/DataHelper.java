/*
 * Wraps the private SharedPreferences file named data behind one shared instance, with string and
 * int getters and setters that write synchronously.
 */
package com.zensadex.masterdisease.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录与支付信息(SharedPreferences)
 */
public class DataHelper {

    private static DataHelper instance;
    private final Context context;
    private final SharedPreferences preferences;

    private DataHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public static synchronized DataHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilds the instance whenever a different application context arrives; keeping the
        // application context rather than an activity means no screen is held.
        if (instance == null || instance.context != appContext) {
            instance = new DataHelper(appContext);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // commit writes to disk before returning, so the value is stored once the call ends, and
        // the calling thread waits for it.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
