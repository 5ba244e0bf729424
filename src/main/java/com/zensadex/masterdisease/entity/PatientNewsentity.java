/*
 * Holds a new-message entry. Because addtime is in seconds, it must be multiplied by 1000 for
 * millisecond APIs: "1500000000" becomes 1500000000000L.
 */
package com.zensadex.masterdisease.entity;

/**
 * 新消息：患者新申请或好友消息，addtime 为秒级时间戳
 */
public class PatientNewsentity {
    private String name;
    private String imgurl;
    private String content;
    private String addtime;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }
}
