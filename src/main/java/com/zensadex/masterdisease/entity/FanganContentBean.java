/*
 * Holds four String fields for one entry, with getters, setters and a toString that prints all
 * four in declaration order. The same four b_ fields also appear in
 * MarketDetailsEntity.FanganBean.FanganDataBean, which adds more fields, so this class carries a
 * subset of that shape.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

public class FanganContentBean implements Serializable {
    private String b_peichang_id;
    private String b_name;        //疾病名称
    private String b_peichang;
    private String b_baofei;

    public String getB_peichang_id() {
        return b_peichang_id;
    }

    public void setB_peichang_id(String b_peichang_id) {
        this.b_peichang_id = b_peichang_id;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_peichang() {
        return b_peichang;
    }

    public void setB_peichang(String b_peichang) {
        this.b_peichang = b_peichang;
    }

    public String getB_baofei() {
        return b_baofei;
    }

    public void setB_baofei(String b_baofei) {
        this.b_baofei = b_baofei;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "FanganContentBean{" +
                "b_peichang_id='" + b_peichang_id + '\'' +
                ", b_name='" + b_name + '\'' +
                ", b_peichang='" + b_peichang + '\'' +
                ", b_baofei='" + b_baofei + '\'' +
                '}';
    }
}
