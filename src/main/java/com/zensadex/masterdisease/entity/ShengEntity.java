/*
 * Holds one region node, with the same shape for every level. City_id and p_id are strings, so
 * matching them needs equals, not ==.
 */
package com.zensadex.masterdisease.entity;

/**
 * 省、市、区县（requestShengList 的 data 及其 city、town 数组）
 */
public class ShengEntity {
    private String city_id;
    private String city_name;
    private String p_id;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getP_id() {
        return p_id;
    }
}
