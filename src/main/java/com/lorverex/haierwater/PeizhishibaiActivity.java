/*
 * Configuration-failure screen: the retry button and the back key both open ChushihuaActivity and
 * finish this screen, while the give-up button only finishes it. onCreate adds the activity to
 * MyApplication's list before the views are wired.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lorverex.util.MyApplication;

public class PeizhishibaiActivity extends Activity {

	private Button fangqi;
	private Button chongshi;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peizhishibai);
		MyApplication.getInstance().addActivity(this);
		FindViewById();
		OnClickListener();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, ChushihuaActivity.class);
			startActivity(intent);
			finish();
			// Returning true consumes the back key, so the default back handling does not run
			// after the screen has been replaced.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void OnClickListener() {
		fangqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();	
			}
		});
		
		chongshi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PeizhishibaiActivity.this, ChushihuaActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void FindViewById() {
		fangqi = (Button) findViewById(R.id.fangqi);
		chongshi = (Button) findViewById(R.id.chongshi);
	}

}
