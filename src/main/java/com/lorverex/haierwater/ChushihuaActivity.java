/*
 * Lets the user go forward from the network-connection screen. The back button closes it, and
 * tapping the indicator image opens ZhishidengActivity. The next button moves on to
 * LianjiewifiActivity only when a network is connected, finishing this screen. Otherwise a dialog
 * offers to open the system Wi-Fi settings.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverex.util.MyApplication;

/**
 * 功能描述：连接网络界面
 */

public class ChushihuaActivity extends Activity {
	private ImageView zhishideng;// 指示灯
	private Button fanhuibutton;
	private Button xiayibubutton;
	// 是否开启wifi对话框
	private AlertDialog myDialog = null;
	// 是否开启wifi对话框取消按钮
	private TextView mydialognobutton = null;
	// 是否开启wifi对话框确定按钮
	private TextView mydialogyesbutton;
	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chushihua);
		MyApplication.getInstance().addActivity(this);
		// 从id中获得控件
		FindViewById();
		OnClickListener();
	}

	/**
	 * 功能描述：设置按钮监听器
	 */
	private void OnClickListener() {
		fanhuibutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		zhishideng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChushihuaActivity.this, ZhishidengActivity.class);
				startActivity(intent);
			}
		});
		xiayibubutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Any active connected network passes this check, not only Wi-Fi, because
				// isNetworkConnected looks at the active network of any type.
				if (isNetworkConnected()) {
					final Intent intent = new Intent();
					intent.setClass(ChushihuaActivity.this,
							LianjiewifiActivity.class);
					startActivity(intent);
					// Because this screen is finished, going back from LianjiewifiActivity does
					// not return here.
					finish();
				} else {

					// Each tap while offline creates a new dialog and stores it in myDialog, which
					// both button listeners dismiss.
					myDialog = new AlertDialog.Builder(
							ChushihuaActivity.this).create();

					myDialog.show();
					myDialog.getWindow().setContentView(
							R.layout.mydialogwifi);
					mydialognobutton = (TextView) myDialog
							.getWindow().findViewById(R.id.button_back_dialog);
					mydialognobutton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();

						}
					});
					mydialogyesbutton = (TextView) myDialog.getWindow()
							.findViewById(R.id.button_yes_dialog);
					mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The settings screen starts before the dialog closes, and nothing
							// re-checks on return, so the user taps next again to continue.
							startActivity(new Intent(
									Settings.ACTION_WIFI_SETTINGS));
							myDialog.dismiss();
						}
					});

				}
			}
		});
	}

	/**
	 * 功能描述：绑定控件
	 */
	private void FindViewById() {
		zhishideng = (ImageView) findViewById(R.id.dianji);

		fanhuibutton = (Button) findViewById(R.id.fanhui);
		xiayibubutton = (Button) findViewById(R.id.xiayibu);

	}

	/**
	 * 功能描述：判断网络是否可用
	 */
	public boolean isNetworkConnected() {
		// Returns true only when an active network exists and reports connected.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		boolean netConn = true;
		if (netinfo != null && netinfo.isConnected()) {
			netConn = true;
		} else {
			netConn = false;
		}
		return netConn;
	}
}
