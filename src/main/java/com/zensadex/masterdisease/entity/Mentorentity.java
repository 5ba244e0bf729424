/*
 * Holds a doctor's or mentor's profile. The fields are private, so the subclass SearchDoctorentity
 * reads them only through these getters.
 */
package com.zensadex.masterdisease.entity;

/**
 * 医生或其导师：姓名、单位、科室、简介、头像
 */
public class Mentorentity {
    private String name;
    private String danwei;
    private String keshi;
    private String introduction;
    private String imgurl;

    public String getName() {
        return name;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getKeshi() {
        return keshi;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImgurl() {
        return imgurl;
    }
}
