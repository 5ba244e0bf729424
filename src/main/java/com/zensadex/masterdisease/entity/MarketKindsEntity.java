/*
 * Holds a category id and name as Strings, with a getter and setter each and no toString.
 * b_category_id shares its name with the field in MarketListEntity, where items carry the same key
 * as text.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 市场具体类型
 */
public class MarketKindsEntity implements Serializable {
    private String b_category_id;
    private String b_category_name;

    public String getB_category_id() {
        return b_category_id;
    }

    public void setB_category_id(String b_category_id) {
        this.b_category_id = b_category_id;
    }

    public String getB_category_name() {
        return b_category_name;
    }

    public void setB_category_name(String b_category_name) {
        this.b_category_name = b_category_name;
    }
}
