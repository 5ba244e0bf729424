/*
 * Holds a book entry. Being Serializable lets it travel in Intent extras, but with no
 * serialVersionUID declared, the default ID changes whenever the fields change.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 图书
 */
public class Bookentity implements Serializable {
    private String url;
    private String imgurl;
    private String title;
    private String author;
    private String bookdescrip;

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookdescrip() {
        return bookdescrip;
    }
}
