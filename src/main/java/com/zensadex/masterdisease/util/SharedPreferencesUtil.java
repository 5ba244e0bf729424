/*
 * Wraps one SharedPreferences file, opened by initWithApplication, in static typed getters and
 * setters, and stores maps as JSON text under a single key. Until initWithApplication runs, every
 * setter does nothing, every getter returns the caller's default, and contains returns false. Each
 * write uses its own editor and commit, so it is persisted synchronously before the method
 * returns. Map readers parse the stored JSONObject string back into a new HashMap on every call.
 */
package com.zensadex.masterdisease.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtil {
    private static final String SHARED_NAME = "";

    /**
     * Set once by initWithApplication and shared by all methods. Null means the class has not been
     * initialised.
     */
    private static SharedPreferences mPreference;

    public static final String KEY_IS_FIRST_START_SPLASH = "key_is_first_start_splash";

    public static final String KEY_UUID = "key_uuid";
    public static final String KEY_IS_FIRST_START = "key_is_first_start";
    public static final String KEY_IS_AUTO_LOGIN = "key_is_auto_login";

    public static final String KEY_LOGIN_INFO = "key_login_info";

    public static final String KEY_DRAW_ID = "key_draw_id";
    public static final String KEY_PROMOTE_PRIZE_TS = "key_promote_prize_ts";

    public static final String KEY_MAP_MODE = "key_map_mode";

    public static final String KEY_ACTIVITY_CENTER = "key_activity_center";

    /**
     * Only the first call opens the file. Later calls keep the first instance, even when given a
     * different Application.
     */
    public static void initWithApplication(Application aApplication) {
        if (mPreference == null) {
            // MODE_MULTI_PROCESS is combined with MODE_PRIVATE, so the file is private to this app
            // and is reread when another process has changed it.
            mPreference = aApplication.getSharedPreferences(SHARED_NAME, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        }
    }

    public static void putString(String aKey, String aValue) {
        if (mPreference != null) {
            mPreference.edit().putString(aKey, aValue).commit();
        }
    }

    public static String getString(String aKey, String aDefValue) {
        if (mPreference != null) {
            return mPreference.getString(aKey, aDefValue);
        }
        return aDefValue;
    }

    public static void putInt(String aKey, int aValue) {
        if (mPreference != null) {
            mPreference.edit().putInt(aKey, aValue).commit();
        }
    }

    public static int getInt(String aKey, int aDefValue) {
        if (mPreference != null) {
            return mPreference.getInt(aKey, aDefValue);
        }
        return aDefValue;
    }

    public static void putLong(String aKey, long aValue) {
        if (mPreference != null) {
            mPreference.edit().putLong(aKey, aValue).commit();
        }
    }

    public static long getLong(String aKey, long aDefValue) {
        if (mPreference != null) {
            return mPreference.getLong(aKey, aDefValue);
        }
        return aDefValue;
    }

    public static void putFloat(String aKey, float aValue) {
        if (mPreference != null) {
            mPreference.edit().putFloat(aKey, aValue).commit();
        }
    }

    public static float getFloat(String aKey, float aDefValue) {
        if (mPreference != null) {
            return mPreference.getFloat(aKey, aDefValue);
        }
        return aDefValue;
    }

    public static void putBoolean(String aKey, boolean aValue) {
        if (mPreference != null) {
            mPreference.edit().putBoolean(aKey, aValue).commit();
        }
    }

    public static boolean getBoolean(String aKey, boolean aDefValue) {
        if (mPreference != null) {
            return mPreference.getBoolean(aKey, aDefValue);
        }
        return aDefValue;
    }

    public static void putLongHashMap(final String aKey, final HashMap<String, Long> aValue) {
        // A null or empty map is ignored, so whatever is already stored under the key stays
        // unchanged rather than being cleared.
        if (mPreference == null || aValue == null || aValue.size() <= 0) {
            return;
        }
        JSONObject jo = new JSONObject();

        Iterator<Map.Entry<String, Long>> iterator = aValue.entrySet().iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry<java.lang.String, java.lang.Long> type = iterator.next();

            try {
                // An entry that JSONObject rejects, such as one with a null key, is skipped, and
                // the remaining entries are still saved.
                jo.put(type.getKey(), type.getValue());
            } catch (JSONException e) {
            }
        }

        try {
            mPreference.edit().putString(aKey, jo.toString()).commit();
        } catch (Exception e) {
        }
    }

    public static HashMap<String, Long> getLongHashMap(final String aKey, final HashMap<String, Long> aDefValue) {
        if (mPreference == null) {
            return aDefValue;
        }
        try {
            // A missing key reads as "", which JSONObject cannot parse, so the JSONException path
            // returns aDefValue. The same happens when the stored text is not a JSON object.
            JSONObject jo = new JSONObject(mPreference.getString(aKey, ""));
            Iterator<String> names = jo.keys();
            HashMap<String, Long> iValue = new HashMap<String, Long>();
            while (names.hasNext()) {
                String type = names.next();
                // getLong also converts numeric strings, for example "12" to 12L. If any single
                // value cannot be converted, the whole read falls back to aDefValue.
                Long value = jo.getLong(type);
                iValue.put(type, value);
            }
            return iValue;
        } catch (JSONException e) {
        }

        return aDefValue;
    }

    public static <T> void putHashMap(final String aKey, final HashMap<String, T> aValue) {
        if (mPreference == null || aValue == null || aValue.size() <= 0) {
            return;
        }
        JSONObject jo = new JSONObject();

        Iterator<Map.Entry<String, T>> iterator = aValue.entrySet().iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry<String, T> type = iterator.next();

            try {
                jo.put(type.getKey(), type.getValue());
            } catch (JSONException e) {
            }
        }

        try {
            mPreference.edit().putString(aKey, jo.toString()).commit();
        } catch (Exception e) {
        }
    }

    public static <T> HashMap<String, T> getHashMap(final String aKey, final HashMap<String, T> aDefValue) {
        if (mPreference == null) {
            return aDefValue;
        }
        try {
            JSONObject jo = new JSONObject(mPreference.getString(aKey, ""));
            Iterator<String> names = jo.keys();
            HashMap<String, T> iValue = new HashMap<String, T>();
            while (names.hasNext()) {
                String type = names.next();
                // The cast is unchecked, so each value keeps the type org.json produced when
                // parsing. For example, a small number comes back as an Integer, whatever T the
                // caller expects.
                T value = (T) jo.get(type);
                iValue.put(type, value);
            }
            return iValue;
        } catch (JSONException e) {
             // Unlike getLongHashMap, this method logs the parse failure before falling back to
             // aDefValue.
             RLog.e(e.getMessage());
        }

        return aDefValue;
    }

    public static void remove(String aKey) {
        if (mPreference != null) {
            mPreference.edit().remove(aKey).commit();
        }
    }

    public static boolean contains(String aKey) {
        return mPreference != null ? mPreference.contains(aKey) : false;
    }
}
