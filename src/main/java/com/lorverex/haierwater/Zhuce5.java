package com.lorverex.haierwater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lorverex.util.MyApplication;

public class Zhuce5 extends Activity {
	private Button fanhui,jinruyouxiang;
	private TextView youxiangdizhi;
	private String mailstr,pwdstr;
	/**
	 * Replaced by the split result in OnClickListener.
	 */
	private String[] youxiangdizhistr  = new String[2];
	@Override	
	protected void onResume() {
		super.onResume();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce5);
		MyApplication.getInstance().addActivity(this);
		
		getmyIntent();
		
		FindViewById();	
		OnClickListener();					
	}
	private void getmyIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mailstr=bundle.getString("mailstr");
		pwdstr=bundle.getString("mailpwdstr");
	}
	private void OnClickListener() {
		fanhui.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Zhuce5.this,Zhuce2.class);
				startActivity(intent);
				finish();
			}
		});
		youxiangdizhistr=youxiangdizhi.getText().toString().split("@");
		jinruyouxiang.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse("http://mail."+youxiangdizhistr[1])) );
			}
		});
	}
	private void FindViewById() {
		fanhui = (Button) this.findViewById(R.id.fanhui);
		youxiangdizhi = (TextView) this.findViewById(R.id.youxiang);
		youxiangdizhi.setText(mailstr);
		jinruyouxiang = (Button) this.findViewById(R.id.jinruyouxiang);
	}	
}
