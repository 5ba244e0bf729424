/*
 * Holds a chronic-disease class entry with read-only getters. isshow is a raw string, so callers
 * compare it with "0".
 */
package com.zensadex.masterdisease.entity;

/**
 * 慢病课堂（requestKeTangList 返回的 data 数组元素）
 */
public class KetangEntity {
	private String nc_id;
	private String title;
	private String img;
	private String isshow;//"0" 不显示

	public String getNc_id() {
		return nc_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getIsshow() {
		return isshow;
	}

	/**
	 * Quotes each field for logging. A null field prints as 'null' inside quotes.
	 */
	@Override
	public String toString() {
		return "KetangEntity{" +
				"nc_id='" + nc_id + '\'' +
				", title='" + title + '\'' +
				", img='" + img + '\'' +
				", isshow='" + isshow + '\'' +
				'}';
	}
}
