// Stand-in for the Umeng social SDK's UMAuthListener, written for this project: how UMShareAPI
// answers a sign-in (action UMShareAPI.ACTION_AUTHORIZE or ACTION_GET_PROFILE).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
