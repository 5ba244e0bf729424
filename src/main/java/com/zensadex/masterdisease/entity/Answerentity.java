/*
 * Pairs a question id with an answer string given at construction. It implements Serializable, so
 * it can be written with Java serialization, for example into a Bundle.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

public class Answerentity implements Serializable{
    private String cstk_id;

    public String getCstk_id() {
        return cstk_id;
    }

    public void setCstk_id(String cstk_id) {
        this.cstk_id = cstk_id;
    }

    public String getAnwser() {
        return anwser;
    }

    public void setAnwser(String anwser) {
        this.anwser = anwser;
    }

    private String anwser;

    /**
     * Both values must be given here, since no no-argument constructor exists.
     */
    public Answerentity(String cstk_id, String anwser) {
        this.cstk_id = cstk_id;
        this.anwser = anwser;
    }

    /**
     * Quotes both values, as in Answerentity{cstk_id='7', anwser='A'}.
     */
    @Override
    public String toString() {
        return "Answerentity{" +
                "cstk_id='" + cstk_id + '\'' +
                ", anwser='" + anwser + '\'' +
                '}';
    }
}
