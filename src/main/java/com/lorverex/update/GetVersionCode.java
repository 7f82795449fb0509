/*
 * Looks up this app's own package info to report its version code and version name, each method
 * returning a fallback instead of throwing when the lookup fails.
 */
package com.lorverex.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class GetVersionCode {
	public static int getVersionCode(Context context){
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode; // 获取版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	

	public static String getAppVersionName(Context context) {
		  String versionName = "";
		  try {
		   // ---get the package info---
		   PackageManager pm = context.getPackageManager();
		   PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		   versionName = pi.versionName;
		   // TextUtils.isEmpty treats null and "" alike, so both give "1.0"; an exception instead
		   // leaves versionName as the "" set above.
		   if (TextUtils.isEmpty(versionName)) {
		    return "1.0";
		   }
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		  return versionName;
		 }
}
