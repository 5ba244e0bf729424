/*
 * Holds a plan number and three Up/Down pairs, all as Strings, with getters, setters and a
 * toString that prints the seven fields in declaration order. The setters store each value
 * unchecked, so nothing keeps a Down value at or below its Up partner. A reader that treats a pair
 * as a range must parse and check both ends itself.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 方案
 */
public class MarketPlanEntity  implements Serializable{
    private String  planNum;
    private String responseUp;
    private String responseDown;
    private String repayUp;
    private String repayDown;
    private String priceUp;
    private String priceDown;

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getResponseUp() {
        return responseUp;
    }

    public void setResponseUp(String responseUp) {
        this.responseUp = responseUp;
    }

    public String getResponseDown() {
        return responseDown;
    }

    public void setResponseDown(String responseDown) {
        this.responseDown = responseDown;
    }

    public String getRepayUp() {
        return repayUp;
    }

    public void setRepayUp(String repayUp) {
        this.repayUp = repayUp;
    }

    public String getRepayDown() {
        return repayDown;
    }

    public void setRepayDown(String repayDown) {
        this.repayDown = repayDown;
    }

    public String getPriceUp() {
        return priceUp;
    }

    public void setPriceUp(String priceUp) {
        this.priceUp = priceUp;
    }

    public String getPriceDown() {
        return priceDown;
    }

    public void setPriceDown(String priceDown) {
        this.priceDown = priceDown;
    }

    /**
     * Each value is quoted, so a null field prints as 'null' and looks the same as the four-letter
     * string.
     */
    @Override
    public String toString() {
        return "MarketPlanEntity{" +
                "planNum='" + planNum + '\'' +
                ", responseUp='" + responseUp + '\'' +
                ", responseDown='" + responseDown + '\'' +
                ", repayUp='" + repayUp + '\'' +
                ", repayDown='" + repayDown + '\'' +
                ", priceUp='" + priceUp + '\'' +
                ", priceDown='" + priceDown + '\'' +
                '}';
    }
}
