/*
 * Collects a nickname, brand and model for a newly configured device and sends a bind request.
 * onCreate sends a subscribe-ok broadcast and registers DialogReceiver for CLOSE_DIALOG and a
 * failure action; both dismiss the progress dialog that getdialog shows before binding. The finish
 * button reads the three fields and calls getnewhomeactivity. That method gives an empty nickname
 * a default, prompts and stops if brand or model is empty, and otherwise shows the dialog, posts
 * the bind, stores the values in the static fields and finishes
 * LoginIsNotBindingHomeActivity.instance. A TextWatcher strips whitespace from the nickname and
 * caps its length at 10 units, with non-ASCII characters counting as 2.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierBindDeviceClient;
import com.lorverex.http.HaierWaterPurifierGetUserDeviceClient;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

import java.util.regex.Pattern;

public class PeizhichenggongActivity extends Activity {

	private Button wancheng;
	private EditText bangdingshebeitext = null;
	private EditText bangdingshebeitextxinghao = null;
	private EditText bangdingshebeitextpinpai = null;

	private String namestr = null;
	private AlertDialog peizhichenggongdialog = null;

	public static final String CLOSE_DIALOG = "com.lorverex.haierwater.usdkclosedialog";
	public static final String SUBCRIBE_AGAIN = "com.lorverex.haierwater.usdksubcribe";

	/**
	 * These three hold the values from the most recent bind submission and are written only in
	 * getnewhomeactivity.
	 */
	public static String NICKNAME = null;
	public static String BRAND = null;
	public static String MODEL = null;

	public static PeizhichenggongActivity instance = null;

	String nickName;
	String brand;
	String model;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so both calls use this one instance.
	 */
	private DialogReceiver receiver = new DialogReceiver();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}
	

	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		// Unregisters before super.onDestroy to pair with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peizhichenggong);
		// Sent once on each creation, before the views are set up.
		BroadUtil.sendSubcribeOk(getApplicationContext());
		MyApplication.getInstance().addActivity(this);

		FindViewById();
		OnClickListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLOSE_DIALOG);
		filter.addAction("com.lorverex.haierwater.peizhichenggongfailed");
		this.registerReceiver(receiver, filter);
	}

	private void OnClickListener() {
		wancheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception from reading the fields or from the bind path is caught and
				// dropped, so the screen stays as it is; this includes a null
				// LoginIsNotBindingHomeActivity.instance.
				try {
					// The client's static flag is reset to false before each bind attempt.
					HaierWaterPurifierGetUserDeviceClient.cancelDiag = false;
					namestr = bangdingshebeitext.getText().toString();
					brand = bangdingshebeitextpinpai.getText().toString();
					model = bangdingshebeitextxinghao.getText().toString();

					getnewhomeactivity();

				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * Needs getdialog to have run first, because the offline branch dismisses
	 * peizhichenggongdialog.
	 */
	protected void getBindDevice() {
		nickName = namestr;
		brand = bangdingshebeitextpinpai.getText().toString();
		model = bangdingshebeitextxinghao.getText().toString();
		if (getnet()) {
			HaierWaterPurifierBindDeviceClient.SignUpPost(PeizhichenggongActivity.this, nickName, brand, model);
		} else {
			peizhichenggongdialog.dismiss();
			Toast.makeText(getApplicationContext(),"网络中断，请重新配置", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True only when there is an active network and it reports itself connected.
	 */
	private Boolean getnet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			return true;
		}
		return false;
	}

	private void FindViewById() {
		wancheng = (Button) findViewById(R.id.wancheng);
		bangdingshebeitext = (EditText) findViewById(R.id.bangdingshebeitextid);
		bangdingshebeitext.addTextChangedListener(mTextWatcher);
		bangdingshebeitextxinghao = (EditText) findViewById(R.id.bangdingshebeixinghaoid);
		bangdingshebeitextpinpai = (EditText) findViewById(R.id.bangdingshebeipinpaiid);

	}

	/**
	 * Back opens LoginIsNotBindingHomeActivity and finishes this screen before the key is passed
	 * on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					LoginIsNotBindingHomeActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			String text = bangdingshebeitext.getText().toString();
			// Length of the text before its first whitespace: for "ab cd" it is 2, so after
			// filtering to "abcd" the cursor lands between b and c.
			int cursor = text.split("\\s", 2)[0].length();
			String filtered = stringFilter(text);
			if (!text.equals(filtered)) {
				bangdingshebeitext.setText(filtered);
				// Puts the cursor where the first whitespace was, or at the end of a text cut by
				// the length cap that setText applies.
				bangdingshebeitext.setSelection(Math.min(cursor, bangdingshebeitext.length()));
			}
			// From 5 characters on, a cap of 10 is installed and then possibly lowered; the cap
			// set here is replaced only on a later change where the text again has 5 or more
			// characters.
			if (filtered.length() >= 5) {
				InputFilter[] filters = { new InputFilter.LengthFilter(10) };

				bangdingshebeitext.setFilters(filters);
				int asciiCount = 0;
				int otherCount = 0;
				char[] chars = filtered.toCharArray();
				// 非ASCII字符按两个长度计算，总长度不超过10
				for (int i = 0; i < chars.length; i++) {
					if (chars[i] < 0x80) {
						asciiCount = asciiCount + 1;
					} else {
						otherCount = otherCount + 1;
					}
					// Weight is 1 per ASCII and 2 per other character; at the first index where it
					// reaches 10, the text is cut to the characters counted so far. For "我的水盒子"
					// the weight reaches 10 at the fifth character, so the text is unchanged and
					// the cap becomes 5.
					if (otherCount * 2 + asciiCount >= 10) {

						String newStr = filtered.substring(0, asciiCount + otherCount);

						if (!newStr.equals(filtered)) {

							bangdingshebeitext.setText(newStr);
							bangdingshebeitext.setSelection(newStr.length());

						}
						// The cap becomes the number of characters kept, so typing past the weight
						// of 10 is blocked.
						InputFilter[] filters1 = { new InputFilter.LengthFilter(
								asciiCount + otherCount) };
						bangdingshebeitext.setFilters(filters1);
						break;
					}
				}

			}
		}

		private String stringFilter(String str) {
			String dest = "";
			if (str != null) {
				// The alternatives together remove every whitespace character, so spaces, tabs and
				// line breaks never stay in the nickname.
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				dest = p.matcher(str).replaceAll("");
			}
			return dest;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Builds the progress dialog that getBindDevice and DialogReceiver later dismiss; its content
	 * layout is set after show().
	 */
	protected void getdialog() {

		peizhichenggongdialog = new AlertDialog.Builder(this).create();
		peizhichenggongdialog.show();
		// Not cancelable, so only the receiver or the offline branch can close it.
		peizhichenggongdialog.setCancelable(false);
		peizhichenggongdialog.getWindow().setContentView(
				R.layout.mydialogmap);

	}

	private void getnewhomeactivity() {
		// An empty nickname becomes "我的水盒子" both in the field and in namestr.
		if (namestr.length() == 0) {
			bangdingshebeitext.setText("我的水盒子");
			namestr = "我的水盒子";
		}
		
		// Missing brand or model only opens the prompt dialog; the following check then skips
		// binding.
		if(brand.length() == 0 || model.length() == 0){
			getUserDataDialog();
			
		}
		if (brand.length() == 0 || model.length() == 0) {
			return;
		} else {
			getdialog();
			getBindDevice();
			if (namestr.length() != 0) {
				// Stores "已锁定" under "name3" through SharedPreferencesUtil once a bind is
				// submitted.
				SharedPreferencesUtil.SaveOneString(PeizhichenggongActivity.this, "name3", "已锁定");
			}

			NICKNAME = namestr;
			BRAND = bangdingshebeitextpinpai.getText().toString();
			MODEL = bangdingshebeitextxinghao.getText().toString();

			// Requires LoginIsNotBindingHomeActivity.instance to be set; a null here throws into
			// the click handler's catch, after the bind has been posted.
			LoginIsNotBindingHomeActivity.instance.finish();
			
		}

	}
	/**
	 * Prompt with a single button that only dismisses it; the user stays on this screen to fill in
	 * brand and model.
	 */
	private void getUserDataDialog() {
		final AlertDialog userDataDialog = new AlertDialog.Builder(this).create();
		userDataDialog.show();
		userDataDialog.getWindow().setContentView(
				R.layout.mydialoguserdata);
		
				TextView mydialogyesbutton = (TextView) userDataDialog.getWindow().findViewById(
						R.id.button_yes_dialog_userdata);
				mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						userDataDialog.dismiss();
					}
				});
	}
	
	/**
	 * Both actions dismiss peizhichenggongdialog, so a broadcast arriving before getdialog has run
	 * finds it null.
	 */
	class DialogReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			String action = receivedIntent.getAction();
			if(action.equals(CLOSE_DIALOG)){
				peizhichenggongdialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接有问题，请重试", Toast.LENGTH_SHORT)
				.show();
			}else if(action.equals("com.lorverex.haierwater.peizhichenggongfailed")){
				// The failure action also opens LoginIsNotBindingHomeActivity but does not finish
				// this screen.
				peizhichenggongdialog.dismiss();
				Toast.makeText(getApplicationContext(),"网络连接异常，请重新绑定", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(PeizhichenggongActivity.this, LoginIsNotBindingHomeActivity.class);
				startActivity(intent);
			}
		}
		
	}	
	
}
