/*
 * Subscribes a handler to one device's notifications on a worker thread while a loading view
 * stands in for the content. The MAC comes from the first execute argument, and onPostExecute
 * restores the views before always calling onTaskFinish.
 */
package com.lorverex.sdk.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;

import java.util.ArrayList;

public class LoginDeviceTask extends AsyncTask<String, Integer, uSDKErrorConst> {
	public static final String TAG = "USDK";

	private LoginCallBack mCallBack;
	private Handler mHandler;

	public LoginDeviceTask(Handler mHandler, LoginCallBack callBack) {
		this.mCallBack = callBack;
		this.mHandler = mHandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only when mLoadingView is set; mRootView must then be non-null too.
		if (mCallBack.mLoadingView != null) {
			mCallBack.mLoadingView.setVisibility(View.VISIBLE);
			mCallBack.mRootView.setVisibility(View.GONE);
		}
	}

	@Override
	protected uSDKErrorConst doInBackground(String... params) {
		ArrayList<String> deviceMacList = new ArrayList<String>();
		deviceMacList.add(params[0]);
		uSDKNotificationCenter.defaultCenter().subscribeDevice(mHandler, deviceMacList);
		return uSDKErrorConst.RET_USDK_OK;
	}

	@Override
	protected void onPostExecute(uSDKErrorConst result) {
		super.onPostExecute(result);
		// Compared by name; doInBackground returns RET_USDK_OK unless it throws, so the views come
		// back.
		if (uSDKErrorConst.RET_USDK_OK.name().equals(result.name())) {
			if (mCallBack.mLoadingView != null) {
				mCallBack.mLoadingView.setVisibility(View.GONE);
				mCallBack.mRootView.setVisibility(View.VISIBLE);
			}
		}
		mCallBack.onTaskFinish(result);
	}
}
