/*
 * Holds one home-page banner: its title, image and target url.
 */
package com.zensadex.masterdisease.entity;

/**
 * 首页轮播图条目
 */
public class MerchantHotInfo {

    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
