// Stand-in for the Umeng social SDK's SHARE_MEDIA, written for this project: the sign-in
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
