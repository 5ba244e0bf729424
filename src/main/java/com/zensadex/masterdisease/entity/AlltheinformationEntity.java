/*
 * Holds one study-course list item with read-only getters. Counts, dates and price all stay as
 * strings, so callers must parse them before doing any arithmetic.
 */
package com.zensadex.masterdisease.entity;

/**
 * 进修园地列表的一项（requestStudyStudyList 返回的 data 数组元素）
 */
public class AlltheinformationEntity {
	private String sid;
	private String url;
	private String title;
	private String info;
	private String pingjia;//评价人数
	private String baoming;//报名人数
	private String baomingkaishi;//报名开始时间
	private String baomingjiezhi;//报名截止时间
	private String price;

	public String getSid() {
		return sid;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getPingjia() {
		return pingjia;
	}

	public String getBaoming() {
		return baoming;
	}

	public String getBaomingkaishi() {
		return baomingkaishi;
	}

	public String getBaomingjiezhi() {
		return baomingjiezhi;
	}

	public String getPrice() {
		return price;
	}
}
