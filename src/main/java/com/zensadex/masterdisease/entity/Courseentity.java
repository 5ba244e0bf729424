/*
 * Holds one course record as fifteen String properties, each with a getter and a setter, plus a
 * toString that prints every field. No setter checks or converts its argument, so numeric and time
 * values stay as text and any field may be null. The class implements Serializable, which the
 * course list in KeChengVideoEntity needs in order to be serialized along with that object.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

public class Courseentity implements Serializable {
	private String n_id;
	private String img;
	private String teimg;	 
	private String vido;
	private String sumtime;
	private String tename;
	/**
	 * iswatch and isshow are flags kept as Strings, so a check must use equals against the stored
	 * text, because == compares references and can fail for equal text.
	 */
	private String iswatch;
	private String content;
	/**
	 * addtime and lasttime are stored as text and nothing here parses them. Comparing two of them
	 * as Strings matches time order only when both use one fixed-width format.
	 */
	private String addtime;
	private String class_id;
	private String title;
	private String isshow;
	private String lasttime;
	private String danyuan_id;
	private String teintr;
 
	/**
	 * Fields print in declaration order with each value in single quotes, so a null field shows as
	 * 'null' and looks the same as the four-letter string.
	 */
	@Override
	public String toString() {
		return "Courseentity{"
				+ "n_id='" + n_id + '\''
				+", img='" + img + '\''
				+", teimg='" + teimg + '\''
				+", vido='" + vido + '\''
				+", sumtime='" + sumtime + '\''
				+", tename='" + tename + '\''
				+", iswatch='" + iswatch + '\''
				+", content='" + content + '\''
				+", addtime='" + addtime + '\''
				+", class_id='" + class_id + '\''
				+", title='" + title + '\''
				+", isshow='" + isshow + '\''
				+", lasttime='" + lasttime + '\''
				+", danyuan_id='" + danyuan_id + '\''
				+", teintr='" + teintr + '\''
		+'}';
	}

	/**
	 * This is the only constructor, so a new instance starts with every field null until the
	 * setters fill it.
	 */
	public Courseentity(){
		super();;
	}
	public  String getN_id() {
		return n_id;
	}

	public  void setN_id(String n_id) {
		this.n_id = n_id;
	}

	public  String getImg() {
		return img;
	}

	public  void setImg(String img) {
		this.img = img;
	}

	public  String getTeimg() {
		return teimg;
	}

	public  void setTeimg(String teimg) {
		this.teimg = teimg;
	}
	public  String getVido() {
		return vido;
	}
	public  void setVido(String vido) {
		this.vido = vido;
	}

	public  String getSumtime() {
		return sumtime;
	}

	public  void setSumtime(String sumtime) {
		this.sumtime = sumtime;
	}

	public  String getTename() {
		return tename;
	}

	public  void setTename(String tename) {
		this.tename = tename;
	}

	public  String getIswatch() {
		return iswatch;
	}

	public  void setIswatch(String iswatch) {
		this.iswatch = iswatch;
	}

	public  String getContent() {
		return content;
	}

	public  void setContent(String content) {
		this.content = content;
	}

	public  String getAddtime() {
		return addtime;
	}

	public  void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public  String getClass_id() {
		return class_id;
	}

	public  void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public  String getTitle() {
		return title;
	}

	public  void setTitle(String title) {
		this.title = title;
	}

	public  String getIsshow() {
		return isshow;
	}

	public  void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public  String getLasttime() {
		return lasttime;
	}

	public  void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public  String getDanyuan_id() {
		return danyuan_id;
	}

	public  void setDanyuan_id(String danyuan_id) {
		this.danyuan_id = danyuan_id;
	}

	public  String getTeintr() {
		return teintr;
	}

	public  void setTeintr(String teintr) {
		this.teintr = teintr;
	}

}
