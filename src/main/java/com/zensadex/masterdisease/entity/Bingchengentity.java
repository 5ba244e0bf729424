/*
 * Holds one record with its ids, a start date, two text fields, a list of image URLs and an add
 * time, all stored exactly as given and exposed through plain accessors. It implements
 * Serializable, so it can be passed whole through Java serialization, and its toString prints
 * every field for logging.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;
import java.util.List;

public class Bingchengentity implements Serializable {

    /**
     * All ids and dates are strings; nothing here parses them, so ordering or date arithmetic is
     * left to callers.
     */
    private String id;
    private String huanzhe_id;
    private String yisheng_id;
    private String startdate;
    private String zhengzhuang;
    private String zhenduan;
    /**
     * Holds several image URLs. The getter returns and the setter stores this list reference
     * directly, so it is null until set and is shared with whoever passed it in.
     */
    private List<String> imgurl;
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHuanzhe_id() {
        return huanzhe_id;
    }

    public void setHuanzhe_id(String huanzhe_id) {
        this.huanzhe_id = huanzhe_id;
    }

    public String getYisheng_id() {
        return yisheng_id;
    }

    public void setYisheng_id(String yisheng_id) {
        this.yisheng_id = yisheng_id;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getZhengzhuang() {
        return zhengzhuang;
    }

    public void setZhengzhuang(String zhengzhuang) {
        this.zhengzhuang = zhengzhuang;
    }

    public String getZhenduan() {
        return zhenduan;
    }

    public void setZhenduan(String zhenduan) {
        this.zhenduan = zhenduan;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Prints every field in declaration order. String fields appear quoted, the image list uses
     * the list's own toString, as in [a.jpg, b.jpg], and unset fields print as null.
     */
    @Override
    public String toString() {
        return "Bingchengentity{" +
                "id='" + id + '\'' +
                ", huanzhe_id='" + huanzhe_id + '\'' +
                ", yisheng_id='" + yisheng_id + '\'' +
                ", startdate='" + startdate + '\'' +
                ", zhengzhuang='" + zhengzhuang + '\'' +
                ", zhenduan='" + zhenduan + '\'' +
                ", imgurl=" + imgurl +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
