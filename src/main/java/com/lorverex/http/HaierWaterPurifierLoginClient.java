/*
 * Logs a user in by posting the login name, the password and accType "99". On retCode "00000" it
 * stores the token, the user id, the login name, the password and the status text through
 * SharedPreferencesUtil, calls SaveGuideString, and then calls
 * HaierWaterPurifierUsersUidClient.SignUpPost with the user id and "1". On any other outcome it
 * cancels the dialog passed in and shows a toast with the reason.
 */
package com.lorverex.http;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//登录
public class HaierWaterPurifierLoginClient {
	private static String baseUrl = "http://api.example:6000/commonapp";
	public static Context contextSta = null;
	//1 登录界面Zhuce1，2 启动界面ScreenSplash
	public static int idcode = 0;
	/**
	 * A null save argument is stored as false.
	 */
	public static boolean saveboolean = false;
	/**
	 * The static fields are overwritten by each call, so a second login started before the first
	 * reply arrives replaces the dialog that the first reply will cancel.
	 */
	public static AlertDialog dialog = null;
	public static void SignUpPost(final Context context, final String loginName, final String pwd, int idcodeint, Boolean save, AlertDialog mydialog) {
		idcode = idcodeint;
		saveboolean = save != null && save;
		dialog = mydialog;
		String url = baseUrl + "/users/login";
		JSONObject params = new JSONObject();
		try {
			params.put("loginName", loginName);
			params.put("password", pwd);
			params.put("accType", "99");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String second) {
				// This default message is shown when the reply is not JSON, for example "fail".
				String why = "登录失败，请稍后重试";
				try {
					JSONObject jb = new JSONObject(result);
					if (jb.get("retCode").toString().equals("00000")) {
						String userId = jb.getString("userId");
						SharedPreferencesUtil.SaveAccessToken(context, jb.getString("accessToken"));
						SharedPreferencesUtil.SaveUserId(context, userId);
						SharedPreferencesUtil.SaveOneString(context, "loginID", loginName);
						SharedPreferencesUtil.SaveOneString(context, "pwd", pwd);
						SharedPreferencesUtil.SaveOneString(context, "name0", "用户已登录");
						SharedPreferencesUtil.SaveGuideString(context);
						HaierWaterPurifierUsersUidClient.SignUpPost(context, userId, "1");
						// Returning here skips the dialog cancel and the toast below.
						return;
					}
					// The server's retInfo is shown when present, otherwise the wrong-credentials
					// message.
					why = jb.optString("retInfo", "用户名或密码错误");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (dialog != null) {
					dialog.cancel();
				}
				Toast.makeText(context, why, Toast.LENGTH_LONG).show();
			}
		}, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
