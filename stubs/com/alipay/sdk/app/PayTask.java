// Stand-in for the Alipay SDK's PayTask, written for this project. No Alipay client is installed on
// this host, so pay() answers unpaid: resultStatus 4000 with a memo saying so, the status the
// app's callers read as "请安装支付宝客户端". Only a test's own call to setPaidForTests(true) makes
// the next payment answer 9000 (paid). The answer has the form
//   resultStatus={4000};memo={...};result={...}
// which util/PayResult splits into getResultStatus() / getResult(); on 9000 the result part
// carries the order string that was paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() call answers as paid (9000), then this resets. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        if (paidForTests && orderInfo != null && orderInfo.length() > 0) {
            paidForTests = false;
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={支付宝客户端未安装};result={}";
    }
}
