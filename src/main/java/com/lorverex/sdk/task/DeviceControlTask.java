/*
 * Runs one device-manager operation off the UI thread and reports back on it. onPreExecute fetches
 * the singleton uSDKDeviceManager and calls onTaskStart; doInBackground reads its inputs from the
 * callback's public fields; onPostExecute passes the result and mCurrentInfo to onTaskFinish. Only
 * SETTING_TASK sets mCurrentInfo, so the other operations report it as null.
 */
package com.lorverex.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.lorverex.sdk.http.HttpParser;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;

/**
 * Runs the operation chosen by the task constant passed as the first execute argument. The
 * callback fires only when the result is non-null; an operation that throws gives RET_USDK_OTHER.
 */
public class DeviceControlTask extends AsyncTask<Integer, Integer, uSDKErrorConst> {
	/**
	 * Passed as the first execute argument; a value with no case in doInBackground leaves the
	 * result null, so onTaskFinish is not called.
	 */
	public static final int SEARCH_TASK = 257;
	public static final int SETTING_TASK = 258;
	public static final int REMOTE_LOGIN_TASK = 259;
	public static final int SMART_CONFIG_TASK = 260;

	private uSDKDeviceManager mDeviceManager;
	private uSDKDeviceConfigInfo mCurrentInfo;
	private DeviceCallBack mCallBack;
	private Handler mHandler;

	private Context context;

	public DeviceControlTask(Context context, DeviceCallBack callBack, Handler mHandler) {
		this.mCallBack = callBack;
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// onTaskStart runs here unguarded, so mCallBack must be non-null despite the null check in
		// onPostExecute.
		mDeviceManager = uSDKDeviceManager.getSingleInstance();
		mCallBack.onTaskStart();
	}

	@Override
	protected uSDKErrorConst doInBackground(Integer... params) {
		// This read sits outside the try, so execute() with no argument throws instead of yielding
		// RET_USDK_OTHER.
		int type = params[0];
		uSDKErrorConst commond_result = null;
		try {
			switch (type) {
			case SETTING_TASK:
				mCurrentInfo = mDeviceManager.getDeviceConfigInfo();
				if (mCurrentInfo != null) {
					// Results are looked up by constant name through getInstance.
					commond_result = uSDKErrorConst.getInstance(uSDKErrorConst.RET_USDK_OK.name());
				} else {
					commond_result = uSDKErrorConst.getInstance(uSDKErrorConst.RET_USDK_SET_DEV_INFO_ERR.name());
				}

				break;
			case REMOTE_LOGIN_TASK:
				// The device list is fetched from mCallBack.url first, and a failure there skips
				// the login entirely.
				HttpParser parser = new HttpParser();
				ArrayList<uSDKDevice> devices = parser.parseFetchAllDevResult(mCallBack.url);
				commond_result = mDeviceManager.remoteUserLogin(mCallBack.session, mCallBack.ip, mCallBack.port, devices);
				break;
			case SMART_CONFIG_TASK:
				uSDKDeviceConfigInfo configInfo = new uSDKDeviceConfigInfo();
				configInfo.setApSid(mCallBack.userName);
				configInfo.setApPassword(mCallBack.password);
				commond_result = mDeviceManager.setDeviceConfigInfo(uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG, mCallBack.isWait, configInfo);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			commond_result = uSDKErrorConst.getInstance(uSDKErrorConst.RET_USDK_OTHER.name());
		}

		return commond_result;
	}

	@Override
	protected void onPostExecute(uSDKErrorConst result) {
		super.onPostExecute(result);
		if (result != null && mCallBack != null) {
			mCallBack.onTaskFinish(result, mCurrentInfo);
		}
	}

}
