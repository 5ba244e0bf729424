/*
 * Holds a name and avatar URL pair.
 */
package com.zensadex.masterdisease.entity;

/**
 * 头像加名称的条目（SpecifyAdapter）
 */
public class Specifiycentity {
    private String name;
    private String imgurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }
}
