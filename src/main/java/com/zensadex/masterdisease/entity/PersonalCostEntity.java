/*
 * Serializable record of one cost item: ten String values set and read through plain accessors,
 * with toString printing every one of them. No method parses, checks or links the values, so a
 * getter returns whatever its setter stored, or null if it was never set.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 我的资料费用
 */

public class PersonalCostEntity implements Serializable{
	private String b_id;//费用主键
	private String b_category_id;//费用种类
	private String b_name;//费用名称
	private String b_source;//费用来源
	private String b_imgurl;//图片
	private String b_info;//说明
	/**
	 * Kept as text, so sums or comparisons need parsing first; compared as Strings, "10" sorts
	 * before "9.9" because '1' precedes '9'.
	 */
	private String b_price;//价格
	/**
	 * start and end are independent Strings; nothing checks that either is a valid time or that
	 * start comes before end.
	 */
	private String start;
	private String end;
	private String addtime;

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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as b_name='null', the
        // same as a field holding the four letters null.
        return "PersonalCostEntity{" +
                "b_id='" + b_id + '\'' +
                ", b_category_id='" + b_category_id + '\'' +
                ", b_name='" + b_name + '\'' +
                ", b_source='" + b_source + '\'' +
                ", b_imgurl='" + b_imgurl + '\'' +
                ", b_info='" + b_info + '\'' +
                ", b_price='" + b_price + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
