/*
 * Checks a phone validation code with a POST to the code's verify endpoint and moves the
 * Wangjimima flow along. The calling context must be a Wangjimima2 activity. On success it opens
 * Wangjimima3 with the login name in the "phonestr" extra and finishes itself. On any failure it
 * shows a dialog whose button returns to Wangjimima1. The login name is kept in a static field
 * between the request and its callback, so a second call before the first response overwrites it.
 */
package com.lorverex.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorverex.haierwater.Wangjimima1;
import com.lorverex.haierwater.Wangjimima2;
import com.lorverex.haierwater.Wangjimima3;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordCaptchaValidationClient 
{
	private static String baseUrl = "http://api.example:6000/commonapp";
	private static String loginNamestr = null;
	private static String pwdstr = null;
	public static void SignUpPost(final Context context, String loginName, String pwd, String uvc)
	{
		loginNamestr = loginName;
		pwdstr = pwd;
		// The code goes in the path, while the body carries the login name, the transactionId
		// saved earlier in preferences, and fixed type, scene and account values.
		String url = baseUrl + "/uvcs/" + uvc + "/verify";
		
		JSONObject params = new JSONObject();
		try {
			params.put("loginName", loginName);
			params.put("validateType", "1");
			params.put("validateScene", "2");
			params.put("transactionId", SharedPreferencesUtil.GettransactionId(context));
			params.put("accType", "99");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//POST调用
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		connection.post(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String error) {
				// Goes out before any branch, so this close broadcast is sent on success and
				// failure alike.
				BroadUtil.sendCloseResetPsw2Dialog(context);
				if(result.equals("fail"))
				{
					dialog2(context, "手机验证失败");
					return;
				}
				
				//解析结果
				String retCode = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					retCode = jsonObject.get("retCode").toString();
					if (retCode.equals("00000")) {
						// The cast needs a Wangjimima2 context; a ClassCastException here is not
						// caught by the JSONException handler below.
						Wangjimima2 myactivity = (Wangjimima2)context;
						Intent intent = new Intent();
						intent.setClass(myactivity, Wangjimima3.class);
						Bundle bundle = new Bundle();
						bundle.putString("phonestr", loginNamestr);
						intent.putExtras(bundle);
						myactivity.startActivity(intent);
						myactivity.finish();
					}else {
						dialog2(context, "手机验证失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog2(context, "手机验证失败");
				}
			}
		},SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
	
	/**
	 * Shows the message with a fixed title and two buttons, both of which only dismiss the dialog.
	 */
	protected static void dialog1(Context context,String message){
		
		  AlertDialog.Builder builder = new  AlertDialog.Builder(context);
		  builder.setMessage(message);
		  builder.setTitle("温馨提示");
		  builder.setPositiveButton("确认", new  DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
		   dialog.dismiss();
			
		   }
		  });
		  builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		   }
		  });
		  builder.create().show();
		 
	}
	/**
	 * The passed message becomes the title and a fixed string the body. The single button
	 * dismisses the dialog, then leaves Wangjimima2 for Wangjimima1, so the context must be a
	 * Wangjimima2.
	 */
	protected static void dialog2(final Context context,String message){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("温馨提示");
		builder.setTitle(message);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Wangjimima2 myactivity = (Wangjimima2)context;
						Intent intent = new Intent();
						intent.setClass(myactivity, Wangjimima1.class);
						myactivity.startActivity(intent);
						myactivity.finish();
					}	
				});
		builder.create().show();
		
	}
}
