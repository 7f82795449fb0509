/*
 * Sends a caller-built attribute list to a device as one operation under the callback's group
 * name, then reports the result through onTaskFinish.
 */
package com.lorverex.sdk.task;

import android.os.AsyncTask;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;

public class SendGroupCommandTask extends
		AsyncTask<ArrayList<uSDKDeviceAttribute>, Integer, uSDKErrorConst> {
	public static final String TAG = "USDK";

	private uSDKDevice mUsdkDevice;

	private CommandCallBack mCallBack;

	public SendGroupCommandTask(uSDKDevice device, CommandCallBack callBack) {
		this.mUsdkDevice = device;
		this.mCallBack = callBack;
	}

	@Override
	protected uSDKErrorConst doInBackground(ArrayList<uSDKDeviceAttribute>... params) {
		// Only the first list given to execute is sent; any further lists are ignored, and calling
		// with none throws.
		return mUsdkDevice.execDeviceOperation(params[0], 1000, mCallBack.groupName);
	}

	@Override
	protected void onPostExecute(uSDKErrorConst result) {
		super.onPostExecute(result);
		mCallBack.onTaskFinish(result);
	}
}
