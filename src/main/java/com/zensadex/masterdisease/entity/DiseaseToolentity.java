/*
 * Holds a family archive's gid, title, add time and group chat id as strings.
 */
package com.zensadex.masterdisease.entity;

/**
 * 慢病工具：医生管理的家庭档案，qid 为该家庭的群聊 id
 */
public class DiseaseToolentity {
    private String gid;
    private String title;
    private String addtime;
    private String qid;

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getQid() {
        return qid;
    }
}
