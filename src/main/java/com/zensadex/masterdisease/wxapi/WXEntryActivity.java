/*
 * Activity that takes all its WeChat callback handling unchanged from WXCallbackActivity.
 */
package com.zensadex.masterdisease.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
