/*
 * Serializable holder of eight String values with a getter and setter for each and a toString that
 * prints all eight. Values pass through unchanged and nothing checks them. As in
 * PersonalCostEntity, there is no declared serialVersionUID, so changing the field set changes the
 * derived id and breaks reading older serialized copies.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 专业列表
 */

public class ProfessionChoiseEntity implements Serializable {
	private String ks_id;
	private String name;
	private String addtime;
	private String city_name;

    /**
     * toString sits between two groups of fields, but source position has no effect: it still
     * prints all eight, including the four declared below it.
     */
    @Override
    public String toString() {
        return "ProfessionChoiseEntity{" +
                "ks_id='" + ks_id + '\'' +
                ", name='" + name + '\'' +
                ", addtime='" + addtime + '\'' +
                ", city_name='" + city_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", dw_id='" + dw_id + '\'' +
                ", zc_id='" + zc_id + '\'' +
                ", zhuanye_id='" + zhuanye_id + '\'' +
                '}';
    }

    /**
     * Declared after toString, these four have no initializers and so start as null just like the
     * fields above.
     */
    private String city_id;
	private String dw_id;
	private String zc_id;
	private String zhuanye_id;

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDw_id() {
        return dw_id;
    }

    public void setDw_id(String dw_id) {
        this.dw_id = dw_id;
    }

    public String getZc_id() {
        return zc_id;
    }

    public void setZc_id(String zc_id) {
        this.zc_id = zc_id;
    }

    public String getKs_id() {
        return ks_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    /**
     * zhuanye_id and addtime are the two fields here with no same-named counterpart in
     * MyteacheraddlistEntity.
     */
    public String getZhuanye_id() {
        return zhuanye_id;
    }

    public void setZhuanye_id(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
    }
}
