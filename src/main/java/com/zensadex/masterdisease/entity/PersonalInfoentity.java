/*
 * Holds a user or friend profile with getters only, and the same class carries group-list rows.
 * Which fields are non-null depends on the response that was parsed, so callers must check for
 * null.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 好友/用户资料（搜索结果、好友列表），普通群列表也用它（qid、title、imgurl、initials）。
 * 字段名即接口返回的 JSON 键。
 */
public class PersonalInfoentity implements Serializable {

    /**
     * A fixed ID keeps serialized copies readable after fields are added. Removing or retyping a
     * field still breaks them.
     */
    private static final long serialVersionUID = 1L;
    private String u_id;
    private String f_id;
    private String name;
    private String usertype;
    private String username;
    private String email;
    private String age;
    private String introduction;
    private String imgurl;
    /**
     * Stored as received; this class never derives it from name.
     */
    private String initials;
    private String title;
    private String qid;

    public String getU_id() {
        return u_id;
    }

    public String getF_id() {
        return f_id;
    }

    public String getName() {
        return name;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAge() {
        return age;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getInitials() {
        return initials;
    }

    public String getTitle() {
        return title;
    }

    public String getQid() {
        return qid;
    }
}
