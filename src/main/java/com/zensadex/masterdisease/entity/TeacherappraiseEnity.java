/*
 * Plain holder for six String values plus a list of VideoPinglunHuifuentity under huifu. Every
 * accessor stores or returns its field unchanged.
 */
package com.zensadex.masterdisease.entity;

import java.util.List;

/**
 * Not Serializable, although the element type of huifu is, so writing one with ObjectOutputStream
 * throws NotSerializableException.
 */
public class TeacherappraiseEnity {
    private String addtime;//	string	否	评价时间
    private String content;//	string	否	评价内容
    private String score;//	string	否	评价得分
    private String t_id;//	string	否	被评老师ID
    private String te_id;//	string	否	评价表自增ID
    private String u_id;//	string	否	评价人ID
    private List<VideoPinglunHuifuentity> huifu;//	array	否	回复内容

    /**
     * Returns null until setHuifu runs, so callers that iterate must check for null; no list and
     * an empty list are different states.
     */
    public List<VideoPinglunHuifuentity> getHuifu() {
        return huifu;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later adds or removes on that list show up
     * here.
     */
    public void setHuifu(List<VideoPinglunHuifuentity> huifu) {
        this.huifu = huifu;
    }

    public void setTe_id(String te_id) {
        this.te_id = te_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * score is text; a caller averaging scores must parse each one, and a non-numeric value fails
     * at that parse, not here.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTe_id() {
        return te_id;
    }

    public String getT_id() {
        return t_id;
    }

    public String getU_id() {
        return u_id;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getAddtime() {
        return addtime;
    }
}
