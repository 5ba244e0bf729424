/*
 * Holds one record of eight String fields, with the setters grouped first and the getters after,
 * plus a fixed serialVersionUID. toString prints seven of the fields and leaves out time, so a
 * logged instance does not show the time value.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

public class MyMarkEntity implements Serializable {
	/**
	 * Kept at 1 so the serialized form stays readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String time;
	private String xuefen_id;
	private String u_id;
	private String paper_id;
	/**
	 * Kept as text like add_xuefen. Adding the two needs parsing, otherwise + joins them, so "5" +
	 * "3" gives "53".
	 */
	private String xuefen;
	private String add_xuefen;
	private String fenleiname;
	private String danyuanname;
	 
 
	public void setTime(String time) {
		this.time = time;
	}
	public void setXuefen_id(String xuefen_id) {
		this.xuefen_id = xuefen_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}
	public void setXuefen(String xuefen) {
		this.xuefen = xuefen;
	}
	public void setAdd_xuefen(String add_xuefen) {
		this.add_xuefen = add_xuefen;
	}
	public void setFenleiname(String fenleiname) {
		this.fenleiname = fenleiname;
	}
	public void setDanyuanname(String danyuanname) {
		this.danyuanname = danyuanname;
	}
	public String getTime() {
		return time;
	}
	/**
	 * Static, so it returns 1 without an instance. Serialization reads the field itself and does
	 * not call this method.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getXuefen_id() {
		return xuefen_id;
	}
	public String getU_id() {
		return u_id;
	}
	public String getPaper_id() {
		return paper_id;
	}
	public String getXuefen() {
		return xuefen;
	}
	public String getAdd_xuefen() {
		return add_xuefen;
	}
	public String getFenleiname() {
		return fenleiname;
	}
	public String getDanyuanname() {
		return danyuanname;
	}
	@Override
	public String toString() {
		return "MyMarkEntity{"
				+ ", xuefen_id='" + xuefen_id + '\''
				+", u_id='" + u_id + '\''
				+", paper_id='" + paper_id + '\''
				+", xuefen='" + xuefen + '\''
				+", add_xuefen='" + add_xuefen + '\''
				+", fenleiname='" + fenleiname + '\''
				+", danyuanname='" + danyuanname + '\''
		+'}';
	}
 

 
	
	 

}
