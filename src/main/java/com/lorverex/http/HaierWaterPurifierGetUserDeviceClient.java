/*
 * Runs after login to fetch the user's bound device and pick the home screen. If the reply holds a
 * MAC, the callback saves the MAC, name, brand and model and sets "name3" to 已锁定. Otherwise, or if
 * parsing fails, it clears the MAC and sets 未锁定. It then opens a screen through openHomeFromLogin
 * or openHomeFromSplash, depending on the login client's idcode. Both read "name3" back to choose
 * HomeActivity or LoginIsNotBindingHomeActivity, so "name3" must be saved before they run. Both
 * cast the static context field, not the context passed to SignUpPost.
 */
package com.lorverex.http;

import android.content.Context;
import android.content.Intent;

import com.lorverex.haierwater.HomeActivity;
import com.lorverex.haierwater.LoginIsNotBindingHomeActivity;
import com.lorverex.haierwater.ScreenSplash;
import com.lorverex.haierwater.UnHomeActivity;
import com.lorverex.haierwater.Zhuce1;
import com.lorverex.jsonutil.DeviceEntry;
import com.lorverex.jsonutil.JsonHandler;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierGetUserDeviceClient {
	private static String baseUrl = "http://service.example:6000/commonapp";
    /**
     * Set once, when this class first loads, from the login client's contextSta at that moment;
     * later changes to contextSta are not seen here.
     */
    public static Context context = HaierWaterPurifierLoginClient.contextSta;
	/**
	 * Checked only on the parse-error path, before cancelling the login dialog.
	 */
	public static boolean cancelDiag = true;
	public static void SignUpPost(Context context,String userId,String subType,String specialCode){
		// Only userId varies; type, subType and specialCode go empty, while typeIdentifier and
		// sequenceId are fixed literals.
		String url = baseUrl+"/users/"+userId+"/devices?type="+""+"&subType=" + ""
				+ "&specialCode=" + ""+"&typeIdentifier=" +"101c120024000810220100000046373035573030303000000000000000000000"+"&sequenceId=" +"20140305102633000100";
		JSONObject params = new JSONObject();
		try {
			params.put("", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.get(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result,String mac) {
		    		// On failure no screen opens; two broadcasts report it instead.
		    		if (result.equals("fail")) {      //获取绑定设备失败                                        	
		    			BroadUtil.sendClosePeizhichenggong_Failed(context);
	    	    		BroadUtil.sendGetUserDeviceFailed(context);
		    		} else {
		    			String toastString = "登录成功";
		                DeviceEntry deviceEntry;
						try {
							deviceEntry = JsonHandler.deviceJsonHandler(result);
							// A null or empty MAC counts as no bound device and takes the else
							// branch.
							if (deviceEntry.getMac() != null&& deviceEntry.getMac().length() != 0) {
								// Errors while saving the device details are swallowed, so
								// navigation still goes ahead.
								try {
										SharedPreferencesUtil.SaveDeviceMac(context,
												deviceEntry.getMac());
										SharedPreferencesUtil.SaveOneString(context,"name2","已绑定"+ deviceEntry.getName());
										SharedPreferencesUtil.SaveOneString(context,"name3","已锁定");
										SharedPreferencesUtil.SavechanpinOneString(context,"nicheng", deviceEntry
												.getName());
										SharedPreferencesUtil.SavechanpinOneString(context,"pinpai", deviceEntry
												.getBrand());
										SharedPreferencesUtil.SavechanpinOneString(context,"xinghao", deviceEntry
												.getModel());
								} catch (Exception e) {
								}
                              // idcode 1 takes the Zhuce1 path and 2 the ScreenSplash path; any
                              // other value opens no screen, but the broadcast below still runs.
                              if(HaierWaterPurifierLoginClient.idcode==1) {
                            	  openHomeFromLogin(toastString);
								}
                              if(HaierWaterPurifierLoginClient.idcode==2) {
                            	  openHomeFromSplash(toastString);
								}
  						        // The callback's second argument is overwritten with the entry's
  						        // MAC, which is saved again and sent in the remote-login broadcast
  						        // with the type id, status, module details and current token.
  						        mac=deviceEntry.getMac();
  						        SharedPreferencesUtil.SaveDeviceMac(context, mac);
  								String typeId=deviceEntry.getTypeId();
  								boolean status=deviceEntry.isStatus();
  								String cidSoftwareVersion=deviceEntry.getSmartLinkSoftwareVersion();
  								String smartLinkPlatform=deviceEntry.getSmartLinkPlatform();
  								String accessToken=SharedPreferencesUtil.GetAccessToken(context);
  								BroadUtil.sendRomoteLogin(context, mac, typeId, status, cidSoftwareVersion, smartLinkPlatform, accessToken);
							} else {
                                SharedPreferencesUtil.SaveDeviceMac(context, "");
                                SharedPreferencesUtil.SaveOneString(context,"name3","未锁定");
								String toastString1 = "登录成功";
								if(HaierWaterPurifierLoginClient.idcode==1) {
	                            	  openHomeFromLogin(toastString1);
								}
	                            if(HaierWaterPurifierLoginClient.idcode==2) {
	                            	  openHomeFromSplash(toastString1);
								}
							}
						} catch (Exception e1) {
							SharedPreferencesUtil.SaveDeviceMac(context, "");
							SharedPreferencesUtil.SaveOneString(context,"name3","未锁定");
							e1.printStackTrace();
	                        if(cancelDiag) {                                	  
                                HaierWaterPurifierLoginClient.dialog.cancel();
							}
							String toastString1 = "登录成功";
							if(HaierWaterPurifierLoginClient.idcode==1) {
                          	     openHomeFromLogin(toastString1);
							}
                            if(HaierWaterPurifierLoginClient.idcode==2) {
                           	     openHomeFromSplash(toastString1);
							}
						}
					}
			}
		},SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}
	/**
	 * Saves the login client's saveboolean choice under "jizhumima" and "name0" and finishes any
	 * open UnHomeActivity. It then targets the screen that matches "name3", e.g. 未锁定 gives
	 * LoginIsNotBindingHomeActivity, cancels the login dialog and replaces the Zhuce1 screen.
	 */
	private static void openHomeFromLogin(String toastMsg) {
		Zhuce1 activity=(Zhuce1)context;
        if (HaierWaterPurifierLoginClient.saveboolean) {
	         SharedPreferencesUtil.SaveOneString(context, "jizhumima", "记住密码");
		     SharedPreferencesUtil.SaveOneString(context, "name0", "用户已登录");
        }
        if (!HaierWaterPurifierLoginClient.saveboolean) {
            SharedPreferencesUtil.SaveOneString(context, "jizhumima", "不记住密码");
		    SharedPreferencesUtil.SaveOneString(context, "name0", "用户未登录");
        }
		String bindingState=SharedPreferencesUtil.GetOneString(activity, "name3"); 
		if (MyApplication.isExist(UnHomeActivity.class)) {
			UnHomeActivity.instance.finish();
		}
		Intent intent=new Intent();
		if(bindingState.equals("未锁定")){
		intent.setClass(activity, LoginIsNotBindingHomeActivity.class);
		}
		if(bindingState.equals("已锁定")){
			intent.setClass(activity, HomeActivity.class);
		}
        HaierWaterPurifierLoginClient.dialog.cancel();	
	    activity.startActivity(intent);
	    activity.finish();
	}
	/**
	 * Splash variant: always marks "name0" as logged in, leaves the remember-password key and
	 * login dialog alone, and replaces the ScreenSplash screen with the screen "name3" selects.
	 */
	private static void openHomeFromSplash(String toastMsg) {
		ScreenSplash activity=(ScreenSplash)context;
        String bindingState=SharedPreferencesUtil.GetOneString(activity, "name3");
		SharedPreferencesUtil.SaveOneString(context, "name0", "用户已登录");
		Intent intent=new Intent();
		if(bindingState.equals("已锁定")){
			intent.setClass(activity, HomeActivity.class);
		}
		if(bindingState.equals("未锁定")){
		intent.setClass(activity, LoginIsNotBindingHomeActivity.class);
		}
		activity.startActivity(intent);
		activity.finish(); 
	}
}
