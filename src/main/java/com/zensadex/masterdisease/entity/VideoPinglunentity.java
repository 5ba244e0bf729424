/*
 * Serializable holder for one comment: fourteen String fields and a list of
 * VideoPinglunHuifuentity replies, declared in groups between their accessors. Every setter stores
 * its value as given and every getter returns it, or null if it was never set. toString prints
 * nine of the fifteen fields and prints the nested replies through their own toString.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;
import java.util.List;

public class VideoPinglunentity implements Serializable {
    private String content;//评论内容
    private String n_id;//资料id

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String username;//被评论的老师名字

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * id and nco_id are separate fields; setting one leaves the other unchanged.
     */
    private String id;//评论表ID（回复用此参数）

    public String getZjp_id() {
        return zjp_id;
    }

    public void setZjp_id(String zjp_id) {
        this.zjp_id = zjp_id;
    }

    /**
     * zjp_id, user_id and u_id are three distinct fields, and the class never copies one into
     * another, so a reader must use whichever one was filled in.
     */
    private String zjp_id;//评论人id

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    private String u_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public String getTe_id() {
        return te_id;
    }

    public void setTe_id(String te_id) {
        this.te_id = te_id;
    }

    private String te_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getN_id() {
        return n_id;
    }

    public void setN_id(String n_id) {
        this.n_id = n_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    private String addtime;//时间
    /**
     * Holds the replies by reference and is null until setHuifu runs. Serializing the comment
     * writes every reply too.
     */
    private List<VideoPinglunHuifuentity> huifu;

    public List<VideoPinglunHuifuentity> getHuifu() {
        return huifu;
    }

    public void setHuifu(List<VideoPinglunHuifuentity> huifu) {
        this.huifu = huifu;
    }

    private String pinglunusername;//评论人昵称

    public String getPinglunusername() {
        return pinglunusername;
    }

    public void setPinglunusername(String pinglunusername) {
        this.pinglunusername = pinglunusername;
    }

    private String user_id;//评论人id

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String nco_id;//评论id

    public String getNco_id() {
        return nco_id;
    }

    public void setNco_id(String nco_id) {
        this.nco_id = nco_id;
    }

    /**
     * starlevel and iswatch are text; iswatch is not a boolean, so callers compare its string
     * value.
     */
    private String starlevel;//评论人星级
    private String iswatch;//该用户是否已经关注这个人

    public String getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(String starlevel) {
        this.starlevel = starlevel;
    }

    public String getIswatch() {
        return iswatch;
    }

    public void setIswatch(String iswatch) {
        this.iswatch = iswatch;
    }

    @Override
    public String toString() {
        // Leaves out username, id, zjp_id, u_id, name and te_id. huifu prints through each reply's
        // own toString, so nested replies show only their first six fields.
        return "VideoPinglunentity{" +
                "content='" + content + '\'' +
                ", n_id='" + n_id + '\'' +
                ", addtime='" + addtime + '\'' +
                ", huifu=" + huifu +
                ", pinglunusername='" + pinglunusername + '\'' +
                ", user_id='" + user_id + '\'' +
                ", nco_id='" + nco_id + '\'' +
                ", starlevel='" + starlevel + '\'' +
                ", iswatch='" + iswatch + '\'' +
                '}';
    }
}
