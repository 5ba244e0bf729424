/*
 * Holds one group list item. status and type are raw strings, compared as strings by their users.
 */
package com.zensadex.masterdisease.entity;

/**
 * 群组列表的一项(导师组、问病咨询组):头像、群名、状态、群id、群类型
 */
public class MyteacherEntity {
	private String imgurl;
	private String title;
	private String status;
	private String qid;
	private String type;

	public String getImgurl() {
		return imgurl;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getQid() {
		return qid;
	}

	public String getType() {
		return type;
	}
}
