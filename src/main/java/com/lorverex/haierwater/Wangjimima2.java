/*
 * Second forgot-password step. It shows the passed phone number with its middle masked, runs a
 * 60-second resend countdown, and submits a six-character code behind a non-cancelable waiting
 * dialog. dajishi builds a main-thread Handler and a thread that starts a daemon Timer. The timer
 * task counts the shared timeint down and posts updates; at zero the handler cancels the timer and
 * enables the resend button. Resend calls dajishi again, which replaces the timer field, and
 * requests a new code. A receiver registered for the activity's whole life closes the dialog on
 * its broadcast.
 */
package com.lorverex.haierwater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.constant.NetCondition;
import com.lorverex.http.HaierWaterPurifierGetVerificationCodeAgainClient;
import com.lorverex.http.PassWordCaptchaValidationClient;
import com.lorverex.util.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class Wangjimima2 extends Activity{
	
	private String phonestr=null;
	private Button daojishi;
	private Button fanhui;
	private Button queding;
	private EditText yanzhengma;
	private TextView shoujihao;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left. Each dajishi call resets it to 60, and the timer task decrements it on the
	 * Timer's thread.
	 */
	private int timeint=60;
	private String yanzhengmastr=null;
	private AlertDialog Wangjimima2Dialog = null;
	private CloseResetPswAuth receiver = new CloseResetPswAuth();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wangjimima2);
		MyApplication.getInstance().addActivity(this);
		// getmyIntent must come before init, which masks phonestr. FindViewById must come before
		// dajishi and init, which use the views.
		getmyIntent();
		FindViewById();
		dajishi();
		OnClickListener();
		init();
		
		/**用于结束等待对话框*/
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorverex.haierwater.resetpsw2dialog");
		registerReceiver(receiver,filter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels whichever Timer the latest dajishi call assigned.
		timer.cancel();
        unregisterReceiver(receiver);

	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent intent=new Intent();
			intent.setClass(Wangjimima2.this, Wangjimima1.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**倒计时定时器执行倒计时操作*/
	private void dajishi()
	{
	// Created on the main thread, so updates run there. Message 1 carries the remaining seconds in
	// obj, and 0 means the countdown ended.
	@SuppressLint("HandlerLeak")
	final Handler timehandler=new Handler()
    {

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
			// Cancelling here stops the ticks. This is the only place the button is enabled, since
			// FindViewById and the resend click both disable it.
			case 0:
				timer.cancel();
				daojishi.setText("0'   0\"");
				daojishi.setText("重新发送");
				daojishi.setEnabled(true);//启动按钮监听
				break;
			case 1:
				int timeint=(Integer)msg.obj;
				// With 42 seconds left, the button reads 0'  42".
				daojishi.setText("0'  "+timeint+"\""); //显示剩余秒数
				break;
		}
	}
	
    };
    
	Thread timethread=new Thread() //定义线程，用来启动倒计时定时器
	{
		@SuppressLint("HandlerLeak")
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
	                	Message message= timehandler.obtainMessage(1, timeint);
	                	timehandler.sendMessage(message);
	                }else
	                {
	                	// This branch catches zero and below, so the end message is posted on the
	                	// 60th tick. Because the first tick runs at once, that is 59 seconds after
	                	// start.
	                	Message message= timehandler.obtainMessage(0);
	            		timehandler.sendMessage(message);
	                }
	                
	            }
			};
			timer = new Timer(true);
			// With no initial delay, 59 appears right away.
			timer.schedule(task, 0, 1000);
		}
	};

	timeint = 60; //把剩余时间初始化为60；
	timethread.start(); //启动线程
	}
	
	private void init()
	{
		// Masks the fourth to seventh characters, so 13812345678 becomes 138****5678. phonestr
		// needs at least seven characters or substring throws.
		String str1=phonestr.substring(0, 3);
		String str2=phonestr.substring(7);
		String shoujihaotext=str1+"****"+str2;
		shoujihao.setText(shoujihaotext);
	}
	
	private void getmyIntent()
	{
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		phonestr=bundle.getString("phonestr"); //传递过去的手机号码
	}
	
	private void OnClickListener()
	{
		fanhui.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				Intent intent=new Intent();
				intent.setClass(Wangjimima2.this, Wangjimima1.class);
				startActivity(intent);
				finish();
				
				
			}
		});
		
		queding.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				
				yanzhengmastr=yanzhengma.getText().toString(); //获取验证码
				// Exactly six characters are required before anything is sent.
				if(yanzhengmastr.length()!=6)
				{
					setshow("您输入的验证码不正确");
				}
				else
				{
					if(NetCondition.isNetOk(getApplicationContext())) //判断网络是否可用
					{
						getWangjimima2Dialog();
						PassWordCaptchaValidationClient.SignUpPost(Wangjimima2.this, phonestr, null, yanzhengmastr);
					}else 
					{
						Toast.makeText(getApplicationContext(), "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
					}
					
				}
								
			}
		});
		daojishi.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				// Restarting resets timeint to 60 and replaces timer with a new one. The old timer
				// was already cancelled when the countdown ended, which is the only time this
				// button is enabled.
				dajishi();                   //重新进行倒计时
				setshow("重新发送验证码");                      //提示用户重新发送验证码
				/**调用找回密码获取验证码接口*/
				HaierWaterPurifierGetVerificationCodeAgainClient.SignUpPost(Wangjimima2.this, phonestr, "2", "3");
				daojishi.setEnabled(false);//禁止使用按钮监听
				
			}
		});
	}
	
	
	protected void setshow(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

    protected void getWangjimima2Dialog() { 
    	
		Wangjimima2Dialog = new AlertDialog.Builder(this).create();
		Wangjimima2Dialog.show();
		Wangjimima2Dialog.setCancelable(false);
		Wangjimima2Dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
     		    
			@Override
			public void onDismiss(DialogInterface dialog) {
				queding.setEnabled(true); //恢复确定按钮
			}
			
		});
		Wangjimima2Dialog.getWindow().setContentView(R.layout.dialogyijianfankui); 
    }

	private void FindViewById()
	{
		fanhui=(Button)findViewById(R.id.fanhui);
		shoujihao=(TextView)findViewById(R.id.id1);
		yanzhengma=(EditText)findViewById(R.id.yanzhengma);
		daojishi=(Button)findViewById(R.id.daojishi);
		daojishi.setEnabled(false);
		queding=(Button)findViewById(R.id.quedingbutton);
	}

	class CloseResetPswAuth extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.lorverex.haierwater.resetpsw2dialog"))
			{				
              // Dismissing runs the listener that re-enables queding.
              Wangjimima2Dialog.dismiss();
			}				
		}		
	}
}
