// Stand-in for the Umeng social SDK's WXCallbackActivity, written for this project: the screen
// WeChat returns a sign-in to. WeChat sign-in is not available here, so it has nothing to take
// and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
