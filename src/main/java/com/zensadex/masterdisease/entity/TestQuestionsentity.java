/*
 * Serializable holder for one question: four String values, one TestOptionsentity under content
 * and a list of Strings under daan, each with a plain getter and setter. toString prints all six,
 * delegating to the nested objects for content and daan.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes content and daan, so it succeeds only if that
 * TestOptionsentity instance and the list object are serializable; otherwise
 * NotSerializableException is thrown.
 */
public class TestQuestionsentity implements Serializable {
    private String cstk_id;
    private String tixing;
    private String tigan;
    private TestOptionsentity content;
    private List<String> daan;
    private String addtime;

    public String getCstk_id() {
        return cstk_id;
    }

    public void setCstk_id(String cstk_id) {
        this.cstk_id = cstk_id;
    }

    public String getTixing() {
        return tixing;
    }

    public void setTixing(String tixing) {
        this.tixing = tixing;
    }

    public String getTigan() {
        return tigan;
    }

    public void setTigan(String tigan) {
        this.tigan = tigan;
    }

    public TestOptionsentity getContent() {
        return content;
    }

    public void setContent(TestOptionsentity content) {
        this.content = content;
    }

    public List<String> getDaan() {
        return daan;
    }

    /**
     * Keeps the list by reference, so a caller changing it afterwards changes this question's daan
     * too.
     */
    public void setDaan(List<String> daan) {
        this.daan = daan;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    @Override
    public String toString() {
        // content and daan are printed unquoted through their own toString; with an ArrayList
        // holding "A" and "C", daan prints as daan=[A, C], and an unset one prints as daan=null.
        return "TestQuestionsentity{" +
                "cstk_id='" + cstk_id + '\'' +
                ", tixing='" + tixing + '\'' +
                ", tigan='" + tigan + '\'' +
                ", content=" + content +
                ", daan=" + daan +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
