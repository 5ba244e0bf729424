/*
 * Shared base for the app's activities. onCreate records the screen size into width and height and
 * gets the input method service used to hide the keyboard. setContentView wires any navigation
 * back button in the layout to finish. The class also keeps single-instance loading, login and
 * payment dialogs, and gives subclasses helpers for a Gson with a fixed date format, network-error
 * handling and light status bars. onErrrorConnect dismisses loadingDialog and sets it to null, so
 * the next showProgress call builds and shows a new one.
 */
package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;
import com.zensadex.masterdisease.view.CustomWaittingDialog;

/**
 * Base class for the application's activities.
 */
public class BaseActivity extends AppCompatActivity {

    private Class<?> mThisClass;
    public CustomWaittingDialog loadingDialog;
    public ProgressDialog progressDialogPay;
    public ProgressDialog progressDialog;
    /**
     * Filled in pixels by getDisplay_2 during onCreate, so they hold valid values only after
     * super.onCreate has returned.
     */
    protected int width;
    protected int height;
    /**
     * Obtained in onCreate and used by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager = null;

    /**
     * Adds a custom title bar to this activity.
     *
     * @param aPageTitle Page title.
     */
    protected void setCustomTitle(String aPageTitle) {
        // Does nothing when the current layout has no navigation_title_default view.
        TextView pageTitle =
                (TextView) findViewById(R.id.navigation_title_default);
        if (pageTitle != null) {
            pageTitle.setText(aPageTitle);
        }
    }

    /**
     * Makes the navigation back button finish this activity.
     */
    protected void back() {
        // Unlike setContentView, this does no null check, so it must only be called after a layout
        // containing navigation_btn_back has been set.
        View backBtn = findViewById(R.id.navigation_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDisplay_2();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.finishthis");
        intentFilter.addAction("android.intent.action.relogin");


        // Get class name
        mThisClass = getClass();
        manager = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first so findViewById can find the back button. Layouts without
        // one are simply skipped.
        super.setContentView(layoutResID);

        View.OnClickListener iFinishListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        };

        View iBackView = findViewById(R.id.navigation_btn_back);
        if (iBackView != null) {
            iBackView.setOnClickListener(iFinishListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen here only when a subclass's handleBackKey returns true. The
        // default returns false, which leaves back to the framework.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && handleBackKey(keyCode, event)) {
            this.finish();
            return true;
        }

        // Default behaviour
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hook for subclasses to take over the back key; return true to have onKeyDown finish the
     * activity.
     */
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * An Activity receives touches that no view consumed, so tapping empty space hides the
     * keyboard of the focused view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Creates and shows the dialog only while loadingDialog is null. Repeated calls return the
     * existing instance without showing it again. Cancelling it with back finishes the whole
     * activity.
     */
    public CustomWaittingDialog showProgress(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new CustomWaittingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            BaseActivity.this.finish();
                        }
                    });
            loadingDialog.show();
        }

        return loadingDialog;
    }


    /**
     * Can be dismissed with back but not by touching outside. Like the other dialogs, it is built
     * only once per field.
     */
    public ProgressDialog showDialogLogin(Context context) {
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在获取登录信息...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        return progressDialog;
    }

    /**
     * Cannot be cancelled by the user at all, so code must dismiss it itself.
     */
    public ProgressDialog showDialogPay(Context context) {
        if (progressDialogPay == null) {

            progressDialogPay = new ProgressDialog(context);
            progressDialogPay.setMessage("正在获取支付信息...");
            progressDialogPay.setCanceledOnTouchOutside(false);
            progressDialogPay.setCancelable(false);
            progressDialogPay.show();
        }

        return progressDialogPay;
    }

    /**
     * Builds a new Gson on each call; dates are parsed and written as year-month-day
     * hour:minute:second.
     */
    public Gson getGson() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return gson;
    }

    /**
     * The toast needs a non-null context, but both branches clear loadingDialog so the next
     * showProgress starts fresh.
     */
    public void onErrrorConnect(Context context) {
        if (context != null) {
            ToastUtil.showShort(context, "当前无网络连接");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Same as the one-argument version, but shows the caller's message instead of the fixed
     * no-network text.
     */
    public void onErrrorConnect(Context context, String msg) {
        if (context != null) {
            ToastUtil.showShort(context, msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Type 1 and type 2 call the matching Utils helpers on the window. Type 3 sets
     * fullscreen-layout and light-status-bar flags on the decor view. Any other value changes
     * nothing.
     */
    public void StatusBarLightMode(Activity activity, int type) {
        if (type == 1) {
            Utils.MIUISetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == 2) {
            Utils.FlymeSetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }


    private void getDisplay_2() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
    }
}
