/*
 * Pair of String values with plain accessors and a toString that joins them.
 */
package com.zensadex.masterdisease.entity;

public class ZhichengEntity {
    private String zc_id;
    private String name;

    @Override
    public String toString() {
        // Joins with no separator: name "A" and zc_id "7" give "A7", and an unset name gives
        // "null7".
        return name + zc_id;
    }

    public String getZc_id() {
        return zc_id;
    }

    public String getName() {
        return name;
    }

    public void setZc_id(String zc_id) {
        this.zc_id = zc_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
