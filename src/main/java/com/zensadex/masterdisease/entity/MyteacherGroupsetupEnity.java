/*
 * Holds one teaching-group member, with status kept as the raw string code that the class comment
 * lists.
 */
package com.zensadex.masterdisease.entity;

/**
 * 带教组成员:头像、姓名、成员id、状态(1拒绝 2已加入 3等待回复)、所在带教组id
 */
public class MyteacherGroupsetupEnity {
	private String imgurl;
	private String name;
	private String u_id;
	private String status;
	private String gr_id;

	public String getImgurl() {
		return imgurl;
	}

	public String getName() {
		return name;
	}

	public String getU_id() {
		return u_id;
	}

	public String getStatus() {
		return status;
	}

	public String getGr_id() {
		return gr_id;
	}
}
