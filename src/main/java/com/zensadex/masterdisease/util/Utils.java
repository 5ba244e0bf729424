/*
 * Static helpers for the app version name, check-digit validation of 18-character ID numbers, and
 * dark status-bar text on MIUI and Flyme windows through reflection. It also reads and writes
 * login and payment values through DataHelper.
 */
package com.zensadex.masterdisease.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 版本、身份证、状态栏和登录信息等工具方法
 */
public class Utils {

    /** 应用版本名(如 1.0),WelcomeActivity 按 float 比较 */
    public static String getVersion() {
        Context context = MasterDiseaseApplication.app;
        try {
            // The version name comes from the package manager, and "0" is returned if the package
            // lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** 18 位身份证号:前 17 位数字,第 18 位为校验码 */
    public static boolean IsIDCard(String id) {
        // Requires exactly 17 digits followed by a digit or an X in either case; anything else is
        // rejected before any arithmetic.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Multiplies each of the first 17 digits by its weight and adds them up.
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // The remainder sum % 11 picks the expected check character: 0 expects 1, 1 expects 0, 2
        // expects X. A lowercase x is uppercased before the comparison.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 小米系统状态栏深色字体 */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            // This class exists only on MIUI builds; elsewhere Class.forName throws and the method
            // returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The argument to getInt is ignored for a static field.
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing flag sets the dark bit, and passing
            // 0 with the same mask clears it.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 魅族系统状态栏深色字体 */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields exist only on Flyme builds; elsewhere getDeclaredField throws, and the
            // catch returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and leaves the other bits of meizuFlags
            // unchanged.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // setAttributes is what pushes the changed flags to the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getToken() {
        // Returns an empty string when no token has been stored.
        return DataHelper.getInstance(MasterDiseaseApplication.app).getString("u_token", "");
    }

    public static String getuserId() {
        return DataHelper.getInstance(MasterDiseaseApplication.app).getString("u_id", "");
    }

    /** 清除微信支付标示 */
    public static void deleteSymbol_Pay(Context context) {
        // Overwrites the key with an empty string instead of removing it, so later reads return ""
        // and not the caller's default.
        DataHelper.getInstance(context).putString("symbol_pay", "");
    }
}
