/*
 * Adds the user id to the inherited profile fields.
 */
package com.zensadex.masterdisease.entity;

/**
 * 找医生的搜索结果和我的医生，比导师信息多一个 u_id
 */
public class SearchDoctorentity extends Mentorentity {
    private String u_id;

    public String getU_id() {
        return u_id;
    }
}
