/*
 * Persists app state as string entries in Android SharedPreferences, with no fields held in
 * memory: every save method opens a named private preference file, puts one or more keys through
 * an editor and commits synchronously, and every read method opens the same file and reads the key
 * with a fixed fallback. Save and read pairs are linked only by matching file name and key
 * strings, so renaming either side breaks the pair. Some files hold several keys: the file
 * SaveString resets, "shangpinxinxi", "userdata", and "Guide", which SharedGuiUtil also writes.
 */
package com.lorverex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	//重置用户登录状态
	public static void SaveString(Context ctx)
	{
		// Puts reset values for name0 to name3, bangdingname, shidu, tianqi, wendu and daiji in
		// one commit, so later GetOneString calls see these values rather than their own
		// fallbacks.
		SharedPreferences sp = ctx.getSharedPreferences("Haierwater", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name0", "用户未登录");
		editor.putString("name1", "ID: *Name*");
		editor.putString("name2", "未绑定");
		editor.putString("name3", "未锁定");
		editor.putString("bangdingname", "");
		// Clears the token in its own "accessToken" file with a separate commit that runs before
		// this editor's commit below, so if the process stops in between, the token is already
		// empty while the other keys keep their old values.
		SaveAccessToken(ctx, "");
		editor.putString("shidu", "");
		editor.putString("tianqi", "");
		editor.putString("wendu", "");
		editor.putString("daiji","待机已取消");
		editor.commit();

	}
	public static void SaveZhuxiaoString(Context ctx)
	{
		// Resets only part of what SaveString resets: name1, name2, bangdingname, daiji and the
		// token, leaving name0, name3, shidu, tianqi and wendu as they were.
		SharedPreferences sp = ctx.getSharedPreferences("Haierwater", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name1", "ID: *Name*");
		editor.putString("name2", "未绑定");
		editor.putString("bangdingname", "");
		SaveAccessToken(ctx, "");
		editor.putString("daiji","待机已取消");
		editor.commit();

	}
	//保存用户信息
	public static void SaveOneString(Context ctx,String name,String str)
	{
		// Writes one key into the same file that SaveString and SaveZhuxiaoString reset, so a
		// later reset overwrites any of those keys saved here.
		SharedPreferences sp = ctx.getSharedPreferences("Haierwater", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, str);
		editor.commit();

	}
	//获取用户信息
	public static String GetOneString(Context ctx,String name) {
		String value = "";
		SharedPreferences getdata = ctx.getSharedPreferences("Haierwater", ctx.MODE_PRIVATE);
		// The first read uses an empty fallback; the checks below re-read the same key for four
		// names that need their own fallback.
		value = getdata.getString(name, "");
		// The names differ, so at most one branch replaces the value; for name2, name3 and daiji
		// the fallback equals what SaveString writes, so a fresh install and a reset read the
		// same, e.g. name3 gives the same placeholder either way, while an unknown name stays "".
		if (name.equals("name2")) {
			value = getdata.getString(name, "未绑定");
		}
		if (name.equals("name3")) {
			value = getdata.getString(name, "未锁定");
		}
		if (name.equals("daiji")) {
			value = getdata.getString(name,"待机已取消");
		}
		if (name.equals("xianshimima")) {
			value = getdata.getString(name,"不显示");
		}
		return value;
	}

	//保存默认产品信息
	public static void SavechanpinString(Context ctx)
	{
		// Fills the product file with fixed sample values for six keys in one commit, overwriting
		// anything saved earlier with SavechanpinOneString.
		SharedPreferences sp = ctx.getSharedPreferences("shangpinxinxi", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("nicheng", "xxx的净水器");
		editor.putString("xinghao", "xxx-123");
		editor.putString("goumaishijian", "2014.3.17");
		editor.putString("yonghuming", "示例用户");
		editor.putString("lianxidianhua", "13800000000");
		editor.putString("dizhi", "示例市示例区示例路1号");
		editor.commit();

	}
	//保存产品信息
	public static void SavechanpinOneString(Context ctx,String name,String str)
	{
		// Edits one key of the product file that SavechanpinString fills, leaving the other keys
		// as they are.
		SharedPreferences sp = ctx.getSharedPreferences("shangpinxinxi", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, str);
		editor.commit();

	}
	//获取产品信息
	public static String GetchanpinOneString(Context ctx,String name) {
		SharedPreferences getdata = ctx.getSharedPreferences("shangpinxinxi", ctx.MODE_PRIVATE);
		// With an empty fallback, a key never saved and a key saved as "" read the same.
		return getdata.getString(name, "");
	}

	//清空天气
	public static void SaveTheWeatherString(Context ctx)
	{
		// Blanks the three keys of the "TheWeather" file together, so afterwards each reads as "",
		// just as before any save.
		SharedPreferences sp = ctx.getSharedPreferences("TheWeather", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("shidu", "");
		editor.putString("tianqi", "");
		editor.putString("wendu", "");
		editor.commit();

	}
	//保存天气
	public static void SaveTheWeatherOneString(Context ctx,String name,String str)
	{
		SharedPreferences sp = ctx.getSharedPreferences("TheWeather", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is caller-chosen, so a name other than the three cleared above is stored too and
		// is not blanked by SaveTheWeatherString.
		editor.putString(name, str);
		editor.commit();

	}
	//获取天气
	public static String GetTheWeatherOneString(Context ctx,String name) {
		SharedPreferences getdata = ctx.getSharedPreferences("TheWeather", ctx.MODE_PRIVATE);
		// Returns "" both for keys never saved and for keys blanked by SaveTheWeatherString.
		return getdata.getString(name, "");
	}

	//保存是否新手登录
	public static void SaveGuideString(Context ctx)
	{
		SharedPreferences sp = ctx.getSharedPreferences("Guide", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The stored marker differs from GetGuideString's fallback, so the getter returns its
		// fallback until this runs once, and no method here removes the key to bring that back.
		editor.putString("guidestr", "非新手登录");
		editor.commit();

	}
	//获取是否新手登录
	public static String GetGuideString(Context ctx) {
		SharedPreferences getdata = ctx.getSharedPreferences("Guide", ctx.MODE_PRIVATE);
		// Reads guidestr from the "Guide" file that SharedGuiUtil also uses under the key
		// GuideActivity, so the two flags are independent of each other.
		return getdata.getString("guidestr", "新手登录");
	}

	//存用户名、密码
	public static void SaveZhuCeString(Context ctx,String username,String pwd)
	{
		SharedPreferences sp = ctx.getSharedPreferences("Zhuce", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Both values go into one editor and one commit, so they are applied together.
		editor.putString("username", username);
		editor.putString("pwd", pwd);
		editor.commit();

	}
	//取用户名、密码
	public static String[] GetZhuCeString(Context ctx) {
		SharedPreferences getdata = ctx.getSharedPreferences("Zhuce", ctx.MODE_PRIVATE);
		// Index 0 is the username and index 1 the password; each is "" when never saved.
		return new String[]{getdata.getString("username", ""),getdata.getString("pwd", "")};
	}

	//存设备昵称
	public static void SaveAlarminfo(Context ctx,String deviceinfoname,String devicename,String devicemac)
	{
		// The preference file name comes from the caller, so each distinct deviceinfoname gets its
		// own file holding devicename and devicemac; GetAlarminfo must be given the same name to
		// read them back.
		SharedPreferences sp = ctx.getSharedPreferences(deviceinfoname, ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("devicename", devicename);
		editor.putString("devicemac", devicemac);
		editor.commit();

	}
	//取设备昵称
	public static String[] GetAlarminfo(Context ctx,String deviceinfoname) {
		SharedPreferences getdata = ctx.getSharedPreferences(deviceinfoname, ctx.MODE_PRIVATE);
		// Returns devicename at index 0 and devicemac at index 1, each "" when that file was never
		// written.
		return new String[]{getdata.getString("devicename", ""),getdata.getString("devicemac", "")};
	}

	//存deviceMac
	public static void SaveDeviceMac(Context ctx,String deviceMac)
	{
		// This pair and the next five (productAddr, accessToken, userId, loginName, transactionId)
		// each use a file named after its single key, so saving one never touches another.
		SharedPreferences preference = ctx.getSharedPreferences("deviceMac", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("deviceMac", deviceMac);
		editor.commit();
	}

	//取deviceMac
	public static String GetDeviceMac(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("deviceMac", ctx.MODE_PRIVATE);
		// Returns "" until SaveDeviceMac has run.
		String deviceMac = preference.getString("deviceMac", "");
		return deviceMac;
	}

	//存productAddr
	public static void SaveProductAddr(Context ctx,String productAddr)
	{
		SharedPreferences preference = ctx.getSharedPreferences("productAddr", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value; only the last address saved is kept.
		editor.putString("productAddr", productAddr);
		editor.commit();
	}

	//取productAddr
	public static String GetProductAddr(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("productAddr", ctx.MODE_PRIVATE);
		String productAddr = preference.getString("productAddr", "");
		return productAddr;
	}

	//存accessToken
	public static void SaveAccessToken(Context ctx,String accessToken)
	{
		// SaveString and SaveZhuxiaoString call this with "" so that both resets clear the token
		// here.
		SharedPreferences preference = ctx.getSharedPreferences("accessToken", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("accessToken", accessToken);
		editor.commit();
	}

	//取accessToken
	public static String GetAccessToken(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("accessToken", ctx.MODE_PRIVATE);
		// Returns "" both before any save and after either reset, so this value alone does not
		// tell those cases apart.
		String accessToken = preference.getString("accessToken", "");
		return accessToken;
	}

	public static void SaveUserId(Context ctx,String userId)
	{
		// Neither SaveString nor SaveZhuxiaoString touches this file, so userId keeps its last
		// value through both resets.
		SharedPreferences preference = ctx.getSharedPreferences("userId", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("userId", userId);
		editor.commit();
	}

	public static String GetUserId(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("userId", ctx.MODE_PRIVATE);
		// Returns "" until SaveUserId has run.
		String userId = preference.getString("userId", "");
		return userId;
	}

	//存loginName
	public static void SaveLoginName(Context ctx,String loginName)
	{
		// Like userId, loginName is left untouched by both resets.
		SharedPreferences preference = ctx.getSharedPreferences("loginName", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("loginName", loginName);
		editor.commit();
	}

	//取loginName
	public static String GetLoginName(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("loginName", ctx.MODE_PRIVATE);
		// Returns "" until SaveLoginName has run.
		String loginName = preference.getString("loginName", "");
		return loginName;
	}

	//存transactionId
	public static void SaveTransactionId(Context ctx,String transactionId)
	{
		SharedPreferences preference = ctx.getSharedPreferences("transactionId", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// A single key holds only the latest transactionId; each save replaces the previous one.
		editor.putString("transactionId", transactionId);
		editor.commit();
	}

	//取transactionId
	public static String GettransactionId(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("transactionId", ctx.MODE_PRIVATE);
		// Returns "" until SaveTransactionId has run.
		String transactionId = preference.getString("transactionId", "");
		return transactionId;
	}

	//保存系统升级
	public static void SaveSysString(Context ctx,String version,String path)
	{
		SharedPreferences sp = ctx.getSharedPreferences("sys", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// version and path share one commit in the "sys" file, so they are updated together.
		editor.putString("version", version);
		editor.putString("path", path);
		editor.commit();

	}
	//取系统升级信息
	public static String[] GetSysString(Context ctx) {
		SharedPreferences getdata = ctx.getSharedPreferences("sys", ctx.MODE_PRIVATE);
		// version falls back to "0" rather than "", so it parses as a number even before the first
		// save, where "" would not; path falls back to "".
		return new String[]{getdata.getString("version", "0"),getdata.getString("path", "")};
	}

	//保存地理位置
	public static void SaveLatitudeAndLongitude(Context ctx,String longitude,String latitude)
	{
		SharedPreferences sp = ctx.getSharedPreferences("LatitudeAndLongitude", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Takes longitude before latitude, and GetLatitudeAndLongitude returns them in that order
		// at indices 0 and 1.
		editor.putString("longitude", longitude);
		editor.putString("latitude", latitude);
		editor.commit();

	}
	//取地理位置
	public static String[] GetLatitudeAndLongitude(Context ctx) {
		SharedPreferences getdata = ctx.getSharedPreferences("LatitudeAndLongitude", ctx.MODE_PRIVATE);
		// A key never saved falls back to a fixed non-empty coordinate string, so before the first
		// save callers still get two values.
		return new String[]{getdata.getString("longitude", "116.38878402198795"),getdata.getString("latitude", "39.906949224052454")};
	}

	//存headImg
	public static void SaveheadImg(Context ctx,String headImgstr)
	{
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// headImg, UserName, UserAddr and UserPhone share the "userdata" file under separate keys;
		// each save commits only its own key and leaves the other three untouched.
		editor.putString("headImg", headImgstr);
		editor.commit();
	}

	//取headImg
	public static String GetheadImg(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		// Returns "" until SaveheadImg has run.
		String headImg = preference.getString("headImg", "");
		return headImg;
	}

	public static void SaveUserName(Context ctx,String UserName)
	{
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Shares the "userdata" file with the head image, address and phone keys.
		editor.putString("UserName", UserName);
		editor.commit();
	}

	public static String GetUserName(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		// Returns "" until SaveUserName has run.
		String UserName = preference.getString("UserName", "");
		return UserName;
	}

	//存UserAddr
	public static void SaveUserAddr(Context ctx,String UserAddr)
	{
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Commits only UserAddr; the other "userdata" keys keep their values.
		editor.putString("UserAddr", UserAddr);
		editor.commit();
	}

	//取UserAddr
	public static String GetUserAddr(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		// Returns "" until SaveUserAddr has run.
		String UserAddr = preference.getString("UserAddr", "");
		return UserAddr;
	}

	//存UserPhone
	public static void SaveUserPhone(Context ctx,String UserPhone)
	{
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Commits only UserPhone; the other "userdata" keys keep their values.
		editor.putString("UserPhone", UserPhone);
		editor.commit();
	}

	//取UserPhone
	public static String GetUserPhone(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("userdata", ctx.MODE_PRIVATE);
		// Returns "" until SaveUserPhone has run.
		String UserPhone = preference.getString("UserPhone", "");
		return UserPhone;
	}

	//存smartLinkSoftwareVersion
	public static void saveDevicesmartLinkSoftwareVersion(Context ctx,String smartLinkSoftwareVersion)
	{
		// This pair and the next four, through eProtocolVer, each use a file named after its
		// single key, so these device values are stored apart from one another.
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkSoftwareVersion", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
		editor.commit();
	}

	//取smartLinkSoftwareVersion
	public static String getDevicesmartLinkSoftwareVersion(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkSoftwareVersion", ctx.MODE_PRIVATE);
		// Returns "" until the matching save has run.
		String smartLinkSoftwareVersion = preference.getString("smartLinkSoftwareVersion", "");
		return smartLinkSoftwareVersion;
	}
	//存smartLinkHardwareVersion
	public static void saveDevicesmartLinkHardwareVersion(Context ctx,String smartLinkHardwareVersion)
	{
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkHardwareVersion", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value with each save.
		editor.putString("smartLinkHardwareVersion", smartLinkHardwareVersion);
		editor.commit();
	}

	//取smartLinkHardwareVersion
	public static String getDevicesmartLinkHardwareVersion(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkHardwareVersion", ctx.MODE_PRIVATE);
		// Returns "" until the matching save has run.
		String smartLinkHardwareVersion = preference.getString("smartLinkHardwareVersion", "");
		return smartLinkHardwareVersion;
	}

	//存smartLinkPlatform
	public static void saveDevicesmartLinkPlatform(Context ctx,String smartLinkPlatform)
	{
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkPlatform", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value with each save.
		editor.putString("smartLinkPlatform", smartLinkPlatform);
		editor.commit();
	}

	//取smartLinkPlatform
	public static String getDevicesmartLinkPlatform(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkPlatform", ctx.MODE_PRIVATE);
		// Returns "" until the matching save has run.
		String smartLinkPlatform = preference.getString("smartLinkPlatform", "");
		return smartLinkPlatform;
	}
	//存smartLinkDevfileVersion
	public static void saveDevicesmartLinkDevfileVersion(Context ctx,String smartLinkDevfileVersion)
	{
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkDevfileVersion", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value with each save.
		editor.putString("smartLinkDevfileVersion", smartLinkDevfileVersion);
		editor.commit();
	}

	//取smartLinkDevfileVersion
	public static String getDevicesmartLinkDevfileVersion(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("smartLinkDevfileVersion", ctx.MODE_PRIVATE);
		// Returns "" until the matching save has run.
		String smartLinkDevfileVersion = preference.getString("smartLinkDevfileVersion", "");
		return smartLinkDevfileVersion;
	}

	//存eProtocolVer
	public static void saveDeviceeProtocolVer(Context ctx,String eProtocolVer)
	{
		SharedPreferences preference = ctx.getSharedPreferences("eProtocolVer", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value with each save.
		editor.putString("eProtocolVer", eProtocolVer);
		editor.commit();
	}

	//取eProtocolVer
	public static String getDeviceeProtocolVer(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("eProtocolVer", ctx.MODE_PRIVATE);
		// Returns "" until the matching save has run.
		String eProtocolVer = preference.getString("eProtocolVer", "");
		return eProtocolVer;
	}

	//保存appAdapterUri
	public static void saveAppAdapterUri(Context ctx,String uri)
	{
		SharedPreferences preference = ctx.getSharedPreferences("appAdapter", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Stores the whole string under the key "uri"; it is split into parts only when read.
		editor.putString("uri", uri);
		editor.commit();
	}

	//取appAdapterUri
	public static String[] getAppAdapterUri(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("appAdapter", ctx.MODE_PRIVATE);
		String uri = preference.getString("uri", "");
		// split drops trailing empty parts: "a:b" gives ["a", "b"], "a:b:" also gives ["a", "b"],
		// and the "" fallback gives a one-element array [""], so callers can't rely on a second
		// element.
		return uri.split(":");
	}

	//存typeIdentifier
	public static void saveTypeIdentifier(Context ctx,String typeIdentifier)
	{
		SharedPreferences preference = ctx.getSharedPreferences("typeIdentifier", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value with each save.
		editor.putString("typeIdentifier", typeIdentifier);
		editor.commit();
	}

	//取typeIdentifier
	public static String getTypeIdentifier(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("typeIdentifier", ctx.MODE_PRIVATE);
		// Returns "" until saveTypeIdentifier has run.
		String typeIdentifier = preference.getString("typeIdentifier", "");
		return typeIdentifier;
	}

	//存deviceType
	public static void saveDeviceType(Context ctx,String deviceType)
	{
		// Unlike the single-value pairs above, the file is named "type" while the key is
		// "deviceType"; getDeviceType must use both the same way.
		SharedPreferences preference = ctx.getSharedPreferences("type", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("deviceType", deviceType);
		editor.commit();
	}

	//取deviceType
	public static String getDeviceType(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("type", ctx.MODE_PRIVATE);
		// Returns "" until saveDeviceType has run.
		String deviceType = preference.getString("deviceType", "");
		return deviceType;
	}
	//存clientId
	public static void saveClientId(Context ctx,String clientId)
	{
		SharedPreferences preference = ctx.getSharedPreferences("clientId", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Stores the value as given, whatever its length; the length check happens only in
		// getClientId.
		editor.putString("clientId", clientId);
		editor.commit();
	}

	//取clientId，格式不符时使用默认值
	public static String getClientId(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("clientId", ctx.MODE_PRIVATE);
		String clientId = preference.getString("clientId", "");
		// A missing id reads as "" with length 0 and is replaced, as is any id whose device-id
		// part is not 15 characters, e.g. "null-" plus 12 MAC characters is 17 long.
		if(clientId.length()!=28)
		{
			// 15 zeros, a hyphen and 12 zeros make 28 characters, the same shape CreateClientId
			// builds.
			clientId="000000000000000-000000000000";
		}
		return clientId;
	}

	//保存notificationtext
	public static void saveNotificationtext(Context ctx,String notificationtext)
	{
		SharedPreferences preference = ctx.getSharedPreferences("notificationtext", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous text; only the last one saved is kept.
		editor.putString("notificationtext", notificationtext);
		editor.commit();
	}

	//取notificationtext
	public static String getNotificationtext(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("notificationtext", ctx.MODE_PRIVATE);
		// Returns "" until saveNotificationtext has run.
		String notificationtext = preference.getString("notificationtext", "");

		return notificationtext;
	}

	//保存update
	public static void saveUpdate(Context ctx,String update)
	{
		SharedPreferences preference = ctx.getSharedPreferences("update", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites the previous value with each save.
		editor.putString("update", update);
		editor.commit();
	}

	//取update
	public static String getUpdate(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("update", ctx.MODE_PRIVATE);
		// Falls back to the literal "update" rather than "", so before the first save callers read
		// the same value as after saveUpdate(ctx, "update").
		return preference.getString("update", "update");
	}

	//保存location
	public static void savelocationdate(Context ctx,String locationdate)
	{
		SharedPreferences preference = ctx.getSharedPreferences("location", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// The parameter locationdate is stored under the key "location".
		editor.putString("location", locationdate);
		editor.commit();
	}

	//取location
	public static String getlocationdate(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("location", ctx.MODE_PRIVATE);
		// Falls back to the literal "nolocation", so callers can test for it to learn that no
		// location was saved, unless that same literal was itself saved.
		return preference.getString("location", "nolocation");
	}

}
