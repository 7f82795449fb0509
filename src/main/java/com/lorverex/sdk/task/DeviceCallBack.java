/*
 * Start and finish callbacks for DeviceControlTask, whose fields supply the login session,
 * address, parser URL and the AP name and password for smart config.
 */
package com.lorverex.sdk.task;

import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public abstract class DeviceCallBack {
	public boolean isWait;
	public String session;
	public String ip;
	public int port;
	public String userName;
	public String password;
	public String url;
	
	public abstract void onTaskStart();

	public abstract void onTaskFinish(uSDKErrorConst result, uSDKDeviceConfigInfo info);
}
