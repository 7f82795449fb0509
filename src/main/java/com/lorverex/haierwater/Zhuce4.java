package com.lorverex.haierwater;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.constant.Constant;
import com.lorverex.http.HaierWaterPurifierCaptchaValidationClient;
import com.lorverex.http.HaierWaterPurifierGetVerificationCodeAgainClient;
import com.lorverex.util.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class Zhuce4 extends Activity {

	/**
	 * Action handled by registerReceiver; the receiver is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	public static final String CLOSE = "com.lorverex.closeregister";
	private Button fanhui,daojishi,wancheng;
	private TextView shoujihao;
	private String phonestr,pwdstr;
	private EditText yanzhengma;
	private Timer timer;
	/**
	 * Seconds left in the countdown; reset to 60 by each dajishi call and decremented on the timer
	 * thread.
	 */
	private int timeint = 60;
	private TimerTask task;
	private registerReceiver receiver = new registerReceiver();
	@Override	
	protected void onResume() {
		super.onResume();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce4);			
		
		MyApplication.getInstance().addActivity(this);
		
		// Must run before FindViewById, which masks phonestr and would fail on null.
		getmyIntent();
		
		FindViewById();
		
		// FindViewById has already disabled the button, so without an active countdown it is
		// re-enabled here as a resend button.
		if(Constant.isCountingActive){
			dajishi();
		}else{
			daojishi.setText("重新发送");
			daojishi.setEnabled(true);
		}
		
		
		OnClickListener();		
					
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLOSE);
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks so the handler no longer touches views after the screen is gone.
		if(timer!=null){
			timer.cancel();
		}
		unregisterReceiver(receiver);
	}
	private void getmyIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras bundle must be present, or getString is called on null.
		phonestr=bundle.getString("phonestr");
		pwdstr=bundle.getString("pwdstr");
	}
	private void dajishi() {
		// Built on the calling (main) thread, so handleMessage runs there and may update the
		// button; what 1 carries the remaining seconds in obj, and what 0 means the countdown
		// ended.
		final Handler timehandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1:
						int timeint = (Integer) msg.obj;
						daojishi.setText("0'  "+timeint+"\"");
						break;
					case 0:
						// Cancelling stops further ticks, which would otherwise keep sending what
						// 0 every second.
						timer.cancel();
						daojishi.setText("0'   0\"");
						daojishi.setText("重新发送");
						daojishi.setEnabled(true);
						break;
				}
			}
		};
		// This thread only creates and schedules the timer; the ticks themselves run on the
		// Timer's own daemon thread.
		Thread timethread = new Thread(){

			@Override
			public void run() {
				super.run();
				task = new TimerTask(){

					@Override
					public void run() {
						// The first run fires at once, so 60 becomes 59 and shows 0'  59"; after
						// the 60th tick timeint is 0 and the finish message is sent.
						timeint = timeint - 1;
						if(timeint > 0){
							Message message = timehandler.obtainMessage(1, timeint);
							timehandler.sendMessage(message);
						}else{
							Message message = timehandler.obtainMessage(0);
							timehandler.sendMessage(message);
						}
					}
					
				};
				timer = new Timer(true);
				timer.schedule(task, 0, 1000);
			}
			
		};
		// Reset before the thread starts so each new countdown begins at 60.
		timeint =60;
		timethread.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(timer!=null){
				timer.cancel();
			}
			Intent intent = new Intent();
			intent.setClass(Zhuce4.this,Zhuce2.class);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	private void OnClickListener() {
		daojishi.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Only reachable while the button is enabled, i.e. after a countdown ends or when
				// none was running; setting the global flag makes a later Zhuce4 start counting on
				// creation.
				Constant.isCountingActive = true;
				daojishi.setEnabled(false);
				dajishi();
				HaierWaterPurifierGetVerificationCodeAgainClient.SignUpPost(Zhuce4.this,phonestr,"1","1");
			}
		});
		fanhui.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				if(timer != null){
					timer.cancel();
				}
				Intent intent = new Intent();
				intent.setClass(Zhuce4.this,Zhuce2.class);
				startActivity(intent);
				finish();
			}
		});
		wancheng.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Only the length is checked here; any six characters go to the server, which does
				// the real validation.
				int yanzhengmalength=yanzhengma.getText().toString().length();
				if(yanzhengmalength!=6){
					Toast.makeText(Zhuce4.this, "您输入的验证码不正确", Toast.LENGTH_SHORT).show();
				}else if(yanzhengmalength==6){
					// The validation client casts this context to Zhuce4 on success, so it must be
					// this activity.
					HaierWaterPurifierCaptchaValidationClient.SignUpPost(Zhuce4.this, phonestr, pwdstr, yanzhengma.getText().toString());
				}
			}
		});
	}		
	class registerReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(CLOSE)){
				Intent i = new Intent();
				i.setClass(Zhuce4.this, Zhuce1.class);
				startActivity(i);
				finish();
			}
		}
		
	}
	private void FindViewById() {
		shoujihao = (TextView) this.findViewById(R.id.id1);
		// Shows the first three and last characters from index 7, e.g. 13812345678 becomes
		// 138****5678; phonestr needs at least 7 characters.
		shoujihao.setText(phonestr.substring(0, 3)+"****"+phonestr.substring(7));
		fanhui = (Button) this.findViewById(R.id.fanhui);
		daojishi = (Button) this.findViewById(R.id.daojishi);
		// Kept disabled while counting; the handler's what 0 branch or the non-counting branch in
		// onCreate enables it.
		daojishi.setEnabled(false);
		wancheng = (Button) this.findViewById(R.id.wanchengbutton);
		yanzhengma = (EditText) this.findViewById(R.id.yanzhengma);
	}	
}
