/*
 * Province record that Gson fills through the two @Expose fields. SearchActivity reads getProName
 * for display and getProCode for the proId extra.
 */
package com.lorverex.pojo;

import com.google.gson.annotations.Expose;

/**
 * 一个省份：省份代码和名称。
 */
public class Shengfen {
	@Expose
	private String proCode;
	@Expose
	private String proName;

	public String getProCode() {
		return proCode;
	}

	public String getProName() {
		return proName;
	}

	@Override
	public String toString() {
		return "Shengfen [proCode=" + proCode + ", proName=" + proName + "]";
	}
}
