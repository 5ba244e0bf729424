/*
 * Runs a countdown on a button: each tick keeps it disabled and shows the seconds left, and the
 * finish re-enables it with a retry label.
 */
package com.zensadex.masterdisease.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */
public class TimeCount extends CountDownTimer {

    private final Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59999 ms remaining shows 59.
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText("重新验证");
        button.setEnabled(true);
    }
}
