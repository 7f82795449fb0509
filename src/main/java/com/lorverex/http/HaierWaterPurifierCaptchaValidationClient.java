/*
 * Verifies a registration code by posting to a path built from the code uvc. The body holds the
 * login name, fixed validate type, scene and account type values and the stored transactionId. A
 * retCode of 00000 shows a success dialog; any other code or a parse error shows a failure dialog.
 * Confirming success saves the login state, login id, password and guide flag, then opens
 * ScreenSplash from the calling Zhuce4 and finishes it. Login name and password are kept in static
 * fields from the request until that confirm click.
 */
package com.lorverex.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorverex.haierwater.ScreenSplash;
import com.lorverex.haierwater.Zhuce4;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierCaptchaValidationClient {
	private static String baseUrl = "http://uhome.haier.net:6000/commonapp";
	/**
	 * Set on each SignUpPost and read only in dialog1's confirm handler, so they hold the most
	 * recent request.
	 */
	private static String loginNamestr=null;
	private static String pwdstr=null;
	public static void SignUpPost (final Context context, String loginName,String pwd,String uvc){
		loginNamestr=loginName;
		pwdstr=pwd;
		String url = baseUrl + "/uvcs/" + uvc + "/verify";
		JSONObject params = new JSONObject();
		
		try {
			params.put("loginName", loginName);
			params.put("validateType", "1");
			params.put("validateScene", "1");
			params.put("transactionId", SharedPreferencesUtil.GettransactionId(context));
			params.put("accType", "99");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
		hw.post (url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			@Override
			public void callBack(String result, String headers) {
				try {
					String message;
					JSONObject object = new JSONObject(result);
					String retCode = object.get("retCode").toString();
					if(retCode.equals("00000")){
						message="注册成功";
						dialog1(context,message);
					}else{
						message="注册失败";
						dialog2(context, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that is not valid JSON is reported to the user as a failed
					// registration.
					dialog2(context, "注册失败");
				}
			}
		}, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
	protected static void dialog1(final Context context, String message) {//注册成功的弹框
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SharedPreferencesUtil.SaveOneString(context, "name0", "用户已登录");
				SharedPreferencesUtil.SaveOneString(context, "loginID", loginNamestr);
				SharedPreferencesUtil.SaveOneString(context, "pwd", pwdstr);
				SharedPreferencesUtil.SaveGuideString(context);
				// The cast requires the dialog's context to be a Zhuce4, as the one passed from
				// Zhuce4's complete button is.
				Zhuce4 zhuce4=(Zhuce4) context;
				Intent intent = new Intent();
				intent.setClass( zhuce4 ,ScreenSplash.class);
				zhuce4.startActivity(intent);				
				zhuce4.finish();
			}
		});
		// Cancelling only closes the dialog; nothing is saved and the user stays on the code
		// screen.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	protected static void dialog2(final Context context, String message) {//失败的弹框
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		// Here the passed text becomes the title and the fixed prompt becomes the message, the
		// reverse of dialog1.
		builder.setMessage("温馨提示");
		builder.setTitle(message);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
