/*
 * Carries one record of nineteen String properties, each reached only through its getter and
 * setter. Many names match fields of Courseentity, and vido_cdn, sorting, pinglun and starlevel
 * are added. The two classes share no type, so values must be copied field by field to move
 * between them. Unlike Courseentity, it neither implements Serializable nor overrides toString, so
 * printing an instance shows only the default Object form.
 */
package com.zensadex.masterdisease.entity;

public class DanyuanEntitiy {
	private String n_id;
	private String title;
	private String class_id;
	private String danyuan_id;
	private String img;
	private String vido;
	private String vido_cdn;
	private String teimg;
	private String tename;
	private String sumtime;
	private String teintr;
	private String content;
	private String isshow;
	/**
	 * Held as a String, so ordering records by it compares characters: "10" sorts before "9"
	 * unless the value is parsed to a number first.
	 */
	private String sorting;
	private String addtime;
	private String lasttime;
	private String iswatch;
	private String pinglun;
	/**
	 * Also text. A numeric read such as Integer.parseInt throws NumberFormatException on null or
	 * on a value that is not digits.
	 */
	private String starlevel;
	public String getN_id() {
		return n_id;
	}
	public void setN_id(String n_id) {
		this.n_id = n_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getDanyuan_id() {
		return danyuan_id;
	}
	public void setDanyuan_id(String danyuan_id) {
		this.danyuan_id = danyuan_id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getVido() {
		return vido;
	}
	public void setVido(String vido) {
		this.vido = vido;
	}
	public String getVido_cdn() {
		return vido_cdn;
	}
	public void setVido_cdn(String vido_cdn) {
		this.vido_cdn = vido_cdn;
	}
	public String getTeimg() {
		return teimg;
	}
	public void setTeimg(String teimg) {
		this.teimg = teimg;
	}
	public String getTename() {
		return tename;
	}
	public void setTename(String tename) {
		this.tename = tename;
	}
	public String getSumtime() {
		return sumtime;
	}
	public void setSumtime(String sumtime) {
		this.sumtime = sumtime;
	}
	public String getTeintr() {
		return teintr;
	}
	public void setTeintr(String teintr) {
		this.teintr = teintr;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getSorting() {
		return sorting;
	}
	public void setSorting(String sorting) {
		this.sorting = sorting;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getLasttime() {
		return lasttime;
	}
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
	public String getIswatch() {
		return iswatch;
	}
	public void setIswatch(String iswatch) {
		this.iswatch = iswatch;
	}
	public String getPinglun() {
		return pinglun;
	}
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}
	public String getStarlevel() {
		return starlevel;
	}
	public void setStarlevel(String starlevel) {
		this.starlevel = starlevel;
	}
	
	
}
