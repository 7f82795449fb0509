/*
 * Shows the phone's current Wi‑Fi network name, lists nearby scan results and takes a Wi‑Fi
 * password, then passes the SSID and password on to ShebeipeizhiActivity. onCreate binds views and
 * attaches listeners once. Each onResume re-reads the active network to fill the SSID and enable
 * or disable the connect button, then rebuilds the scan list. Password visibility is held in one
 * flag shared by two click handlers, and both the back key and the previous-step button return to
 * ChushihuaActivity.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.util.MyApplication;
import com.lorverex.wifi.WifiAdmin;

import java.util.List;

public class LianjiewifiActivity extends Activity {
	// 定义WifiManager对象
	private WifiManager wifiManager;
	// 扫描结果列表
	List<ScanResult> list;
	/**
	 * False means the password is masked; both show-password handlers read and flip it, so the
	 * tick drawable and the field stay in step whichever is tapped.
	 */
	private boolean mbDisplayFlg=false;
	private TextView ssid;
	private EditText mima;
	private LinearLayout xianshimimaLayout;
	private Button xianshimima,lianjiebutton,shangyibubutton,test;
	private TextView wukexuanwangluotext;
	@Override
	protected void onResume() {
		// Any exception while reading the current network is swallowed, so init still runs and the
		// scan list refreshes on every resume.
		try {
			SetSsid();
		} catch (Exception e) {
		}
		init();
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianjiewifi);
		MyApplication.getInstance().addActivity(this);
		// Views must be bound first, because OnClickListener attaches handlers to these fields.
		FindViewById();
		OnClickListener();		
	}
	private void SetSsid(){
		ConnectivityManager  connectivityManager = (ConnectivityManager) 
		getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (connectivityManager != null) {  
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
			if (networkInfo != null && networkInfo.getType()==ConnectivityManager.TYPE_WIFI) { 
				// All double quotes are removed, so a reported value such as "Home" (with quotes)
				// is shown as Home.
				String sid1=WifiAdmin.getInstance(getApplicationContext()).getCurrentWifiInfo().getSSID().replaceAll("\"", "");
				ssid.setText(sid1);
				// Only this branch recolors the button; the other branch disables it without
				// resetting its color, and a null ConnectivityManager changes neither.
				lianjiebutton.setTextColor(getResources().getColor(R.color.light_blue));
				lianjiebutton.setEnabled(true);
			} else {  
				Toast.makeText(getApplicationContext(), "请打开手机Wifi,返回后重新进入", Toast.LENGTH_SHORT).show();
				lianjiebutton.setEnabled(false);
			}  
		}  
	}
	private void init() {
		// 取得WifiManager对象
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		list = wifiManager.getScanResults();
		ListView listView = (ListView) findViewById(R.id.listView);
		
		// A null result shows the message and keeps any earlier adapter; an empty list gets an
		// adapter with zero rows and no message.
		if (list==null) {
			wukexuanwangluotext.setText("无其他可选网络或wifi未打开");
		}else {
			MyAdapter adapter = new MyAdapter(this, list);
			listView.setAdapter(adapter);		
		}
		
	}
	private void OnClickListener(){
		xianshimimaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// First tap (flag false) reveals the text and shows the tick; the next tap masks
				// it again.
				if(!mbDisplayFlg)
				{
					xianshimima.setBackgroundResource(R.drawable.tick);
					mima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					xianshimima.setBackgroundResource(R.drawable.tickoff);
					mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mbDisplayFlg=!mbDisplayFlg;
				mima.postInvalidate();
			}
		});
		// Same toggle as the row handler, so tapping either the row or the button has one effect.
		xianshimima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mbDisplayFlg)
				{
					xianshimima.setBackgroundResource(R.drawable.tick);
					mima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					xianshimima.setBackgroundResource(R.drawable.tickoff);
					mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mbDisplayFlg=!mbDisplayFlg;
				mima.postInvalidate();
			}
		});
		shangyibubutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getshangyibu();
			}
		});
		lianjiebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The SSID comes from the label filled by SetSsid, not from the scan list.
				String ssidstr=ssid.getText().toString();
				String pwdstr=mima.getText().toString();
				Intent intent=new Intent();
				intent.setClass(LianjiewifiActivity.this, ShebeipeizhiActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("ssidstr", ssidstr);
				bundle.putString("pwdstr", pwdstr);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here keeps this screen off the back stack once configuration starts.
				finish();
			}
		});
	}
	private void FindViewById(){
		ssid=(TextView) findViewById(R.id.ssid);
		mima=(EditText) findViewById(R.id.wifipwdedit);
		xianshimimaLayout=(LinearLayout) findViewById(R.id.xianshimima);
		xianshimima=(Button) findViewById(R.id.xianshimimabutton);
		lianjiebutton=(Button) findViewById(R.id.lianjie);
		shangyibubutton=(Button) findViewById(R.id.shangyibu);
		wukexuanwangluotext=(TextView) findViewById(R.id.kexuanwangluotextid);
	}
	// 适配器
	public class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;
		// 扫描结果列表
		List<ScanResult> list;

		/**
		 * Keeps the list reference it is given; rows are read from it by position.
		 */
		public MyAdapter(Context context, List<ScanResult> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position index, not the ScanResult.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored.
			View view = inflater.inflate(R.layout.item_wifi_list, null);
			// 得到某一行所对应的扫描结果
			ScanResult scanResult = list.get(position);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			// 设置文本
			textView.setText(scanResult.SSID);	
			return view;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the previous screen, then super still runs the default back handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			getshangyibu();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Starts ChushihuaActivity and finishes this screen, used by both the back key and the
	 * previous-step button.
	 */
	private void getshangyibu(){
		Intent intent=new Intent();
		intent.setClass(LianjiewifiActivity.this, ChushihuaActivity.class);
		startActivity(intent);
		finish();
	}
}
