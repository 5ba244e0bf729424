package com.zensadex.masterdisease.entity;

/**
 * 培训课件（requestTrainingCourseware 返回的 data 数组元素）
 */
public class Coursewareentity {
	private String kj_name;//课件名称
	private String kj_url;//课件 PDF 地址

	public String getKj_name() {
		return kj_name;
	}

	public String getKj_url() {
		return kj_url;
	}
}
