// Stand-in for the StringUtils of Alibaba's UTDID library (com.ta.utdid2), written for this
// project: isEmpty is true for null or "".
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
