package com.zensadex.masterdisease.util;

import java.util.List;

/**
 *  图片分组对象
 */
public class ImageBucket {
    /**
     * bucketName : 相册名字
     * count : 相册图片数量
     * imageList : 本地图片文件
     */
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;

}
