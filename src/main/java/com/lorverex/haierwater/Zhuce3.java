/*
 * Screen with two buttons: one just closes it, the other closes the Zhuce2 held in
 * Zhuce2.instance, opens a fresh Zhuce2 and then closes this screen. It registers itself with
 * MyApplication on creation, and the back key closes it the same way as the first button.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lorverex.util.MyApplication;

public class Zhuce3 extends Activity {
	private Button fanhui,tongyi;
	private String username,pwd=null;
	@Override	
	protected void onResume() {
		super.onResume();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce3);	
			
		
		MyApplication.getInstance().addActivity(this);
		
		FindViewById();	
		OnClickListener();					
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeZhuce3();
		}

		return super.onKeyDown(keyCode, event);
	}
	private void OnClickListener() {
		fanhui.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				closeZhuce3();
			}
		});
		tongyi.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				getmyIntentnewActivity();
			}
		});
	}
	protected void getmyIntentnewActivity() {
		// Zhuce2.instance must be non-null here; the old Zhuce2 is finished before the new one is
		// started, so only the fresh one stays on the stack.
		Zhuce2.instance.finish();
		Intent intent = new Intent();
		intent.setClass(Zhuce3.this,Zhuce2.class);
		startActivity(intent);
		finish();
	}
	private void closeZhuce3() {
		this.finish();
	}
	private void FindViewById() {
		fanhui = (Button) this.findViewById(R.id.fanhui);
		tongyi = (Button) this.findViewById(R.id.tongyi);
			
	}
}
