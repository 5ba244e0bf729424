/*
 * Holds a group's id, title and avatar.
 */
package com.zensadex.masterdisease.entity;

/**
 * 群信息（群id、群名称、群头像）。
 */
public class GroupInfoentity {

    private String qid;
    private String title;
    private String imgurl;

    public String getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter in this class, so title is the one field that can be changed after parsing.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }
}
