/*
 * Orders SortModel items by sort letters and breaks ties with the full pinyin of the name.
 */
package com.lorverex.util;

import java.util.Comparator;

/**
 * 按首字母排序城市，首字母相同时按整个名字的拼音排序。"#"开头的（热门城市）排在字母前面。
 */
public class PinyinComparator implements Comparator<SortModel> {

	private CharacterParser characterParser = CharacterParser.getInstance();

	public int compare(SortModel o1, SortModel o2) {
		// String order puts "#" (0x23) before "A" (0x41), so hot cities sort first.
		int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (letters != 0) {
			return letters;
		}
		return characterParser.getSelling(o1.getName()).compareTo(
				characterParser.getSelling(o2.getName()));
	}
}
