/*
 * About screen showing the app name and, on the next line of the same TextView, the version string
 * returned by Utils.getVersion.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.Utils;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setCustomTitle("关于我们");
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + "\n版本号：" + Utils.getVersion());
        back();
    }
}
