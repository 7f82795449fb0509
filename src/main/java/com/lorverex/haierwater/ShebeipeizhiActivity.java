/*
 * Runs the device network-configuration step. It takes the Wi-Fi SSID and password from the
 * launching intent, sets AlarmService to configuring and broadcasts them via BroadUtil, then waits
 * about a minute for a confirmation broadcast. A background thread starts a daemon Timer whose
 * task ticks once a second. Each tick counts timeint down and posts to a main-thread Handler,
 * which updates the countdown or moves to the success or failure page. The Receiver flips
 * isComplete, and the timer task polls that flag on each tick.
 */
package com.lorverex.haierwater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorverex.notification.service.AlarmService;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;

import java.util.Timer;
import java.util.TimerTask;

//设备配置页面

public class ShebeipeizhiActivity extends Activity{
	
	public static final String CONFIG_CONFIRM = "com.lorverex.haierwater.usdkconfig_confirm"; //配置确认广播的action

	private TextView daojishi;
	private Button shangyibu;
	private Button fangqi;
	private Timer timer;
	private TimerTask task;
	private Thread timethread=null;
	private int timeint=60;
	
	private String ssid,pwd=null;
	/**
	 * Written by Receiver on the main thread and read by the timer task on each tick. The timeout
	 * branch resets it to false.
	 */
	private boolean isComplete; // 配置是否成功
	
	
	private Receiver receiver = new Receiver();
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because the receiver is registered in onResume and unregistered in onPause,
		// confirmations are seen only while this page is in the foreground.
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONFIG_CONFIRM);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shebeipeizhi);
		MyApplication.getInstance().addActivity(this);
		FindViewById();
		GetIntent();
		SmartConfigTask();
		OnClickListener();
		init();
	}
	
	
	@SuppressWarnings("unchecked")
	private void SmartConfigTask() {
		
		uSDKDeviceConfigInfo deviceInfo = new uSDKDeviceConfigInfo();
		deviceInfo.setApSid(ssid);
		deviceInfo.setApPassword(pwd);
		// Set to 1 here. Back, give up, previous step and timeout put it back to 0.
		AlarmService.CONFIG_TAG = 1;
		BroadUtil.sendConfigBroad(getApplicationContext(), ssid, pwd);		
	}
	
	private void GetIntent(){
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// A missing key gives null, which goes into the config broadcast as is.
		ssid=bundle.getString("ssidstr");
		pwd=bundle.getString("pwdstr");
	}
	
	
	@SuppressLint("HandlerLeak")
	private void init()
	
	{
		// The handler is created on the main thread, so handleMessage may touch views. Message 0
		// means success, 1 carries the remaining seconds in obj, and 2 means timeout.
		final Handler timehandler=new Handler()
	    {

		@Override
		public void handleMessage(Message msg)
		{	
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 0:
					try { //配置成功，跳转到配置成功页面
					timer.cancel();
					timethread=null;
					String name2=null,name3=null;

					name2=SharedPreferencesUtil.GetOneString(ShebeipeizhiActivity.this, "loginID");
					// IDs longer than six characters are cut to their first five. An 11-character
					// ID such as 13812345678 becomes 13812 and is saved as 已绑定13812. A
					// six-character ID is kept whole.
					if(name2.length()>6)
					{
						name2=name2.substring(0, 5);
					}
					name2=("已绑定"+name2);
					name3="已锁定";
					SharedPreferencesUtil.SaveOneString(ShebeipeizhiActivity.this, "name2", name2);
					SharedPreferencesUtil.SaveOneString(ShebeipeizhiActivity.this, "name3", name3);
					Intent intent=new Intent();
					intent.setClass(ShebeipeizhiActivity.this, PeizhichenggongActivity.class);
					startActivity(intent);
					finish();
					} catch (Exception e) {
						System.out.println();
					}
					break;
				case 1:
					// This local shadows the field and holds the value boxed by the timer task, so
					// the display matches the tick that sent it.
					int timeint=(Integer)msg.obj;
					daojishi.setText(String.valueOf(timeint));
					break;
				case 2:
					isComplete = false; // 变量为false
					AlarmService.CONFIG_TAG = 0;
					Intent intent=new Intent();
					intent.setClass(ShebeipeizhiActivity.this, PeizhishibaiActivity.class);
					startActivity(intent);
					finish();
					break;
			}
		}
		
	    };
		timethread=new Thread() //定义线程，用来启动倒计时定时器
		{
			@Override
			public void run() {
				super.run();
				task = new TimerTask() 
				{
					
					
					
		            @Override
		            public void run() 
		            {
		                
		                timeint--;
		                if(timeint>0)
		                {		                	
		                	// Once the confirmation is in, the success message is queued first and
		                	// this tick's countdown update is still sent after it, so the handler
		                	// sees 0 before 1.
		                	if (isComplete) {
								Message message = timehandler.obtainMessage(0);
								timehandler.sendMessage(message);
								timer.cancel();
								timethread=null;
								
							}	
		                	Message message= timehandler.obtainMessage(1, timeint);
		                	timehandler.sendMessage(message);
		                }else if(timeint==0)
		                {
		                	// Reached on the 60th tick, about 59.05 seconds after start given the
		                	// 50 ms delay and 1000 ms period. Cancelling the timer from inside its
		                	// own task makes this the last run, so timeint never goes below zero.
		                	Message message= timehandler.obtainMessage(2);
		            		timehandler.sendMessage(message);
		                	timer.cancel();
							timethread=null;
		                }
		                
		            }
				};
				// The Timer is a daemon, so its thread does not keep the process alive. The first
				// tick comes after 50 ms and shows 59.
				timer = new Timer(true);
				timer.schedule(task, 50, 1000);
			}
		};
		timethread.start();
	}

	private void OnClickListener() {
		shangyibu.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				getshangyibu();
			}
		});
		fangqi.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v) 
			{
				timer.cancel();
				AlarmService.CONFIG_TAG = 0;
				finish();
			}
		});
	}

	private void FindViewById() {
		daojishi = (TextView) findViewById(R.id.daojishitext);
		shangyibu = (Button) findViewById(R.id.shangyibu);
		fangqi = (Button) findViewById(R.id.fangqi);
	}
	
	/**
	 * Back goes to the Wi-Fi connection page, the same as the previous-step button, and the event
	 * is still passed on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			getshangyibu();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void getshangyibu()
	{
		timer.cancel();
		AlarmService.CONFIG_TAG = 0;
		Intent intent=new Intent();
		intent.setClass(ShebeipeizhiActivity.this,LianjiewifiActivity.class);
		startActivity(intent);
		finish();
		
	}
	
	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(CONFIG_CONFIRM)) {
				// Each confirm broadcast toggles the flag rather than setting it, so an even
				// number of confirms between ticks leaves it false.
				isComplete = !isComplete;
				BroadUtil.sendSubcribeOk(getApplicationContext());
			}
		}

	}
}
