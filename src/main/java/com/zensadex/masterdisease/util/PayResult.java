/*
 * Pulls the resultStatus and result values out of the raw payment reply by text search; a null
 * reply leaves both null.
 */
package com.zensadex.masterdisease.util;

/**
 * 支付宝同步返回结果: "resultStatus={9000};result={...};memo={...}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={value} 中的 value，value 止于 "};" 或最后一个 "}"
     */
    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        // The text result={ does not match inside resultStatus={ because an S follows result
        // there.
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // For resultStatus={9000};result={ok} the status stops at the first "};", giving 9000;
        // nothing like that follows result, so the last "}" ends it, giving ok.
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        // If no closing brace follows the value, the rest of the string is returned.
        return end < start ? rawResult.substring(start) : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
