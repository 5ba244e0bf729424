/*
 * Shows toasts from any thread: each public entry point displays directly when called on the main
 * looper, and otherwise posts the display through a main-looper Handler. Text, resource and view
 * toasts share one reused Toast in mToast and update it in place, so rapid calls replace the
 * message instead of queueing new toasts. The Context-based showToast overloads use a separate
 * nToast instead. initWithApplication must run first, because it supplies the context for new
 * toasts and the bottom offset mY; before that, show fails inside its catch and nothing appears.
 */
package com.zensadex.masterdisease.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensadex.masterdisease.R;

public class ToastUtil {
    /**
     * Shared by both private show methods and showShort, so each path reuses whatever text or view
     * the previous path left in it.
     */
    private static Toast mToast = null;
    private static Toast nToast = null;

    private static Application mApplication = null;
    /**
     * Bound to the main looper when the class loads, so posted work runs on the UI thread
     * whichever thread calls.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    // 底部toast时动态计算得到的距底部距离:px
    private static int mY = 0;
    public static boolean isShow = true;

    public static void initWithApplication(Application aApplication) {
        mApplication = aApplication;
        try {
            //得到全局和系统共有的id
            mY = aApplication.getResources().getDimensionPixelSize(Resources.getSystem().getIdentifier("toast_y_offset", "dimen", "android"));
        }catch (Exception ignored){
        }
        if (mY == 0) {
            // Falls back to 64dp converted to pixels, for example 128 px on a screen with density
            // 2.0.
            mY = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0f, aApplication.getResources().getDisplayMetrics());
        }
    }

    public static void showToast(final String aText) {
        showToast(aText, Gravity.BOTTOM);
    }

    public static void showToast(final String aText, final int aGravity) {
        try {
            // On the main thread, posting is skipped so the toast shows immediately.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                show(aText, aGravity);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(aText, aGravity);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public static void showToast(final int aResId) {
        showToast(aResId, Gravity.BOTTOM);
    }

    public static void showToast(final int aResId, final int aGravity) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The text is read from mApplication, so this overload also depends on
                // initWithApplication having run.
                show(mApplication.getText(aResId).toString(), aGravity);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(mApplication.getText(aResId).toString(), aGravity);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public static void showToast(final View aView) {
        showToast(aView, Gravity.BOTTOM);
    }

    public static void showToast(final View aView, final int aGravity) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                show(aView, aGravity);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(aView, aGravity);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 1. 防止未调用initWithApplication方法导致异常
     * 2. 解决Toast消息过多时，连续弹起、停顿问题
     *
     * @param aText
     * @param aGravity
     */
    private synchronized static void show(String aText, int aGravity) {
        try {
            if (mToast != null) {
                try {
                    // Toast.setText throws a RuntimeException when mToast holds a custom view, for
                    // example after show(View) or showShort. The toast is then cancelled and
                    // replaced by a new text toast.
                    mToast.setText(aText);
                } catch (RuntimeException e) {
                    mToast.cancel();
                    mToast = Toast.makeText(mApplication.getApplicationContext(), aText, Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                // Only Gravity.CENTER ignores the offset. Any other gravity, for example BOTTOM,
                // is shifted by mY pixels.
                mToast.setGravity(aGravity, 0, aGravity == Gravity.CENTER ? 0 : mY);
            } else {
                mToast = Toast.makeText(mApplication.getApplicationContext(), aText, Toast.LENGTH_SHORT);
                mToast.setGravity(aGravity, 0, aGravity == Gravity.CENTER ? 0 : mY);
            }
            mToast.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 1. 防止未调用initWithApplication方法导致异常
     * 2. 解决Toast消息过多时，连续弹起、停顿问题
     *
     * @param aView
     * @param aGravity
     */
    private synchronized static void show(View aView, int aGravity) {
        try {
            if (mToast != null) {
                // mToast is shared with the text overload and showShort. After a custom view is
                // set, the text overload replaces it with a new text toast.
                mToast.setView(aView);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(aGravity, 0, aGravity == Gravity.CENTER ? 0 : mY);
            } else {
                // A toast built with the constructor has no view until setView, so the view must
                // be set before show.
                mToast = new Toast(mApplication.getApplicationContext());
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(aView);
                mToast.setGravity(aGravity, 0, aGravity == Gravity.CENTER ? 0 : mY);
            }
            mToast.show();
        } catch (Exception ignored) {
        }
    }


    protected static Toast toast = null;

    /**
     * Toast提示
     *
     * @param aContext
     * @param aText
     */
    public static void showShort(Context aContext, CharSequence aText) {
        if (aContext != null) {
            LayoutInflater inflater = (LayoutInflater) aContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.toast_layout, null);

            TextView tv = (TextView) v.findViewById(R.id.message);
            // Gravity and duration are set only when the toast is created. On reuse, the toast
            // keeps the gravity and offset from whichever call configured it last.
            if (mToast == null) {
                mToast = new Toast(aContext);
                tv.setText(aText);
                mToast.setView(v);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                // A fresh layout is inflated on every call, and its text is filled in before show.
                mToast.setView(v);
                tv.setText(aText);
            }
            mToast.show();
        }
    }

    public static void showToast(Context aContext, String aMsg) {
        LayoutInflater inflater = (LayoutInflater) aContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_layout, null);

        TextView tv = (TextView) v.findViewById(R.id.message);
        // nToast is created with the first context passed in and reused afterwards. Later calls
        // only swap in a newly inflated view, keeping the centred gravity set here.
        if (nToast == null) {
            nToast = new Toast(aContext);
            tv.setText(aMsg);
            nToast.setView(v);
            nToast.setGravity(Gravity.CENTER, 0, 0);
            nToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            nToast.setView(v);
            tv.setText(aMsg);
        }
        nToast.show();
    }

    /**
     * Resolves the string with the given context, then shows it through the nToast path.
     */
    public static void showToast(Context aContext, int resId) {
        String string = aContext.getString(resId);
        showToast(aContext, string);
    }

    private static long oneTime=0;
    private static long twoTime=0;

    private static String oldMsg;
}
