/*
 * Abstract base for the fragment-hosting activities. onCreate creates a Handler on the UI thread.
 * showMessage sends it a message with arg1 0, and its handleMessage shows the text as a long toast
 * unless isShowing is false. onCreateDialog hands out one shared waiting dialog whose cancel
 * behaviour depends on the requested id. Other helpers give titles, a back handler, a typed
 * application context, a Gson with a fixed date format and status-bar styling.
 */
package com.zensadex.masterdisease.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.Utils;
import com.zensadex.masterdisease.view.CustomWaittingDialog;

public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Public, static and non-final, so any code can reassign these shared values.
     */
    public static boolean VIEW_SHOW = true;
    public static boolean VIEW_HIDE = false;
    /**
     * When false, queued messages are dropped silently instead of shown as toasts.
     */
    public boolean isShowing = true;

    /**
     * Created in onCreate; calling showMessage before that would dereference null.
     */
    private MyHandler handler = null;

    private CustomWaittingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new MyHandler();
    }

    /**
     * Adds a custom title bar to this activity.
     *
     * @param aPageTitle Page title.
     */
    protected void setCustomTitle(String aPageTitle) {
        // 默认头布局标题ID
        TextView pageTitle = null;

        pageTitle = (TextView) findViewById(R.id.navigation_title_default);

        if (pageTitle != null) {
            pageTitle.setText(aPageTitle);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Takes a View parameter, so it can serve as a click callback that finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public MasterDiseaseApplication getApplicationContext() {
        return (MasterDiseaseApplication) super.getApplicationContext();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            if (progressDialog == null) {
                progressDialog = new CustomWaittingDialog(this);
                progressDialog.setCancelable(false);
            }
            return progressDialog;
        } else {
            if (progressDialog == null) {
                progressDialog = new CustomWaittingDialog(this);
            }
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    BaseFragmentActivity.this.finish();
                }
            });
            return progressDialog;
        }

    }

    public Gson getGson() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        return gson;
    }

    public View getRootView() {
        return getWindow().getDecorView();
    }

    /**
     * The no-argument constructor binds to the looper of the creating thread, which is the UI
     * thread because onCreate builds it.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            switch (msg.arg1) {
                // Only arg1 0 is handled; msg.obj must be non-null because toString is called on
                // it.
                case 0:
                    if (isShowing)
                        Toast.makeText(BaseFragmentActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Going through the handler moves the toast onto the handler's thread, so background threads
     * can call this.
     */
    public void showMessage(String messageInfo) {
        Message msg = handler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = messageInfo;
        handler.sendMessage(msg);
    }

    /**
     * Static, so it can style any activity passed in; type values have the same meaning as in
     * BaseActivity.
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == 1) {
            Utils.MIUISetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == 2) {
            Utils.FlymeSetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

}
