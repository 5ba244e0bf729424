/*
 * Holds one training record as twenty-one String fields, each with a getter and setter, plus a
 * toString. The fields include three start/end pairs, a trio of ids and an x/y pair. None of them
 * is checked or converted when set, so ordering and range rules fall to whoever reads them.
 * toString starts with address and leaves out zhuangtai, so that value never shows in a printed
 * instance.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

public class MyTrainingentity implements Serializable {
	private String xc_id;
	private String title;
	private String teacher;
	/**
	 * Stored as text. Each start/end pair compares correctly as Strings only when both sides share
	 * a fixed-width format, since "10:00" sorts before "9:00".
	 */
	private String pxtime_start;
	private String pxtime_end;
	private String qdtime_start;
	private String qdtime_end;
	private String bmtime_start;
	private String bmtime_end;
	/**
	 * shengid, shiid and quid are independent fields, and no setter checks that they agree with
	 * each other.
	 */
	private String shengid;
	private String shiid;
	private String quid;
	/**
	 * Both coordinates are text, so numeric use needs Double.parseDouble, which throws on null or
	 * on a value that is not a number.
	 */
	private String x;
	private String y;
	private String address;
	private String pxcontent;
	private String isshow;
	private String addtime;
	private String qiandao;
	private String qid;
	private String zhuangtai;

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getQiandao() {
		return qiandao;
	}

	public void setQiandao(String qiandao) {
		this.qiandao = qiandao;
	}

	public String getXc_id() {
		return xc_id;
	}
	public void setXc_id(String xc_id) {
		this.xc_id = xc_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getPxtime_start() {
		return pxtime_start;
	}
	public void setPxtime_start(String pxtime_start) {
		this.pxtime_start = pxtime_start;
	}
	public String getPxtime_end() {
		return pxtime_end;
	}
	public void setPxtime_end(String pxtime_end) {
		this.pxtime_end = pxtime_end;
	}
	public String getQdtime_start() {
		return qdtime_start;
	}
	public void setQdtime_start(String qdtime_start) {
		this.qdtime_start = qdtime_start;
	}
	public String getQdtime_end() {
		return qdtime_end;
	}
	public void setQdtime_end(String qdtime_end) {
		this.qdtime_end = qdtime_end;
	}
	public String getBmtime_start() {
		return bmtime_start;
	}
	public void setBmtime_start(String bmtime_start) {
		this.bmtime_start = bmtime_start;
	}
	public String getBmtime_end() {
		return bmtime_end;
	}
	public void setBmtime_end(String bmtime_end) {
		this.bmtime_end = bmtime_end;
	}
	public String getShengid() {
		return shengid;
	}
	public void setShengid(String shengid) {
		this.shengid = shengid;
	}
	public String getShiid() {
		return shiid;
	}
	public void setShiid(String shiid) {
		this.shiid = shiid;
	}
	public String getQuid() {
		return quid;
	}
	public void setQuid(String quid) {
		this.quid = quid;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPxcontent() {
		return pxcontent;
	}
	public void setPxcontent(String pxcontent) {
		this.pxcontent = pxcontent;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * Lists twenty of the fields in an order different from their declarations, beginning with
	 * address.
	 */
	@Override
	public String toString() {
		return "MyTrainingentity{" +
				"address='" + address + '\'' +
				", xc_id='" + xc_id + '\'' +
				", title='" + title + '\'' +
				", teacher='" + teacher + '\'' +
				", pxtime_start='" + pxtime_start + '\'' +
				", pxtime_end='" + pxtime_end + '\'' +
				", qdtime_start='" + qdtime_start + '\'' +
				", qdtime_end='" + qdtime_end + '\'' +
				", bmtime_start='" + bmtime_start + '\'' +
				", bmtime_end='" + bmtime_end + '\'' +
				", shengid='" + shengid + '\'' +
				", shiid='" + shiid + '\'' +
				", quid='" + quid + '\'' +
				", x='" + x + '\'' +
				", y='" + y + '\'' +
				", pxcontent='" + pxcontent + '\'' +
				", isshow='" + isshow + '\'' +
				", addtime='" + addtime + '\'' +
				", qiandao='" + qiandao + '\'' +
				", qid='" + qid + '\'' +
				'}';
	}
}
