/*
 * Holds six String fields with getters and setters; the class is not Serializable and does not
 * override toString. u_id has the same name as the field in MyMarkEntity, but nothing here links
 * the two, so any match is made by comparing the strings with equals.
 */
package com.zensadex.masterdisease.entity;

public class MyteacherAddEnity {
	private String name;
	private String teachyb;
	private String introduction;//简介
	private String imgurl;
	private String u_id;
	private String consultyb;
    public String getConsultyb() {
		return consultyb;
	}
	public void setConsultyb(String consultyb) {
		this.consultyb = consultyb;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	 
	public String getIntroduction() {
		return introduction;
	}
	public String getName() {
		return name;
	}
	public String getTeachyb() {
		return teachyb;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTeachyb(String teachyb) {
		this.teachyb = teachyb;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	 

}
