/*
 * Holds a shelf product entry. Both prices are unparsed strings, so a comparison or discount needs
 * both parsed first, for example "120" against "99".
 */
package com.zensadex.masterdisease.entity;

/**
 * 信息货架商品
 */
public class Shelvesentity {
    private String url;
    private String imgurl;
    private String name;
    private String changshang; //生产商
    private String oldprice; //原价
    private String price;

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getChangshang() {
        return changshang;
    }

    public String getOldprice() {
        return oldprice;
    }

    public String getPrice() {
        return price;
    }
}
