/*
 * Holds the peer user's two ids, name and avatar URL, exposed through getters only.
 */
package com.zensadex.masterdisease.entity;

/**
 * 聊天对方的用户信息（融云用户信息提供者、会话列表点击、病友群成员）。
 */
public class ChatprivateInfo {

    private String u_id;
    private String user_id;
    private String name;
    private String imgurl;

    public String getU_id() {
        return u_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }
}
