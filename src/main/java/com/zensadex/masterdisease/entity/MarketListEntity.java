/*
 * Holds one market list item as eight String fields with plain getters and setters. It has no
 * toString, so printing an instance gives only the default Object form. b_category_id has the same
 * name as the field in MarketKindsEntity, and b_id the same as in FanganDataBean; linking them
 * means comparing the strings with equals.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/*
 * 市场列表 EntityClass
 */
public class MarketListEntity implements Serializable {
    private String b_id;
    private String b_category_id;
    private String b_name;
    private String b_source;
    private String b_imgurl;
    private String b_info;  //简介
    /**
     * The price is text, so summing or sorting needs parsing first. Compared as Strings, "100"
     * comes before "25".
     */
    private String b_price; //价格
    /**
     * The same applies to this count: parse it before comparing or adding.
     */
    private String b_sellnum; //销量

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getB_category_id() {
        return b_category_id;
    }

    public void setB_category_id(String b_category_id) {
        this.b_category_id = b_category_id;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_source() {
        return b_source;
    }

    public void setB_source(String b_source) {
        this.b_source = b_source;
    }

    public String getB_imgurl() {
        return b_imgurl;
    }

    public void setB_imgurl(String b_imgurl) {
        this.b_imgurl = b_imgurl;
    }

    public String getB_info() {
        return b_info;
    }

    public void setB_info(String b_info) {
        this.b_info = b_info;
    }

    public String getB_price() {
        return b_price;
    }

    public void setB_price(String b_price) {
        this.b_price = b_price;
    }

    public String getB_sellnum() {
        return b_sellnum;
    }

    public void setB_sellnum(String b_sellnum) {
        this.b_sellnum = b_sellnum;
    }
}
