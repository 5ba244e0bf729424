/*
 * Holds a family member record with thirteen string fields and getters only. It is Serializable so
 * it can go into an Intent, and with no serialVersionUID declared, adding or removing a field
 * changes its serialized form.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 家庭成员（家庭档案 chengyuan），作为 Intent 参数在成员详情页之间传递
 */
public class Familymemberentity implements Serializable {
    /**
     * Every field, birthday and visit date included, stays an unparsed string, and any key missing
     * from the JSON leaves its field null.
     */
    private String huanzhe_id;
    private String gid;
    private String name;
    private String sex;//0 男 1 女
    private String birthday;
    private String idcard;
    private String mobile;
    private String address;
    private String jiuzhenriqi;//就诊日期
    private String qq;
    private String mail;
    private String guanxi;//与户主关系
    private String cenghuanbing;//曾患病

    public String getHuanzhe_id() {
        return huanzhe_id;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw code string, so callers must compare it as a string, as in
     * "1".equals(getSex()), rather than as a number.
     */
    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getJiuzhenriqi() {
        return jiuzhenriqi;
    }

    public String getQq() {
        return qq;
    }

    public String getMail() {
        return mail;
    }

    public String getGuanxi() {
        return guanxi;
    }

    public String getCenghuanbing() {
        return cenghuanbing;
    }
}
