/*
 * Holds a paid questionnaire with getters only. stuats keeps its JSON spelling, and WenjuanAdapter
 * checks it against "0".
 */
package com.zensadex.masterdisease.entity;

/**
 * 有偿问卷，stuats 为 "0" 表示已答过
 */
public class WenjuanEntity {
    private String wj_id;
    private String title;
    private String info;
    private String jiangliyibi;//奖励医币
    private String starttime;
    private String endtime;
    /**
     * Renaming this field would stop it matching its JSON key and leave it null.
     */
    private String stuats;

    public String getWj_id() {
        return wj_id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getJiangliyibi() {
        return jiangliyibi;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStuats() {
        return stuats;
    }
}
