/*
 * Holds a training item's title, detail url and add time.
 */
package com.zensadex.masterdisease.entity;

/**
 * 基层大练兵（医生/护士）条目，url 为详情网页
 */
public class YishengHushiEntity {
    private String title;
    private String url;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAddtime() {
        return addtime;
    }
}
