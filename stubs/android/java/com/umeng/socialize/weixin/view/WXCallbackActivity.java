/*
 * Stand-in for the share SDK's WeChat callback activity (the SDK and WeChat can't be had here):
 * a plain Activity that closes at once, as there is no share result to take. See README,
 * "Stand-ins".
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
