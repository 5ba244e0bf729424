/*
 * Groups a list of Courseentity records with the String fields that describe the group. setCourse
 * stores the caller's list reference rather than a copy, and getCourse returns that same
 * reference. Later changes to the list through either side therefore show up in this object.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;
import java.util.List;

public class KeChengVideoEntity implements Serializable {
	/**
	 * Kept fixed at 1 so serialized instances stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private List<Courseentity> course;
	private String pinglun;
	
    
	
	/**
	 * The course list prints through List.toString, which calls each Courseentity's toString.
	 * pinglun is not included in the output.
	 */
	@Override
	public String toString() {
		return "KeChengVideoEntity{"
				+ "course=" + course
				+", danyuan_id='" + danyuan_id + '\''
				+", nc_id='" + nc_id + '\''
				+", credits='" + credits + '\''
				+", name='" + name + '\''
				+", orderby='" + orderby + '\''
				+", addtime='" + addtime + '\''
		+'}';
	}
 
	private String danyuan_id;
    private String nc_id;
    private String credits;
    private String name;
    private String orderby;
	private String addtime;
    
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}
	public String  getPinglun() {
		return pinglun;
	}
     
	public List<Courseentity> getCourse() {
		return course;
	}
	/**
	 * The final modifier only stops the parameter from being reassigned inside this method and has
	 * no effect on the caller.
	 */
	public void setCourse(final List<Courseentity> course) {
		this.course = course;
	}
	public String getDanyuan_id() {
		return danyuan_id;
	}
	public void setDanyuan_id(String danyuan_id) {
		this.danyuan_id = danyuan_id;
	}
	public String getNc_id() {
		return nc_id;
	}
	public void setNc_id(String nc_id) {
		this.nc_id = nc_id;
	}
	public String getCredits() {
		return credits;
	}
	public void setCredits(String credits) {
		this.credits = credits;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderby() {
		return orderby;
	}
	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	

}
