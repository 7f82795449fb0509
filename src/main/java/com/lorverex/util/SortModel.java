/*
 * Holds one row of a city list as three plain strings that are only stored and returned; nothing
 * checks them, so unset fields stay null.
 */
package com.lorverex.util;

/**
 * 城市列表的一行：城市名、拼音首字母和城市代码。
 */
public class SortModel {

	private String name; //显示的城市名
	private String sortLetters; //城市名拼音的首字母
	private String code; //城市代码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
