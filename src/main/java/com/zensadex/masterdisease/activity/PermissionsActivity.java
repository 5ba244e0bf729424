/*
 * Helper screen that asks for the permissions passed to its static starter and reports the outcome
 * to the caller as the result code. startActivityForResult packs the names into an extra, and
 * onCreate requests them at once. onRequestPermissionsResult then finishes with PERMISSIONS_DENIED
 * at the first refusal, or with PERMISSIONS_GRANTED when nothing is refused.
 */
package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.zensadex.masterdisease.util.ToastUtil;

/**
 * 申请权限:全部授予时返回 PERMISSIONS_GRANTED(0),有被拒绝的返回 PERMISSIONS_DENIED(1)
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 0 is used only inside this screen; the caller gets its own requestCode back
        // through the activity result.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single refusal ends the loop. An empty result array falls through to
        // PERMISSIONS_GRANTED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShort(this, "缺少必要的权限");
                setResult(PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
