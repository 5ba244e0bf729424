/*
 * Mutable holder for six String values, each read back exactly as its setter last stored it, or
 * null before any set. Nothing is validated or derived, and unlike most entities beside it the
 * class is not Serializable.
 */
package com.zensadex.masterdisease.entity;

/**
 * Six of the eight field names in ProfessionChoiseEntity match these, but the two types share no
 * supertype, so moving values between them means copying field by field.
 */
public class MyteacheraddlistEntity {
    private String dw_id;
    private String city_id;
    private String city_name;
    private String ks_id;
    private String name;
    private String zc_id;

    public String getDw_id() {
        return dw_id;
    }

    public void setDw_id(String dw_id) {
        this.dw_id = dw_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getKs_id() {
        return ks_id;
    }

    public String getName() {
        return name;
    }

    public String getZc_id() {
        return zc_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZc_id(String zc_id) {
        this.zc_id = zc_id;
    }
}
