/*
 * Fetches a user's profile by login name or id, stores name, phone, address and head image in
 * preferences, and writes the decoded head image to storage. It then starts the user-device
 * request for the same id. If the body or the nested user/userProfile objects cannot be read, the
 * three text fields are cleared and the device request still runs. A parsed response whose retCode
 * is not "00000" stores nothing and starts no device request.
 */
package com.lorverex.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lorverex.util.SaveOrTakePhotos;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierUsersUidClient 
{
	private static String baseUrl = "http://api.example:6000/commonapp";
	public static void SignUpPost(final Context context, final String LoginNameOrLoginId, String idType)
	{
		// accType is fixed at 99, while idType is copied into the query string as given.
		String url = baseUrl + "/users/" + LoginNameOrLoginId + "?accType=99&idType=" +idType;
		
		// This final copy lets the callback pass the same id on to the device request.
		final String userId = LoginNameOrLoginId;
		
		JSONObject params = new JSONObject();
		try {
			params.put("", "");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		connection.get(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String error) {
				try {
				JSONObject jsonObject = new JSONObject(result);
				if((jsonObject.get("retCode").toString()).equals("00000"))
				{
					JSONObject userProfile = jsonObject.getJSONObject("user").getJSONObject("userProfile");
					String name = null;
					String telephone = null;
					String address = null;
					String headImg = null;
					try{
						// With a null fallback, an absent key leaves the variable null rather than
						// an empty string.
						name = userProfile.optString("name", null);
						telephone = userProfile.optString("telephone", null);
						address = userProfile.optString("address", null);
						headImg = userProfile.optString("headImg", null);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					// Each field is saved as read and then overwritten with "" when it is null or
					// empty, so the stored value ends up either non-empty or "".
					SharedPreferencesUtil.SaveUserName(context, name);		
					if(name == null || name.length() == 0){
						SharedPreferencesUtil.SaveUserName(context, "");
					}
					SharedPreferencesUtil.SaveUserPhone(context, telephone);
					if(telephone == null || telephone.length() == 0){
						SharedPreferencesUtil.SaveUserPhone(context, "");
					}
					SharedPreferencesUtil.SaveUserAddr(context, address);
					if(address == null || address.length() == 0){
						SharedPreferencesUtil.SaveUserAddr(context, "");
					}
					// The head image string is saved as received, which can be null.
					SharedPreferencesUtil.SaveheadImg(context, headImg);
					// A null or undecodable string gives a null Bitmap, which is still handed on
					// to be saved under the loginID held in preferences.
					Bitmap photo = HaierWaterPurifierUsersUidClient.stringtoBitmap(headImg);
					getImageToView(photo, SharedPreferencesUtil.GetOneString(context, "loginID"));
					// Reached only when retCode is "00000" and userProfile was found.
					HaierWaterPurifierGetUserDeviceClient.SignUpPost(context, userId, null, null);	
				}
			} catch (JSONException e) {
				// Clears the three text fields without touching the stored head image.
				SharedPreferencesUtil.SaveUserName(context, "");
				SharedPreferencesUtil.SaveUserPhone(context, "");
				SharedPreferencesUtil.SaveUserAddr(context, "");
				e.printStackTrace();
				HaierWaterPurifierGetUserDeviceClient.SignUpPost(context, userId, null, null);
			}
			}
		},SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
	
	/**
	 * Base64-decodes the string, then decodes the bytes as an image. Any exception, including one
	 * caused by a null input, is printed and yields null.
	 */
	protected static Bitmap stringtoBitmap(String string) {   
        Bitmap bitmap = null;   
        try {   
            byte[] bitmapArray;   
            bitmapArray = Base64.decode(string, Base64.DEFAULT);   
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);   
        } catch (Exception e) {   
            e.printStackTrace();   
        }   
        return bitmap;   
   } 
	/**
	 * Saves the bitmap under the given name; any exception from the save is printed and dropped,
	 * so the callback carries on.
	 */
	private static void getImageToView(Bitmap photo,String PhoneNum){
		try {
			SaveOrTakePhotos.saveMyBitmap(PhoneNum,photo);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
}
