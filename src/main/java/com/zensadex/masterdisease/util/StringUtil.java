/*
 * Static checks for blank text, mobile numbers, email addresses, ID numbers and dates, plus
 * formatting of timestamps in seconds and of scores.
 */
package com.zensadex.masterdisease.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串校验与格式化
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** 手机号:1 开头的 11 位数字 */
    public static boolean isMobile(String s) {
        // The second digit must be 3 to 9, so a number starting with 12 fails.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 身份证号:15 位数字,或 18 位并通过校验码 */
    public static boolean idno(String s) {
        // Any 15-digit string passes; other input goes to Utils.IsIDCard for the 18-character
        // check-digit test.
        return s != null && (s.matches("\\d{15}") || Utils.IsIDCard(s));
    }

    /** 日期 yyyy-MM-dd */
    public static boolean isData(String s) {
        // The pattern allows one- or two-digit months and days; strict parsing then rejects values
        // out of range, such as month 13.
        if (s == null || !s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** 秒级时间戳转 yyyy-MM-dd HH:mm,其它原样返回 */
    public static String getStandardDate(String addtime) {
        // Only 9- or 10-digit strings are read as seconds and multiplied by 1000; anything else,
        // including 13-digit millisecond values, comes back unchanged.
        if (addtime == null || !addtime.matches("\\d{9,10}")) {
            return addtime;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(addtime) * 1000));
    }

    /** 评分保留一位小数 */
    public static String getMarkGarden(String mark) {
        try {
            // 4 becomes 4.0; text that is not a number, such as abc, comes back unchanged.
            return String.format(Locale.CHINA, "%.1f", Float.parseFloat(mark));
        } catch (NumberFormatException e) {
            return mark;
        }
    }
}
