/*
 * Holds three parallel three-entry label arrays; subtitlesNewVersion differs from subtitles only
 * in its last entry.
 */
package com.lorverex.util;

public class ListOption {
	public String[] titles=new String[]{
			"未绑定","意见反馈","关于"
	};
	public String[] subtitles=new String[]{
			"未锁定","",""	
	};
	public String[] subtitlesNewVersion=new String[]{
			"未锁定","","新版本"	
	};
}
