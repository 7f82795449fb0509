/*
 * Registers a new account from a mobile number and password. SignUpPost builds a nested JSON body,
 * posts it with the stored access token and client id, and turns the server's retCode into a
 * toast. On success, or on the not-yet-activated code, it calls getMoveActivity, which reads the
 * mobile and password that SignUpPost left in static fields. SignUpPost must therefore run first,
 * and a second registration started before the reply arrives overwrites them. The context must be
 * a Zhuce2 activity for that move to work.
 */
package com.lorverex.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorverex.constant.Constant;
import com.lorverex.haierwater.Zhuce2;
import com.lorverex.haierwater.Zhuce4;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierClient {
	private static String baseUrl = "http://service.example:6000/commonapp";
	private static String passwordstr = null;
	private static String mobilestr = null;
    
	public static void SignUpPost(final Context context, final String password, final String mobile){
    	String url = baseUrl+"/users/register";
    	// Kept in static fields because getMoveActivity reads them here instead of taking them as
    	// arguments.
    	passwordstr = password;
    	mobilestr = mobile;
    	
    	JSONObject params = new JSONObject();
		try {
			JSONObject userBase = new JSONObject();
	    	userBase.put("loginName", "");
	    	userBase.put("email", "");
	    	userBase.put("mobile", mobile);
	    	userBase.put("accType", "99");
	    	
	    	JSONObject userProfile = new JSONObject();
	    	userProfile.put("name", "name");
	    	userProfile.put("telephone", "王二小");
	    	userProfile.put("address", "nickName");
	    	userProfile.put("headImg", "");
	    	
	    	JSONObject user = new JSONObject();
	    	user.put("userBase", userBase);
	    	user.put("userProfile", null);
	    	
	    	params.put("user", user);
	    	params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url,params,new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result,String second) {
				// The close-dialog broadcast goes out before any branch, so the registration
				// dialog closes on every outcome, including the "fail" result.
				BroadUtil.sendCloseRegDialog(context);
				// A literal "fail" result is handled as a failed request; any other result is
				// parsed as JSON.
				if(result.equals("fail")){
					Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject jb = new JSONObject(result);
						if(jb.get("retCode").toString().equals("00000")){
							getMoveActivity(context,"验证码短信已经发送");
						}else if(jb.get("retCode").toString().equals("22115")){
							Constant.isCountingActive=false;
							getMoveActivity(context,"该用户未激活，请点击重新发送，重新获取激活码");
						}else if(jb.get("retCode").toString().equals("22105")){
							Toast.makeText(context, "该用户已注册并激活", Toast.LENGTH_LONG).show();
						}else if(jb.get("retCode").toString().equals("22100")){
							Toast.makeText(context, "账号密码格式有误，请重新输入",Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
				}
			}
		},SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}
	/**
	 * Shows the toast, then opens Zhuce4 with the saved mobile as "phonestr" and the password as
	 * "pwdstr", and finishes the Zhuce2 screen so Back does not return to it.
	 */
	protected static void getMoveActivity(Context context, String toastMsg) {
		Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
		Zhuce2 fromActivity = (Zhuce2)context;
		Intent intent = new Intent();
		intent.setClass(fromActivity, Zhuce4.class);
		Bundle bundle = new Bundle();
		bundle.putString("phonestr",mobilestr);
		bundle.putString("pwdstr", passwordstr);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
		fromActivity.finish();
	}
}
