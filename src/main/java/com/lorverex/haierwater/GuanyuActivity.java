/*
 * Shows a screen with a back button and an update-check area. Back finishes and restarts the
 * screen chosen by the "activityguanyu" extra (0, 1 or 2), then closes itself. Tapping the check
 * area disables it and shows a waiting dialog. When a network is connected it also calls
 * SignUpPost on the upgrade client. The outcome returns as a broadcast that CheckUpReceiver
 * compares with the local version code; the receiver is registered in onCreate and unregistered in
 * onDestroy. The waiting dialog in checkupDialog is shared by the click handler and the receiver,
 * and dismissing it re-enables the check area.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierTheSystemUpgradeClient;
import com.lorverex.update.GetVersionCode;
import com.lorverex.update.UpdateManager;

public class GuanyuActivity extends Activity{
	
	private Button fanhui = null;
	private FrameLayout jianchagenxin = null;
	
	/**
	 * Broadcast actions handled by CheckUpReceiver: REMOTE_VERSIONCODE carries the server version
	 * in the "remoteVersionCode" extra, and CHECKUP_FAILED leads to an error toast.
	 */
	public static final String REMOTE_VERSIONCODE = "com.lorverex.haierwater.remoteversioncode";
    public static final String CHECKUP_FAILED = "com.lorverex.haierwater.checkupfailed";
	
	private UpdateManager mUpdateManager = null;
	private AlertDialog myDialog = null;
	private TextView firstline = null;
	private TextView secondline = null;
	private TextView gengxinbutton = null;
	private TextView gengxinquxiaobutton = null;
	
	/**
	 * Caller code kept as a string and parsed with Integer.parseInt on each back press to pick
	 * which home screen to finish and restart.
	 */
	private String activityguanyu = null;
	private CheckUpReceiver receiver = new CheckUpReceiver();
	/**
	 * Waiting dialog that getCheckupDialog recreates on each check; the receiver or the no-network
	 * branch dismisses it.
	 */
	private AlertDialog checkupDialog = null;
    @Override
    protected void onResume() {
        super.onResume();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		GetmyIntent();
		// FindViewById must run before OnClickListener, which attaches listeners to the views it
		// looks up; GetmyIntent fills activityguanyu for the back handler.
		FindViewById();
		OnClickListener();
        // Both actions are registered in onCreate, before any check can be started from the click
        // handler.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(REMOTE_VERSIONCODE);
        intentfilter.addAction(CHECKUP_FAILED);
        //注册一个广播，注销这个广播在onDestroy中
        registerReceiver(receiver, intentfilter);
	}
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
	/**
	 * 获取意图
	 */
	private void GetmyIntent() {
		Intent intent = getIntent();
		// The launching intent must carry an "activityguanyu" extra; it is read once here and kept
		// for the back button.
		activityguanyu = intent.getExtras().getString("activityguanyu");
	}


	private void OnClickListener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first switch finishes the running copy of the caller through its static
				// instance field; the second starts a new one, so that screen is recreated instead
				// of resumed.
				switch(Integer.parseInt(activityguanyu))
				{
				case 0:
					UnHomeActivity.instance.finish();
					break;
				case 1:
					HomeActivity.instance.finish();
					break;
				case 2:
					LoginIsNotBindingHomeActivity.instance.finish();
					break;
				}
				Intent intent = new Intent();
				
				switch(Integer.parseInt(activityguanyu))
				{
				case 0:
					intent.setClass(GuanyuActivity.this,UnHomeActivity.class);
					break;
				case 1:
					intent.setClass(GuanyuActivity.this,HomeActivity.class);
					break;
				case 2:
					intent.setClass(GuanyuActivity.this,LoginIsNotBindingHomeActivity.class);
					break;
				}
				startActivity(intent);
				GuanyuActivity.this.finish();
			}
		});
		jianchagenxin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled to block a second tap while a check starts; on the connected path it is
				// re-enabled once the request is sent, since the reply comes later as a broadcast.
				jianchagenxin.setEnabled(false);
				getCheckupDialog();
				if(getnet()){
					getVersion();
				    jianchagenxin.setEnabled(true);
				}else{
				    jianchagenxin.setEnabled(true);
				    // Dismissing also fires the dismiss listener set in getCheckupDialog.
				    checkupDialog.dismiss();
	                Toast.makeText(getApplicationContext(), "网络未连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    /**
     * Returns true only when an active network exists and reports connected; a null NetworkInfo
     * means no network and gives false.
     */
    protected boolean getnet() {
        ConnectivityManager cm = (ConnectivityManager)
                        getSystemService (Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = cm.getActiveNetworkInfo();
                boolean connected = false;
                if (netinfo == null||!netinfo.isConnected()) {
                    connected = false;
                } else {
                    connected = true;
                }
                return connected;
    }
	/**
	 * 获取版本
	 */
	private void getVersion() {
	    // Only sends the request; the reply is handled by CheckUpReceiver through the
	    // REMOTE_VERSIONCODE or CHECKUP_FAILED action.
	    HaierWaterPurifierTheSystemUpgradeClient.SignUpPost(getApplicationContext());
	}

	/**
	 * Result dialog for an equal version; with isShow false the first line says the app is up to
	 * date and the second line is hidden, while with true the layout text is kept. The cancel
	 * button is always hidden and the other, relabelled 确定, only dismisses.
	 */
	private void getjianchagenxinDialog(boolean isShow) {
		myDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView on its window, since its content is installed
		// on first show; the view lookups below depend on this order.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogzidonggenxin);
		firstline = (TextView) myDialog.getWindow().findViewById(R.id.text1);
		secondline = (TextView) myDialog.getWindow().findViewById(R.id.text2);
		if(!isShow){
		    firstline.setText("当前应用已是最新版本");
		    secondline.setVisibility(View.GONE);
		}
		gengxinquxiaobutton = (TextView) myDialog.getWindow().findViewById(R.id.gengxinquxiaobutton);
		gengxinquxiaobutton.setVisibility(View.GONE);
		gengxinbutton = (TextView) myDialog.getWindow().findViewById(R.id.gengxinbutton);
		gengxinbutton.setText("确定");
		gengxinbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		
	}
	protected void getCheckupDialog() {
		checkupDialog = new AlertDialog.Builder(this).create();
		checkupDialog.show();
		// Any dismissal, by the receiver, the no-network branch or the user, re-enables the check
		// area.
		checkupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				jianchagenxin.setEnabled(true);
			}
		});
		checkupDialog.getWindow().setContentView(R.layout.dialogyijianfankui);
	}

	private void FindViewById() {
		fanhui = (Button) findViewById(R.id.fanhuibutton);
		jianchagenxin = (FrameLayout) findViewById(R.id.jianchagenxin);
	}
	
	class CheckUpReceiver extends BroadcastReceiver{
        /**
         * 从服务器获取的remoteversioncode或检查失败的广播到这里来处理
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            // Compares integer versions: remote "12" against local 11 starts
            // UpdateManager.checkUpdateInfo, 11 against 11 opens the up-to-date dialog, and 10
            // against 11 only shows a toast that the installed version is newer.
            if(action.equals(REMOTE_VERSIONCODE))
            {
                checkupDialog.dismiss();
                String remote = intent.getStringExtra("remoteVersionCode");
                
                int remote_version = Integer.parseInt(remote);
                int local_version = GetVersionCode.getVersionCode(getApplicationContext());
                if(remote_version > local_version)
                {
                    mUpdateManager = new UpdateManager(GuanyuActivity.this);
                    //检查软件更新
                    mUpdateManager.checkUpdateInfo();
                }
                else if(remote_version == local_version)
                {
                    getjianchagenxinDialog(false);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "当前版本高于已发布的最新版本，无可更新版本", Toast.LENGTH_SHORT).show();
                }
            }
            else if(action.equals(CHECKUP_FAILED))
            {
                checkupDialog.dismiss();
                 Toast.makeText(getApplicationContext(), "网络连接出错，请重试", Toast.LENGTH_SHORT).show();
            }
        }

	}
}
