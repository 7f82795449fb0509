/*
 * Sets a new password for a login name with a POST to the resetPwd endpoint, sending the
 * transactionId saved in preferences. The calling context must be a Wangjimima3 activity. On
 * success it shows a toast, broadcasts success, opens Zhuce1 and finishes. A parsed non-"00000"
 * retCode broadcasts failure and shows a dialog leading back to Wangjimima1. A "fail" result or an
 * unreadable body only broadcasts failure.
 */
package com.lorverex.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lorverex.haierwater.Wangjimima1;
import com.lorverex.haierwater.Wangjimima3;
import com.lorverex.haierwater.Zhuce1;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//重置用户密码 
public class ResetUserPasswordClient 
{
	private static String baseUrl = "http://api.example:6000/commonapp";
	/**
	 * Set on every call and read straight away when the request is built, so all calls share these
	 * two fields.
	 */
	private static String loginNamestr = null;
	private static String pwdstr = null;
	public static void SignUpPost(final Context context, String loginName, String pwd, String uvc)
	{
		loginNamestr = loginName;
		pwdstr = pwd;
		// The login name goes into the path, and the new password travels in the JSON body with
		// accType fixed at 99.
		String url = baseUrl + "/users/" + loginNamestr + "/resetPwd";
		
		JSONObject params = new JSONObject();
		try {
			params.put("newPassword", pwdstr);
			params.put("transactionId", SharedPreferencesUtil.GettransactionId(context));
			params.put("accType", "99");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		connection.post(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String error) {
				if(result.equals("fail"))
				{
					BroadUtil.sendModifyPswFailed(context);
				}
				else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						if((jsonObject.get("retCode").toString()).equals("00000"))
						{
							Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
							// The success broadcast goes out before the activity starts Zhuce1 and
							// finishes.
							BroadUtil.sendModifyPswSuccess(context);
							// Needs a Wangjimima3 context; a ClassCastException here escapes the
							// JSONException handler.
							Wangjimima3 myactivity = (Wangjimima3)context;
							Intent intent = new Intent();
							intent.setClass(myactivity, Zhuce1.class);
							myactivity.startActivity(intent);
							myactivity.finish();
						}
						else
						{
							BroadUtil.sendModifyPswFailed(context);
							// Only this failure branch shows a dialog; the other failure paths
							// rely on the broadcast alone.
							dialog2(context, "密码重置失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						BroadUtil.sendModifyPswFailed(context);
					}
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
	 * The passed message becomes the title. The single button dismisses the dialog, then leaves
	 * Wangjimima3 for Wangjimima1, so the context must be a Wangjimima3.
	 */
	protected static void dialog2(final Context context,String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("温馨提示");
		builder.setTitle(message);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Wangjimima3 myactivity = (Wangjimima3)context;
						Intent intent = new Intent();
						intent.setClass(myactivity, Wangjimima1.class);
						myactivity.startActivity(intent);
						myactivity.finish();
					}	
				});
		builder.create().show();
		
	}
}
