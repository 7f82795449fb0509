/*
 * First forgot-password step. It checks the phone number, then requests a verification code for it
 * while a non-cancelable waiting dialog blocks the page. The receiver stays registered for the
 * activity's whole life and dismisses that dialog when its broadcast arrives. Dismissing the
 * dialog re-enables the next button.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorverex.constant.NetCondition;
import com.lorverex.http.HaierWaterPurifierGetVerificationCodeAgainClient;
import com.lorverex.util.MyApplication;

public class Wangjimima1 extends Activity{
	
	private Button fanhui;
	private EditText shoujihaoma;
	private Button xiayibu;
	private AlertDialog WangjimimaDialog = null;
	private CloseWangjimamaReceiver receiver = new CloseWangjimamaReceiver();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wangjimima1);
		MyApplication.getInstance().addActivity(this);
		FindViewById();
		OnClickListener();
		/**用于结束等待对话框*/
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorverex.haierwater.wangjimimadialog");
		registerReceiver(receiver,filter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	private void OnClickListener()
	{
		// The back button opens Zhuce1 instead of only finishing.
		fanhui.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				Intent intent=new Intent();
				intent.setClass(Wangjimima1.this, Zhuce1.class);
				startActivity(intent);
				finish();
				
				
			}
		});
		xiayibu.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				String shoujihao=shoujihaoma.getText().toString(); //获取手机号码
				// Only the character count is checked, so any 11-character input passes and a 10-
				// or 12-character number is rejected.
				if(shoujihao.length()!=11) //判断手机号码输入是否正确
				{
					Toast.makeText(Wangjimima1.this, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(NetCondition.isNetOk(getApplicationContext())) //判断网络是否可用
					{
						// The button is disabled before the request so repeated taps cannot send
						// more code requests. The dismiss listener turns it back on.
						xiayibu.setEnabled(false);
						getWangjimimaDialog();
						/**根据手机号码发送验证码*/						
						HaierWaterPurifierGetVerificationCodeAgainClient.SignUpPost(Wangjimima1.this, shoujihao, "2", "2");
						
					}else 
					{
						Toast.makeText(getApplicationContext(), "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
	}
	
	

    protected void getWangjimimaDialog() { 
    	
		// The layout is set after show() so the custom view replaces the alert's own content.
		// setCancelable(false) stops back from closing the dialog, so only the broadcast ends the
		// wait.
		WangjimimaDialog = new AlertDialog.Builder(this).create();
		WangjimimaDialog.show();
		WangjimimaDialog.setCancelable(false);	
		WangjimimaDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
		           
			@Override
			public void onDismiss(DialogInterface dialog) {
				xiayibu.setEnabled(true);
			}
			
		});
			WangjimimaDialog.getWindow().setContentView(R.layout.dialogyijianfankui); 		
    }
	
	private void FindViewById()
	{
		fanhui=(Button)findViewById(R.id.fanhui);
		shoujihaoma=(EditText)findViewById(R.id.shoujihaoma);
		xiayibu=(Button)findViewById(R.id.xiayibu);
	}
	
	class CloseWangjimamaReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Dismissing runs the listener that re-enables xiayibu.
			if(intent.getAction().equals("com.lorverex.haierwater.wangjimimadialog"))
			
			{
				
				WangjimimaDialog.dismiss();
			}
				
		}
		
	}

}
