/*
 * Wraps each app event in an Intent whose action string names the event, and sends it with
 * Context.sendBroadcast, carrying any data as string or boolean extras. Each method builds a fresh
 * Intent, so calls share no state and may come in any order. Receivers must register for the same
 * action string, or for the AlarmService or ElementManagementActivity constant where one is used.
 * They must also read extras under the keys set here, which do not always match the parameter
 * names.
 */
package com.lorverex.notification.service;

import android.content.Context;
import android.content.Intent;

import com.lorverex.haierwater.ElementManagementActivity;

/**
 * 广播工具类
 */
public class BroadUtil {
	/**
	 * 配置
	 */
	public static void sendConfigBroad(Context context, String ssid, String pwd) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkconfig");
		// Limiting the Intent to this app's package keeps the Wi-Fi name and password from
		// reaching receivers in other packages; only this method and sendRomoteLogin set a
		// package, and the rest go to any receiver registered for their action.
		intent.setPackage(context.getPackageName());
		intent.putExtra("ssid", ssid);
		intent.putExtra("pwd", pwd);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送确认广播
	 */
	public static void sendConfirmBroad(Context context) {
		// Sent with no package and no extras, so it reaches any receiver registered for this
		// action.
		Intent intent = new Intent("com.lorverex.haierwater.usdkconfig_confirm");
		context.sendBroadcast(intent);
	}

	/**
	 * 发送订阅成功广播
	 */
	public static void sendSubcribeOk(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.usdksubcribe");
		context.sendBroadcast(intent);
	}

	/**
	 * 发送准备就绪广播
	 */
	public static void sendReadyToWork(Context context) {
		// The action is taken from AlarmService, so the sender and any receiver filtering on that
		// constant share one string; changing the constant changes both ends.
		Intent intent = new Intent(AlarmService.READYTOWORK);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送滤芯信息广播
	 */
	public static void sendFilterElement(Context context,
			String filterelement, String filterelement_after,
			String filter_total, String filter_health) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkfilterelement");
		// The first value goes under the key "filter", not "filterelement"; the other three keys
		// repeat their parameter names.
		intent.putExtra("filter", filterelement);
		intent.putExtra("filterelement_after", filterelement_after);
		intent.putExtra("filter_total", filter_total);
		intent.putExtra("filter_health", filter_health);
		context.sendBroadcast(intent);
	}

	/**
	 * Sends the five filters' remaining percentages; the keys keep their spelling.
	 */
	public static void sendFilterAttr(Context context,
			String perliminary, String adsorbent,
			String refined, String antiosmosis,
			String taste) {
		// Each key is the parameter name plus "_filter", so a receiver must add that suffix when
		// reading them.
		Intent intent = new Intent(ElementManagementActivity.ELEMENTATTR);
		intent.putExtra("perliminary_filter", perliminary);
		intent.putExtra("adsorbent_filter", adsorbent);
		intent.putExtra("refined_filter", refined);
		intent.putExtra("antiosmosis_filter", antiosmosis);
		intent.putExtra("taste_filter", taste);
		context.sendBroadcast(intent);
	}

	/**
	 * 停止铃声广播
	 */
	public static void sendStopAlarm(Context context) {
		Intent intent = new Intent(AlarmService.STOPALARM);
		context.sendBroadcast(intent);
	}

	/**
	 * Passes a device's mac, type, online state, smart-link data and a token to receivers in this
	 * app's package only.
	 */
	public static void sendRomoteLogin(Context context, String mac,
			String typeId, boolean status, String smartLinkSoftwareVersion,
			String smartLinkPlatform, String token) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkremotelogin");
		intent.setPackage(context.getPackageName());
		intent.putExtra("mac", mac);
		intent.putExtra("typeId", typeId);
		// Keys differ from parameters here: status goes under "onLine" and
		// smartLinkSoftwareVersion goes under "smartLinkVersion"; onLine is a boolean extra, and
		// the rest are strings.
		intent.putExtra("onLine", status);
		intent.putExtra("smartLinkVersion", smartLinkSoftwareVersion);
		intent.putExtra("smartLinkPlatform", smartLinkPlatform);
		intent.putExtra("token", token);
		context.sendBroadcast(intent);
	}

	/**
	 * 授权广播
	 */
	public static void sendHolding(Context context) {
		// HOLDING and CANCELHOLDING come from AlarmService, while the success and failure outcomes
		// below use literal action strings instead.
		Intent intent = new Intent(AlarmService.HOLDING);
		context.sendBroadcast(intent);
	}

	/**
	 * 取消授权广播
	 */
	public static void sendCancelHolding(Context context) {
		Intent intent = new Intent(AlarmService.CANCELHOLDING);
		context.sendBroadcast(intent);
	}

	/**
	 * 退订广播
	 */
	public static void sendUnsubcribeDevice(Context mContext) {
		Intent intent = new Intent("com.lorverex.haierwater.usdksendunsubcribe");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送天气的广播
	 */
	public static void sendWeathInfo(Context mContext, String temp,
			String weather, String location) {
		Intent intent = new Intent("com.lorverex.haierwater.weatherInfo");
		// Temperature, weather and location are all passed as strings; the "location" key is the
		// same one sendChangeLocation uses under a different action.
		intent.putExtra("temp", temp);
		intent.putExtra("weather", weather);
		intent.putExtra("location", location);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 授权成功的广播
	 */
	public static void sendHoldingSuccess(Context mContext) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkholdingsuccess");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 授权失败的广播
	 */
	public static void sendHoldingFailed(Context mContext) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkholdingfailed");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 取消授权成功的广播
	 */
	public static void sendunHoldingSuccess(Context mContext) {
		Intent intent = new Intent(
				"com.lorverex.haierwater.usdkunholdingsuccess");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 取消授权失败的广播
	 */
	public static void sendunHoldingFailed(Context mContext) {
		Intent intent = new Intent(
				"com.lorverex.haierwater.usdkunholdingfailed");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 授权状态打开
	 */
	public static void sendHoldStatus_On(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkholdon");
		context.sendBroadcast(intent);
	}

	/**
	 * 授权状态关闭
	 */
	public static void sendHoldStatus_Off(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkholdoff");
		context.sendBroadcast(intent);
	}

	/**
	 * 城市发生变化
	 */
	public static void sendChangeLocation(Context context,
			String newLocationCtiy) {
		Intent intent = new Intent("com.lorverex.haierwater.locationchanged");
		intent.putExtra("location", newLocationCtiy);
		context.sendBroadcast(intent);
	}

	/**
	 * 关闭配置成功的dialog
	 */
	public static void sendClosePeizhichenggong(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.usdkclosedialog");
		context.sendBroadcast(intent);
	}

	/**
	 * 关闭配置失败的dialog
	 */
	public static void sendClosePeizhichenggong_Failed(Context context) {
		Intent intent = new Intent(
				"com.lorverex.haierwater.peizhichenggongfailed");
		context.sendBroadcast(intent);
	}

	/**
	 * 检测结果广播
	 */
	public static void sendCheckupResult(Context context, String newVersionCode) {
		Intent intent = new Intent("com.lorverex.haierwater.remoteversioncode");
		// The remote version code is sent as text under "remoteVersionCode"; a failed check goes
		// out separately through sendCheckupFailed, with no extras.
		intent.putExtra("remoteVersionCode", newVersionCode);
		context.sendBroadcast(intent);
	}

	/**
	 * 检测结果为失败广播
	 */
	public static void sendCheckupFailed(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.checkupfailed");
		context.sendBroadcast(intent);
	}

	/**
	 * 发送社区信息的广播
	 * 
	 */
	public static void sendCommunity(Context context, String community,
			String tdsVal) {
		Intent intent = new Intent("com.lorverex.haierwater.communityinfo");

		intent.putExtra("community", community);
		// The tdsVal parameter goes under the key "tds".
		intent.putExtra("tds", tdsVal);
		context.sendBroadcast(intent);
	}

	/**
	 * 关闭注册dialog
	 */
	public static void sendCloseRegDialog(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.closeregdialog");
		context.sendBroadcast(intent);
	}

	/**
	 * 发送当前tds数
	 * 
	 */
	public static void sendTdsCount(Context context, String tds_val) {
		Intent intent = new Intent("com.lorverex.haierwater.tdscount");
		// Here the TDS value uses the key "count", unlike the "tds" key in sendCommunity.
		intent.putExtra("count", tds_val);
		context.sendBroadcast(intent);
	}

	/**
	 * 关闭找回密码dialog
	 */
	public static void sendCloseWangjimimaDialog(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.wangjimimadialog");
		context.sendBroadcast(intent);
	}

	/**
	 * 关闭注销dialog
	 */
	public static void sendCloseUnregisterDialog(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.unregisterdialog");
		context.sendBroadcast(intent);
	}

	/**
	 * 注销成功通知
	 */
	public static void sendUnregisterSuccess(Context context) {
		Intent intent = new Intent("com.lorverex.haierwater.unregistersuccess");
		context.sendBroadcast(intent);
	}

	/**
	 * 解绑成功
	 */
	public static void sendUnbindSuccess(Context mContext) {
		// Success and failure for unbinding, password change and fetching user devices are
		// separate actions with no extras, so a receiver tells them apart only by action.
		Intent intent = new Intent("com.lorverex.haierwater.unbindsuccess");
		mContext.sendBroadcast(intent);

	}

	/**
	 * 解绑失败
	 */
	public static void sendUnbindFailed(Context mContext) {
		Intent intent = new Intent("com.lorverex.haierwater.unbindfailed");
		mContext.sendBroadcast(intent);

	}

	/**
	 * 修改密码成功
	 */
	public static void sendModifyPswSuccess(Context mContext) {
		Intent intent = new Intent("com.lorverex.haierwater.modifypswsuccess");
		mContext.sendBroadcast(intent);

	}

	/**
	 * 修改密码失败
	 */
	public static void sendModifyPswFailed(Context mContext) {
		Intent intent = new Intent("com.lorverex.haierwater.modifypswfailed");
		mContext.sendBroadcast(intent);

	}

	/**
	 * 获取用户设备失败
	 */
	public static void sendGetUserDeviceFailed(Context mContext) {
		Intent intent = new Intent(
				"com.lorverex.haierwater.getuserdevicefailed");
		mContext.sendBroadcast(intent);

	}

	/**
	 * 关闭重置密码dialog
	 */
	public static void sendCloseResetPsw2Dialog(Context mContext) {
		// Like the other dialog-closing broadcasts, this carries no extras and sets no package.
		Intent intent = new Intent("com.lorverex.haierwater.resetpsw2dialog");
		mContext.sendBroadcast(intent);

	}
}
