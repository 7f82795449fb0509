/*
 * Runs the startup screen: it stores a location marker, fetches a client id, starts AlarmService,
 * registers with MyApplication and reads the saved login state from the "name0" entry. When a
 * network is up at creation it also sends the system-upgrade request. One second later a posted
 * task picks the next screen. The guide flag "新手登录", no network, or a logged-out state lead to
 * UnHomeActivity, while a logged-in state posts a login request with the stored "loginID" and
 * "pwd". A "getuserdevicefailed" broadcast sends the user to LoginIsNotBindingHomeActivity
 * instead, and onDestroy tears down the dialog, the pending task and the receiver.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierGetUserDeviceClient;
import com.lorverex.http.HaierWaterPurifierLoginClient;
import com.lorverex.http.HaierWaterPurifierTheSystemUpgradeClient;
import com.lorverex.notification.service.AlarmService;
import com.lorverex.util.CreateClientId;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

/**
 * 开机画面
 */
public class ScreenSplash extends Activity {
	public static final String GETWEATHER = "com.lorverex.haierwater.weatherInfo";

	/**
	 * Login state text: "用户未登录" by default or when the stored "name0" is empty, otherwise whatever
	 * is stored. The delayed routing acts on "用户未登录" and "用户已登录"; for any other stored text the
	 * online branch below starts nothing.
	 */
	private String dengluzhuangtai = "用户未登录";

	/**
	 * Built in onCreate with the mydialoglogin layout and made non-cancelable; dismissed on the
	 * offline route and again in onDestroy.
	 */
	private AlertDialog dialog = null;

	/**
	 * Main-thread handler carrying the one-second routing task; onDestroy clears it so the task
	 * cannot start activities after this one is gone.
	 */
	private Handler handler = new Handler();

	/**
	 * Created once per activity; registered in onCreate and unregistered in onDestroy.
	 */
	private LoginReceiver receiver = new LoginReceiver();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		SharedPreferencesUtil.savelocationdate(ScreenSplash.this, "nolocation");
		CreateClientId.getClientId(this);
		// The static flag is set before startService, so it already holds true when the service is
		// started.
		AlarmService.UNBING_TAG=true;
		startService(new Intent(getApplicationContext(), AlarmService.class));
		MyApplication.getInstance().addActivity(this);
		String daoGou = SharedPreferencesUtil.GetGuideString(this);
		daoGou.equals("新手登录");
		
		try {
			dialog = new AlertDialog.Builder(ScreenSplash.this).create();
			
			dialog.setCancelable(false);
			dialog.getWindow().setContentView(R.layout.mydialoglogin);
			dengluzhuangtai = SharedPreferencesUtil
					.GetOneString(ScreenSplash.this, "name0");
			// An empty stored name is turned into the logged-out text, so it routes the same way
			// as a never-saved login.
			if (dengluzhuangtai.length()==0) {
				dengluzhuangtai="用户未登录";
			}
			if (dengluzhuangtai.equals("用户未登录")) {
				init();
			}
		} catch (Exception e) {
			System.out.println();
		}
		// The upgrade request goes out only if a connected network exists at creation; it is not
		// retried later from here.
		if (getnet()) {
			HaierWaterPurifierTheSystemUpgradeClient
					.SignUpPost(ScreenSplash.this);
		}

		// Routing waits 1000 ms and re-reads the guide flag at that moment; the guide route wins
		// over every network and login check.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (SharedPreferencesUtil.GetGuideString(ScreenSplash.this)
						.equals("新手登录")) {
					Intent mainIntent = new Intent(ScreenSplash.this,
							UnHomeActivity.class);
					ScreenSplash.this.startActivity(mainIntent);
					ScreenSplash.this.finish();
				} else {
					
					// Offline: the dialog is dismissed, UnHomeActivity opens and a no-network
					// toast is shown, whatever the login state.
					if (!getnet()) {
						dialog .dismiss();
						Intent mainIntent = new Intent(ScreenSplash.this,
								UnHomeActivity.class);
						ScreenSplash.this.startActivity(mainIntent);
						ScreenSplash.this.finish();
						Toast.makeText(ScreenSplash.this, "无网络连接", Toast.LENGTH_SHORT).show();
					}
					if (getnet()) {
						if (dengluzhuangtai.equals("用户未登录")) {
							Intent mainIntent = new Intent(ScreenSplash.this,
									UnHomeActivity.class);
							ScreenSplash.this.startActivity(mainIntent);
							ScreenSplash.this.finish();
						} else if (dengluzhuangtai.equals("用户已登录")) {
							String namestr = SharedPreferencesUtil
									.GetOneString(ScreenSplash.this, "loginID");
							String pwdstr = SharedPreferencesUtil
									.GetOneString(ScreenSplash.this, "pwd");
							// Static fields of the device client are set before the login call,
							// pointing its context at this activity.
							HaierWaterPurifierGetUserDeviceClient.cancelDiag = false;
							HaierWaterPurifierGetUserDeviceClient.context = ScreenSplash.this;
							HaierWaterPurifierLoginClient.SignUpPost(
									ScreenSplash.this, namestr, pwdstr, 2,null, null);
						}
					}

				}

			}
		}, 1000);
		// Registered after the routing task is posted; it must stay paired with unregisterReceiver
		// in onDestroy, since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorverex.haierwater.getuserdevicefailed");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		dialog.dismiss();
		handler.removeCallbacksAndMessages(null);
		this.unregisterReceiver(receiver);
	}

	private void init() {
		SharedPreferencesUtil.SaveString(this);
	}

	/**
	 * True only when getActiveNetworkInfo returns a non-null entry whose isConnected() is true; no
	 * active network gives false.
	 */
	private Boolean getnet() {

		Boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			connected = true;
		}
		return connected;
	}

	/**
	 * Handles the device-fetch failure broadcast: shows a retry hint, opens
	 * LoginIsNotBindingHomeActivity and finishes the splash.
	 */
	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.lorverex.haierwater.getuserdevicefailed")) {

				
				Toast.makeText(getApplicationContext(), "获取绑定设备出错，如果已绑定过设备，请重试",
						Toast.LENGTH_SHORT).show();
					
				Intent loginIntent = new Intent();
				loginIntent.setClass(ScreenSplash.this,
						LoginIsNotBindingHomeActivity.class);
				startActivity(loginIntent);
				finish();
			}

		}
	}
	
	/**
	 * Full-screen view that decodes the haierstar drawable on each onDraw call and stretches it to
	 * the display's width and height, so the image's aspect ratio is not kept.
	 */
	class SplashView extends View {

		SplashView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);
			// load the image
			Bitmap bkgImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.haierstar);

			// get the screen width and height
			int screenWidth = ScreenSplash.this.getWindowManager()
					.getDefaultDisplay().getWidth();

			int screenHeight = ScreenSplash.this.getWindowManager()
					.getDefaultDisplay().getHeight();
			// define the rect to draw the bitmap
			RectF rectF = new RectF(0, 0, screenWidth, screenHeight);

			// draw the bitmap using drawBitmap method
			canvas.drawBitmap(bkgImage, null, rectF, null);
		}
	}

}
