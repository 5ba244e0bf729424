/*
 * Holds one local image's file path and a selection flag; toString returns the path, so
 * String.valueOf on an item gives the path.
 */
package com.zensadex.masterdisease.util;

/**
 * 一张本地图片:图片文件路径,是否被选中
 */
public class ImageItem {
    public String imagePath;
    public boolean isSelected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return imagePath;
    }
}
