/*
 * Holds a book-category id and its title.
 */
package com.zensadex.masterdisease.entity;

/**
 * 资讯（图书）分类
 */
public class BooksCategoryentity {
    private String bc_id;
    private String title;

    public String getBc_id() {
        return bc_id;
    }

    public String getTitle() {
        return title;
    }
}
