/*
 * Records one-time display flags in two private preference files: per-name flags in "Gui" and one
 * GuideActivity flag in "Guide", a file SharedPreferencesUtil also writes under the key guidestr.
 * Each flag reads as its fallback until its save runs, and nothing here clears it.
 */
package com.lorverex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedGuiUtil {

	//保存气泡显示状态
	public static void SaveGuiString(Context ctx,String acname)
	{
		SharedPreferences sp = ctx.getSharedPreferences("Gui", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(acname, "已显示");
		editor.commit();

	}

	//获取气泡显示状态
	public static String GetGuiString(Context ctx,String acname) {
		SharedPreferences getdata = ctx.getSharedPreferences("Gui", ctx.MODE_PRIVATE);
		// acname is the key, so each name has its own flag.
		return getdata.getString(acname, "未显示");
	}

	//保存GuideActivity显示状态
	public static void SaveGuideString(Context ctx)
	{
		SharedPreferences sp = ctx.getSharedPreferences("Guide", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("GuideActivity", "已显示");
		editor.commit();

	}

	//获取GuideActivity显示状态
	public static String GetGuideString(Context ctx) {
		SharedPreferences getdata = ctx.getSharedPreferences("Guide", ctx.MODE_PRIVATE);
		return getdata.getString("GuideActivity", "未显示");
	}
}
