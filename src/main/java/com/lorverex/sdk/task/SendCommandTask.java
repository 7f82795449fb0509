/*
 * Writes one attribute, built from the callback's name and value, to a device on a worker thread
 * and passes the operation's result to onTaskFinish on the UI thread.
 */
package com.lorverex.sdk.task;

import android.os.AsyncTask;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;

public class SendCommandTask extends AsyncTask<Void, Integer, uSDKErrorConst> {
	public static final String TAG = "USDK";

	private uSDKDevice mUsdkDevice;
	private ArrayList<uSDKDeviceAttribute> mAttrs;

	private CommandCallBack mCallBack;

	public SendCommandTask(uSDKDevice device, CommandCallBack callBack) {
		this.mUsdkDevice = device;
		this.mCallBack = callBack;
		// mAttrs is still null here, so each task gets its own list.
		if (mAttrs == null) {
			mAttrs = new ArrayList<uSDKDeviceAttribute>();
		}
	}

	@Override
	protected uSDKErrorConst doInBackground(Void... params) {
		mAttrs.clear();
		uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(mCallBack.name, mCallBack.value);
		mAttrs.add(attribute);
		// null stands where SendGroupCommandTask passes its group name.
		return mUsdkDevice.execDeviceOperation(mAttrs, 1000, null);
	}

	@Override
	protected void onPostExecute(uSDKErrorConst result) {
		super.onPostExecute(result);
		mCallBack.onTaskFinish(result);
	}
}
