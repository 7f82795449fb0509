/*
 * Debug screen for the device SDK, with buttons that start or stop the SDK, log in remotely, fetch
 * a hotspot list and run smart configuration, plus a list of the devices the SDK knows. The list
 * is refreshed on create, after each start or stop, and whenever the SDK reports a list change
 * through mListHandler. Tapping a device opens the control screen for its type. Device tasks run
 * through DeviceControlTask with a ResultCallBack that toasts the result, and the hotspot picked
 * from the setting task's list becomes the network for smart configuration.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lorverex.fragment.EWHControlFragment;
import com.lorverex.fragment.FridgeControlFragment;
import com.lorverex.fragment.GWHControlFragment;
import com.lorverex.fragment.GradeWineControlFragment;
import com.lorverex.fragment.HeatingControlFragment;
import com.lorverex.fragment.OvenControlFragment;
import com.lorverex.fragment.SAConditionerControlFragment;
import com.lorverex.fragment.WashingControlFragment;
import com.lorverex.sdk.task.DeviceCallBack;
import com.lorverex.sdk.task.DeviceControlTask;
import com.lorverex.util.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfoAP;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;

import java.util.ArrayList;
import java.util.List;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

/**
 * SDK调试界面：启动/停止SDK，列出SDK找到的设备（点按打开该类设备的控制界面），
 * 配置设备（热点列表）、远程登录和智能配置
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Starts empty, and showDevices() replaces the adapter's list with the SDK's current one.
	 */
	private ArrayList<uSDKDevice> mDevices = new ArrayList<uSDKDevice>();
	private DevicelistAdapter mAdapter;
	/** 热点列表中点选的热点，智能配置连它 */
	private String mApSid;

	/** 101：设备列表变化 */
	private Handler mListHandler = new Handler() {
		// Any message refreshes the list, since its what field is not checked.
		@Override
		public void handleMessage(Message msg) {
			showDevices();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginxml);
		findViewById(R.id.buttonid1).setOnClickListener(this);
		findViewById(R.id.buttonid2).setOnClickListener(this);
		findViewById(R.id.buttonid5).setOnClickListener(this);
		findViewById(R.id.buttonid6).setOnClickListener(this);
		findViewById(R.id.buttonid8).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.lv_device_list);
		mAdapter = new DevicelistAdapter(this, mDevices);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDevice((uSDKDevice) mAdapter.getItem(position));
			}
		});
		// 类型不限
		uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(mListHandler, null);
		// Fills the list with what the SDK already holds, before any change notification arrives.
		showDevices();
	}

	private void showDevices() {
		mAdapter.setDeviceList(uSDKDeviceManager.getSingleInstance().getDeviceList());
		mAdapter.notifyDataSetChanged();
	}

	/** 按设备类型打开控制界面，设备的MAC放在key_BUNDLE_DEVICE中 */
	private void openDevice(uSDKDevice device) {
		Class<?> screen;
		// A SENSOR device, for example, opens IRSensorControlFragment. Types with no case show a
		// toast with the type value and open nothing.
		switch (device.getType()) {
		case FRIDGE:
			screen = FridgeControlFragment.class;
			break;
		case SPLIT_AIRCONDITION:
			screen = SAConditionerControlFragment.class;
			break;
		case WASHING_MACHINE:
			screen = WashingControlFragment.class;
			break;
		case WATER_HEATER:
			screen = EWHControlFragment.class;
			break;
		case MICROWAVE_OVEN:
			screen = OvenControlFragment.class;
			break;
		case WINE_CABINET:
			screen = GradeWineControlFragment.class;
			break;
		case SENSOR:
			screen = IRSensorControlFragment.class;
			break;
		case GAS_WATER_HEATER:
			screen = GWHControlFragment.class;
			break;
		case HEATING:
			screen = HeatingControlFragment.class;
			break;
		default:
			Toast.makeText(this, device.getType().getValue() + "没有控制界面", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, screen);
		intent.putExtra(Const.KEY_BUNDLE_DEVICE, device.getDeviceMac());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonid1:
			// Start and stop run off the UI thread in SdkTask, where true starts the SDK and false
			// stops it.
			new SdkTask().execute(true);
			break;
		case R.id.buttonid2:
			new SdkTask().execute(false);
			break;
		case R.id.buttonid5: {
			DeviceCallBack callBack = new ResultCallBack();
			// The callback carries the stored access token, a gateway host and port, and a device
			// URL built from the stored user id before the remote login task runs.
			callBack.session = SharedPreferencesUtil.GetAccessToken(this);
			callBack.ip = "gw.haier.net";
			callBack.port = 56701;
			callBack.url = "http://service.example:6000/commonapp/users/" + SharedPreferencesUtil.GetUserId(this) + "/devices";
			runTask(callBack, DeviceControlTask.REMOTE_LOGIN_TASK);
			break;
		}
		case R.id.buttonid6: {
			// A fresh field is created each time, and its text is read only when the positive
			// button is pressed. mApSid stays null until a hotspot has been picked from the
			// setting task's list.
			final EditText password = new EditText(this);
			new AlertDialog.Builder(this).setTitle(mApSid).setView(password)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DeviceCallBack callBack = new ResultCallBack();
							callBack.userName = mApSid;
							callBack.password = password.getText().toString();
							runTask(callBack, DeviceControlTask.SMART_CONFIG_TASK);
						}
					}).show();
			break;
		}
		case R.id.buttonid8:
			// super.onTaskFinish still shows the result toast, and the hotspot list opens only
			// when the info and its list are both non-null.
			runTask(new ResultCallBack() {
				@Override
				public void onTaskFinish(uSDKErrorConst result, uSDKDeviceConfigInfo info) {
					super.onTaskFinish(result, info);
					if (info != null && info.getApList() != null) {
						showApList(info.getApList());
					}
				}
			}, DeviceControlTask.SETTING_TASK);
			break;
		}
	}

	private void runTask(DeviceCallBack callBack, int task) {
		// A new DeviceControlTask is created per call, since an AsyncTask instance can execute
		// only once, and it gets the application's shared handler.
		new DeviceControlTask(this, callBack, ((DemoApplication) getApplication()).getHandler()).execute(task);
	}

	/** 热点列表，点选一个供智能配置用 */
	private void showApList(final List<uSDKDeviceConfigInfoAP> aps) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.device_config);
		ListView list = (ListView) dialog.findViewById(android.R.id.list);
		list.setAdapter(new ConfiglistAdapter(this, aps));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row stores its SSID and closes the dialog, and nothing else happens
				// until smart configuration is started.
				mApSid = aps.get(position).getSsid();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 显示任务结果 */
	private class ResultCallBack extends DeviceCallBack {
		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskFinish(uSDKErrorConst result, uSDKDeviceConfigInfo info) {
			Toast.makeText(MainActivity.this, result.getValue(), Toast.LENGTH_SHORT).show();
		}
	}

	/** 启动（true）或停止SDK */
	private class SdkTask extends AsyncTask<Boolean, Void, uSDKErrorConst> {
		@Override
		protected uSDKErrorConst doInBackground(Boolean... start) {
			uSDKManager manager = uSDKManager.getSingleInstance();
			return start[0] ? manager.startSDK(getApplicationContext()) : manager.stopSDK();
		}

		@Override
		protected void onPostExecute(uSDKErrorConst result) {
			showDevices();
			Toast.makeText(MainActivity.this, result.getValue(), Toast.LENGTH_SHORT).show();
		}
	}
}
