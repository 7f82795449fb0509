/*
 * Finish callback for LoginDeviceTask, holding the content and loading views it swaps.
 */
package com.lorverex.sdk.task;

import android.view.View;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public abstract class LoginCallBack {
	public View mRootView;
	public View mLoadingView;
	public abstract void onTaskFinish(uSDKErrorConst result);
}
