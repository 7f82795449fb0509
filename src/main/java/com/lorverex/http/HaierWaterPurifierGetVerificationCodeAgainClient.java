/*
 * Requests a verification code for an account. SignUpPost posts the login name, the target number,
 * the scene and fixed type values, and stores the number and page code in static fields that its
 * callback reads. On retCode "00000" it saves the returned transactionId. With page code "2" it
 * then moves from Wangjimima1 to Wangjimima2 carrying the number; otherwise it only shows a toast.
 * Account-not-found and other replies show error toasts.
 */
package com.lorverex.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorverex.haierwater.Wangjimima1;
import com.lorverex.haierwater.Wangjimima2;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//发送激活验证码
public class HaierWaterPurifierGetVerificationCodeAgainClient {
	private static String baseUrl = "http://service.example:6000/commonapp";
	private static String sendTostr = null;
	private static String pageCodestr = null;
	/**
	 * 	
	 * @param context 当前上下文环境	 
	 * @param sendTo 手机号
	 * @param validateScene 验证场景
	 * @param pageCode 判断页面 2找回密码界面
	 */
	public static void SignUpPost(final Context context,final String sendTo,String validateScene,String pageCode){
		// These static copies are read when the reply arrives, so a second call made before then
		// changes which page logic the first reply follows.
		pageCodestr = pageCode;
    	sendTostr = sendTo; 
    	String url = baseUrl+"/uvcs";
    	
    	JSONObject params = new JSONObject();
    	
		try {
	    	params.put("loginName", sendTo);
	    	params.put("validateType", "1");
	    	params.put("validateScene", validateScene);
	    	params.put("sendTo", sendTo);
	    	params.put("accType", "99");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener(){
			public void callBack(String result,String second) {
				// Sent before parsing, so the dialog closes on every reply.
				BroadUtil.sendCloseWangjimimaDialog(context);
				try {
					JSONObject jb = new JSONObject(result);
					if(jb.get("retCode").toString().equals("00000")){
						// Saved before the page-code branches, so it is stored whether or not the
						// screen changes.
						SharedPreferencesUtil.SaveTransactionId(context, jb.get("transactionId").toString());
						String toastMsg = "重新获得验证码";
						
						// Page code "2" casts the context to Wangjimima1, so callers passing "2"
						// must be that activity.
						if (pageCodestr.equals("2")) {//找回密码界面：验证码发送成功后跳转到验证码输入界面
							Wangjimima1 activity = (Wangjimima1)context;
							Intent intent=new Intent();
							intent.setClass(activity, Wangjimima2.class);
							Bundle bundle=new Bundle();
							bundle.putString("phonestr",sendTostr);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.finish();
							Toast.makeText(context, "已发送验证码", Toast.LENGTH_SHORT).show();
						} 
						if(!pageCodestr.equals("2")){ //发送成功重新获取验证码 找回密码界面不算
							Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
						}
					}else if(jb.get("retCode").toString().equals("22101")){
						Toast.makeText(context, "账号不存在", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "重新获得激活码失败", Toast.LENGTH_SHORT).show();
					}
						
				} catch (JSONException e) {
					Toast.makeText(context, "重新获得激活码失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
			}
		},SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}
	
}
