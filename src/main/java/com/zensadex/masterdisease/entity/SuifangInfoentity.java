/*
 * Holds one follow-up record's text and add time.
 */
package com.zensadex.masterdisease.entity;

/**
 * 随访记录（家庭档案 suifang）
 */
public class SuifangInfoentity {
    private String content;
    private String addtime;

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }
}
