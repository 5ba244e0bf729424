/*
 * Holds one static list of picked images that every screen using it reads and changes.
 */
package com.zensadex.masterdisease.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前选中的待上传图片(拍照或相册选择),各页面共用
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
