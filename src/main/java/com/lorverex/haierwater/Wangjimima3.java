/*
 * Last forgot-password step. It takes a user name and a new password, checks them locally, then
 * sends a reset request behind a non-cancelable waiting dialog. The receiver, registered from
 * onStart to onStop, listens for a success and a failure broadcast. Either one dismisses the
 * dialog, and failure also shows a toast. phonestr is not used by the reset and is only handed
 * back when returning to Wangjimima2.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorverex.constant.NetCondition;
import com.lorverex.http.ResetUserPasswordClient;
import com.lorverex.util.MyApplication;

public class Wangjimima3 extends Activity{
	
	private String phonestr;
	private Button fanhui;
	private EditText yonghuming;
	private EditText newmima;
	private Button wancheng;
	private AlertDialog Wangjimima3Dialog = null;
	private ModifyPswReceiver receiver = new ModifyPswReceiver();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wangjimima3);
		MyApplication.getInstance().addActivity(this);
		getmyIntent();
		FindViewById();
		OnClickListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		/**用于结束等待对话框*/
		IntentFilter filter = new IntentFilter();
		// Registration lasts only from onStart to onStop, so results that arrive while the page is
		// stopped are not received.
		filter.addAction("com.lorverex.haierwater.modifypswfailed");
		filter.addAction("com.lorverex.haierwater.modifypswsuccess");
		registerReceiver(receiver,filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back returns to Wangjimima2, which on creation restarts its 60-second countdown and
			// masks phonestr again. That is why the number is sent along.
			toWangjimima2();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getmyIntent()
	{
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		phonestr=bundle.getString("phonestr");
	}
	private void OnClickListener()
	{
		fanhui.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) 
			{
				toWangjimima2();
			}
		});
		wancheng.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v) 
			{
				String newpwdstr=newmima.getText().toString(); //获取新密码；
				String loginname=yonghuming.getText().toString();//获取用户名
				// The password is checked before the user name, so when both are invalid only the
				// password toast appears. A password needs six or more characters, and the user
				// name only has to be non-empty.
				if(newpwdstr.length()<6)
				{
					Toast.makeText(Wangjimima3.this, "您输入的密码格式不正确", Toast.LENGTH_SHORT).show();
				}
				else if(loginname.length()==0)
				{
					Toast.makeText(Wangjimima3.this, "您输入的用户名格式不正确", Toast.LENGTH_SHORT).show();				
				}
				else{
					if(NetCondition.isNetOk(getApplicationContext())) //判断网络是否可用
					{
						getWangjimima3Dialog();
						// The third argument is null. The result comes back only through the
						// broadcasts that ModifyPswReceiver handles.
						ResetUserPasswordClient.SignUpPost(Wangjimima3.this, loginname, newpwdstr, null);
						
					}else 
					{
						Toast.makeText(getApplicationContext(), "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
					}
					

				}							
			}
		});

	}

	
    protected void getWangjimima3Dialog() { 
    	
    	Wangjimima3Dialog = new AlertDialog.Builder(this).create();
		Wangjimima3Dialog.show();
		Wangjimima3Dialog.setCancelable(false);
		// Dismissing re-enables wancheng. Back cannot cancel the dialog, so only a result
		// broadcast closes it.
		Wangjimima3Dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
		           
			@Override
			public void onDismiss(DialogInterface dialog) {
				wancheng.setEnabled(true);
			}
			
		});
		Wangjimima3Dialog.getWindow().setContentView(R.layout.dialogyijianfankui); 
    }
	
	private void toWangjimima2()
	{
		Intent intent=new Intent();
		intent.setClass(Wangjimima3.this, Wangjimima2.class);
		Bundle bundle=new Bundle();
		bundle.putString("phonestr",phonestr);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	private void FindViewById()
	{
		fanhui=(Button)findViewById(R.id.fanhui);
		yonghuming=(EditText)findViewById(R.id.loginName);
		newmima=(EditText)findViewById(R.id.newmima);
		wancheng=(Button)findViewById(R.id.wancheng);
	}

	class ModifyPswReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Success only closes the dialog and leaves the user on this page.
			if(action.equals("com.lorverex.haierwater.modifypswsuccess"))
			{
				Wangjimima3Dialog.dismiss(); //等待对话框消失

			}else if(action.equals("com.lorverex.haierwater.modifypswfailed"))
			{
				Toast.makeText(getApplicationContext(), "重置密码失败，请重试", Toast.LENGTH_SHORT).show();
				Wangjimima3Dialog.dismiss(); //等待对话框消失
			}
		}		
	}
}
