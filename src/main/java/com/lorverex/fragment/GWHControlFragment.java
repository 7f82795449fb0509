/*
 * Drives one device's control screen. The MAC address arrives as an intent extra, and onResume
 * logs in to that device through LoginDeviceTask. A successful login loads the device and paints
 * its attribute map onto buttons, seek bars and labels via initDeviceInfo. User actions go the
 * other way: doClick sends single commands, and releasing a seek bar sends a paired group command
 * built from the label texts. mSubHandler receives status, attribute, command-result and alarm
 * messages and feeds them into the same initDeviceInfo refresh or into an alarm dialog, while the
 * application's mHandler is told about login, logout, attribute changes and login failures.
 */
package com.lorverex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorverex.haierwater.R;
import com.lorverex.sdk.task.LoginCallBack;
import com.lorverex.sdk.task.LoginDeviceTask;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

public class GWHControlFragment extends BaseControlFragment {
	/** 开机/关机 */
	private Button mBtn_turn_on, mBtn_turn_off;
	/** 安全出热水 */
	private Button mBtn_safe_on, mBtn_safe_off;
	/** 净化出水 */
	private Button mBtn_injection_on, mBtn_injection_off;
	/** 燃气热水器加热温度、沐浴水位、洗浴温度、每分钟出水量设置 */
	private TextView mTv_temp_level, mTv_bath_level, mTv_bath_water_level,
			mTv_flow_level;

	/** 燃气热水器加热温度 */
	private SeekBar mSk_temp_set;
	/** 洗浴温度 */
	private SeekBar mSk_bath_set;
	/** 沐浴水位 */
	private SeekBar mSk_bath_water_set;
	/** 每分钟出水量 */
	private SeekBar mSk_flow_set;
	
	/** 设备控制按钮布局 */
	private View mControlLayout;
	/** 当前操控的设备 */
	private uSDKDevice mDevice;
	/** 应用程序类 */
	private DemoApplication mApplication; 
	/** 当前操控设备的MAC地址 */
	private String mDeviceMac;
	/** 报警通知对话框 */
	private AlertDialog mAlarmDialog;
	/** 上次的报警内容 */
	private String oldAlarmContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is added, so it precedes initRootView,
		// which calls setContentView; the other order makes the window throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		// initData runs before the views are built, so mHandler, mDeviceMac and the test command
		// list are set before any listener can fire.
		initData();
		initRootView();
	}

	/**
	 * 销毁时取消对该设备的监听
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscription takes a list, so the single MAC read from the intent in initData is
		// wrapped in a one-element list.
		ArrayList<String> macList = new ArrayList<String>();
		macList.add(mDeviceMac);
		uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macList);
	}
	
	/**
	 * Builds a dialog showing message, with one confirm button that only dismisses it; the handler
	 * stores the result in mAlarmDialog and reuses it for later alarms.
	 */
	public AlertDialog getAlarmDialog(String message){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("报警信息");
		// Not cancelable, so back presses and outside touches leave it open and only the confirm
		// button closes it.
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		return dialog.create();
	}
	
	private Handler mSubHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each case casts msg.obj to the map type that code carries and picks out the entry
			// for the current device's MAC; codes not listed are ignored.
			switch (msg.what) {
			case 102:
				// Map from MAC to status; only the entry for mDeviceMac is shown, as a toast with
				// its value.
				HashMap<String,uSDKDeviceStatusConst> msgs = (HashMap<String,uSDKDeviceStatusConst>) msg.obj;
				if (msgs != null && msgs.size() > 0) {
					/*获取指定mac地址设备的状态*/
					uSDKDeviceStatusConst usdkDeviceStatusConst = msgs.get(mDeviceMac);
					Toast.makeText(GWHControlFragment.this,
							"当前的设备装备:" + usdkDeviceStatusConst.getValue(),
							3000).show();
		        }
				break;
			case 103:
				// Map from MAC to attribute map: the current device's changed attributes go to the
				// application handler, then the screen is repainted from the device's full
				// attribute map rather than from the changed entries alone.
				HashMap<String,HashMap<String,uSDKDeviceAttribute> >maps=(HashMap<String,HashMap<String,uSDKDeviceAttribute> >)msg.obj;
				HashMap<String, uSDKDeviceAttribute> attrs = maps.get(mDevice.getDeviceMac());
				mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE,attrs).sendToTarget();
				initDeviceInfo(mDevice.getAttributeMap());
				
				break;
			// Map from integer key to attribute map; initDeviceInfo returns early if the selected
			// entry is null or empty.
			case 104:
				HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> cmd_maps = 
						(HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				HashMap<String, uSDKDeviceAttribute> res_maps = cmd_maps.get(1000);//取控制结果中键为1000的属性
				initDeviceInfo(res_maps);
				break;
				
			case 105:
				// Map from MAC to alarm lists; an absent or empty list for this device returns
				// without touching the dialog.
				HashMap<String,ArrayList<uSDKDeviceAlarm>> alarmList = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
				
				ArrayList<uSDKDeviceAlarm> deviceAlarmList = alarmList.get(mDevice.getDeviceMac());
				if(deviceAlarmList == null || deviceAlarmList.size() <= 0){
					return;
				}
				String alarmContent = "";
				// Alarm messages are joined with no separator, so two alarms "A" and "B" give
				// "AB".
				for(uSDKDeviceAlarm ala : deviceAlarmList){
					alarmContent += ala.getAlarmMessage();
				}
				
				// A dialog still on screen gets the new text on a new line after what it already
				// shows, so "A" then "B" reads "A\nB"; a hidden dialog is reused with only the new
				// text; with no dialog yet, one is built. In every branch oldAlarmContent ends up
				// equal to the dialog's text.
				if(mAlarmDialog != null){
					if(mAlarmDialog.isShowing()){
						mAlarmDialog.setMessage(oldAlarmContent + "\n" + alarmContent);
						oldAlarmContent = oldAlarmContent + "\n" + alarmContent;
					}else{
						mAlarmDialog.setMessage(alarmContent);
						mAlarmDialog.show();
						oldAlarmContent = alarmContent;
					}
				}else{
					mAlarmDialog = getAlarmDialog(alarmContent.toString());
					mAlarmDialog.show();
					oldAlarmContent = alarmContent;
				}
				break;
			}	
		};
		
	};

	public void initData() {
		mApplication= (DemoApplication) getApplication();
		mHandler = mApplication.getHandler();
		// The MAC may be null or empty, in which case onResume skips login and no device is ever
		// loaded.
		mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
		initTestData();
	}

	public void initRootView() {
		setContentView(R.layout.device_gwh);
		initLayout();
	}

	/**
	 * onLoginGWH hands the loading and root views found here to the login callback.
	 */
	public void initLayout() {
		mLoadingLayout = findViewById(R.id.layout_loading);
		mRootLayout = findViewById(R.id.layout_gwh_root);
		mControlLayout = findViewById(R.id.layout_control_gwh);
		buildView();
	}

	public void buildView() {
		mTb_TestMode = (ToggleButton) findViewById(R.id.tb_test_mode);
		mBtn_turn_on = (Button) findViewById(R.id.btn_gwh_turn_on);
		mBtn_turn_off = (Button) findViewById(R.id.btn_gwh_turn_off);
		mBtn_safe_on = (Button) findViewById(R.id.btn_gwh3_in);
		mBtn_safe_off = (Button) findViewById(R.id.btn_gwh3_out);
		mBtn_injection_on = (Button) findViewById(R.id.btn_gwh4_in);
		mBtn_injection_off = (Button) findViewById(R.id.btn_gwh4_out);

		mTv_temp_level = (TextView) findViewById(R.id.tv_temp_level);
		mTv_bath_level = (TextView) findViewById(R.id.tv_bath_level);
		mTv_bath_water_level = (TextView) findViewById(R.id.bath_water_level);
		mTv_flow_level = (TextView) findViewById(R.id.flow_level);

		mSk_bath_water_set = (SeekBar) findViewById(R.id.et_gwh1_set);
		mSk_flow_set = (SeekBar) findViewById(R.id.et_gwh2_set);
		mSk_temp_set = (SeekBar) findViewById(R.id.sk_temp_set);// 加热温度
		mSk_bath_set = (SeekBar) findViewById(R.id.sk_bath_temp);// 洗浴温度

		// Each bar maps progress to a displayed value by a fixed offset. Its label updates live
		// during user drags, and the command goes out once, on release, so one drag sends one
		// command rather than one per step.
		mSk_temp_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress plus 35 gives the label, e.g. progress 13 shows 48℃; initDeviceInfo
				// subtracts the same 35 when it sets the bar from the device.
				mTv_temp_level.setText(seekBar.getProgress() + 35 + "℃");
				// Temperature and flow go out together, both read back from their labels, so this
				// also resends whatever flow is shown at that moment.
				sendGroupCommond1();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// fromUser filters out setProgress calls made by initDeviceInfo, which writes the
				// labels itself.
				if (fromUser) {
					mTv_temp_level.setText(progress + 35 + "℃");
				}

			}
		});
		mSk_bath_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mTv_bath_level.setText(seekBar.getProgress() + 35 + "℃");
				// Bath temperature shares group 2 with the bath water level, so releasing either
				// bar sends both values.
				sendGroupCommond2();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mTv_bath_level.setText(progress + 35 + "℃");
				}
			}
		});
		mSk_bath_water_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The water level label is progress plus 5 litres, e.g. progress 15 gives 20L.
				mTv_bath_water_level.setText(seekBar.getProgress() + 5 + "L");
				sendGroupCommond2();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mTv_bath_water_level.setText(progress + 5 + "L");
				}
			}
		});
		mSk_flow_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Flow has no offset: progress equals litres per minute.
				mTv_flow_level.setText(seekBar.getProgress() + "L/min");
				sendGroupCommond1();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mTv_flow_level.setText(progress + "L/min");
				}
			}
		});

		// Checking the toggle sets isTestModeOn and shows the test dialog, which is built once for
		// the mDevice current at that moment and then reused; unchecking clears both isTestModeOn
		// and isTaskBegin.
		mTb_TestMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTb_TestMode.isChecked()) {
					isTestModeOn = true;
					if (null == mTestDialog) {
						mTestDialog = getTestdialog(mDevice);
					}
					mTestDialog.show();
				} else {
					isTestModeOn = false;
					isTaskBegin = false;
				}
			}
		});
	}

	@Override
	public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {
		// Null or empty maps return early and leave the screen as it is.
		if (null == attrs || attrs.size() <= 0) {
			return;
		}
		// The device counts as on only when attribute 20f003 exists and its value is the string
		// 20f003, the same pair the turn-on button sends; anything else hides the control area and
		// enables only the turn-on button.
		boolean isOpen = attrs.get("20f003") != null
				&& "20f003".equals(attrs.get("20f003").getAttrvalue()) ? true
				: false;
		if (!isOpen) {
			mBtn_turn_on.setEnabled(true);
			mBtn_turn_off.setEnabled(false);
			mControlLayout.setVisibility(View.GONE);
		} else {
			mBtn_turn_on.setEnabled(false);
			mBtn_turn_off.setEnabled(true);

			mControlLayout.setVisibility(View.VISIBLE);

			// Labels get the raw strings with units before any parsing, so values that are not
			// numbers still show as text.
			String temp = getAttr(attrs, "20f002");
			String bath = getAttr(attrs, "20f00m");
			String level1 = getAttr(attrs, "20f00n");
			String level2 = getAttr(attrs, "20f00o");

			mTv_temp_level.setText(temp + "℃");
			mTv_bath_level.setText(bath + "℃");
			mTv_bath_water_level.setText(level1 + "L");
			mTv_flow_level.setText(level2 + "L/min");
			try {
				// Each bar gets the reverse of its listener's mapping: 48 for 20f002 becomes
				// progress 13, 20 for 20f00n becomes 15, and flow is used as is.
				mSk_temp_set.setProgress(Integer.parseInt(temp) - 35);
				mSk_bath_set.setProgress(Integer.parseInt(bath) - 35);
				mSk_bath_water_set.setProgress(Integer.parseInt(level1) - 5);
				mSk_flow_set.setProgress(Integer.parseInt(level2));
			} catch (NumberFormatException e) {
				// One value that fails to parse resets all four bars to zero, including bars
				// already set on earlier lines, while the labels keep the device text.
				mSk_temp_set.setProgress(0);
				mSk_bath_set.setProgress(0);
				mSk_bath_water_set.setProgress(0);
				mSk_flow_set.setProgress(0);
				e.printStackTrace();
			}
			// Only the exact value 30f001 counts as off, and any other result from getAttr counts
			// as on; doClick matches this by sending 30f001 from the off button and 30f002 from
			// the on button.
			boolean isSafeOpen = "30f001".equals(getAttr(attrs, "20f00t"))
					? false
					: true;
			if (isSafeOpen) {
				mBtn_safe_on.setEnabled(false);
				mBtn_safe_off.setEnabled(true);
			} else {
				mBtn_safe_on.setEnabled(true);
				mBtn_safe_off.setEnabled(false);
			}
			// Same rule as above, applied to 20f00u.
			boolean isinjectionOpen = "30f001".equals(getAttr(attrs,"20f00u")) ? false
					: true;
			if (isinjectionOpen) {
				mBtn_injection_on.setEnabled(false);
				mBtn_injection_off.setEnabled(true);
			} else {
				mBtn_injection_on.setEnabled(true);
				mBtn_injection_off.setEnabled(false);
			}
		}
	}

	/**
	 * Buttons change their enabled state right after sending, without waiting for a result; the
	 * next attribute or command-result message repaints them from the device.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_device_loginout:
			/*登出设备时，把命令结果列表交给应用的Handler*/
			mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT, mCommond_result).sendToTarget();
			finish();
			break;
		// Closes without notifying the application handler, unlike logout.
		case R.id.btn_device_close:
			finish();
			break;
		case R.id.btn_stop_report:
			// These three requests send their attribute with an empty value.
			sendCommand(mDevice, "20f0ZX", "");
			break;
		case R.id.btn_search_error:
			sendCommand(mDevice, "60f0ZY", "");
			break;
		case R.id.btn_search_device_info:
			sendCommand(mDevice, "60f0ZZ", "");
			break;
		case R.id.btn_gwh_turn_on:
			// Sends the 20f003/20f003 pair that initDeviceInfo reads as on, and shows the controls
			// at once.
			sendCommand(mDevice, "20f003", "20f003");
			mBtn_turn_on.setEnabled(false);
			mBtn_turn_off.setEnabled(true);

			mControlLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_gwh_turn_off:
			sendCommand(mDevice, "20f004", "20f004");
			mBtn_turn_on.setEnabled(true);
			mBtn_turn_off.setEnabled(false);
			mControlLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_gwh3_in:
			sendCommand(mDevice, "20f00t", "30f002");
			mBtn_safe_off.setEnabled(true);
			mBtn_safe_on.setEnabled(false);
			break;
		case R.id.btn_gwh3_out:
			sendCommand(mDevice, "20f00t", "30f001");
			mBtn_safe_off.setEnabled(false);
			mBtn_safe_on.setEnabled(true);
			break;
		case R.id.btn_gwh4_in:
			sendCommand(mDevice, "20f00u", "30f002");
			mBtn_injection_on.setEnabled(false);
			mBtn_injection_off.setEnabled(true);
			break;
		case R.id.btn_gwh4_out:
			sendCommand(mDevice, "20f00u", "30f001");
			mBtn_injection_on.setEnabled(true);
			mBtn_injection_off.setEnabled(false);
			break;
		// Sends a fixed pair, 20f002 = 48 and 20f00o = 1, as group "1", the same attributes and
		// group that sendGroupCommond1 uses.
		case R.id.btn_test:
			ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<uSDKDeviceAttribute>();
			attrs.add(new uSDKDeviceAttribute("20f002", "48"));
			attrs.add(new uSDKDeviceAttribute("20f00o", "1"));
			sendGroupCommand(mDevice, attrs,"1");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login runs on every resume, not just the first, so returning to the screen reloads the
		// device and repaints it.
		if (!TextUtils.isEmpty(mDeviceMac)) {
			onLoginGWH();
		}
	}

	public void onLoginGWH() {
		// A new task starts only when none exists or the last one has finished, so repeated
		// resumes during a slow login don't start a second one.
		if (mLoginDeviceTask == null
				|| mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
			LoginCallBack callBack = new LoginCallBack() {

				@Override
				public void onTaskFinish(uSDKErrorConst result) {
					if (uSDKErrorConst.RET_USDK_OK == result) {
						// 设备登录成功，取得该设备
						uSDKDeviceManager manager = uSDKDeviceManager
								.getSingleInstance();
						// The device is looked up by MAC in the manager singleton; if none is
						// found, nothing is painted or announced.
						mDevice = manager.getDeviceByMac(mDeviceMac);
						if (mDevice != null) {
							initDeviceInfo(mDevice.getAttributeMap());
							mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN,mDevice).sendToTarget();
						}
					} else {
						// On failure the result value goes to the application handler and the
						// screen closes.
						mHandler.obtainMessage(Const.MSG_COMMOND_RESULT,
								"设备登录:" + result.getValue()).sendToTarget();
						finish();
					}
				}
			};
			callBack.mLoadingView = mLoadingLayout;
			callBack.mRootView = mRootLayout;
			// The task receives mSubHandler together with the callback that carries the two layout
			// views.
			mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
			mLoginDeviceTask.execute(mDeviceMac);
		}
	}

	private class TextListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Drops focus from the view and returns false, so the action is not consumed and
			// default handling still runs.
			v.clearFocus();
			return false;
		}
	}

	@Override
	public void initTestData() {
		// Clearing first keeps the list from growing if this runs again; entries are grouped by
		// attribute, several values per attribute.
		mTestCommonds.clear();
		// 设定热水器加热温度
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "38"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "34"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "52"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "61"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "63"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "46"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "62"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "53"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f002", "64"));
		// 洗浴温度
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "65"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "34"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "56"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "35"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "37"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "56"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "45"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "51"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00m", "48"));
		// 热水器模式
		mTestCommonds.add(new uSDKDeviceAttribute("20f00q", "30f0P3"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00q", "30f0P4"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00q", "30f0P5"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00q", "30f0P6"));
		// 热水器安全出热水
		mTestCommonds.add(new uSDKDeviceAttribute("20f00t", "30f001"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00t", "30f002"));
		// 热水器净化出热水
		mTestCommonds.add(new uSDKDeviceAttribute("20f00u", "30f001"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00u", "30f002"));
		// 沐浴水位
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "436"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "574"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "4736"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "4562"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "3452"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "3245"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "2342"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "3245"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "1234"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "453"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "234"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "348"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "4383"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "2348"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "2347"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "2345"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00n", "258"));
		// 每分钟出水量
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "23"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "52"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "13"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "21"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "82"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "235"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "27"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "38"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "20"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "88"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "32"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "28"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "34"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "23"));
		mTestCommonds.add(new uSDKDeviceAttribute("20f00o", "74"));
	}

	/**
	 * 设定热水加热温度 和 流量设置的组合命令
	 */
	public void sendGroupCommond1() {
		ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
		// Values come from the labels, not the bars: "48℃".split("℃")[0] gives "48", and
		// "12L/min".split("L")[0] gives "12", so labels must keep the number-then-unit form.
		commandLists.add(new uSDKDeviceAttribute("20f002",String.valueOf(mTv_temp_level.getText()).split("℃")[0]));
		commandLists.add(new uSDKDeviceAttribute("20f00o",String.valueOf(mTv_flow_level.getText()).split("L")[0]));
		// Sent as group "1"; sendGroupCommond2 uses "2".
		sendGroupCommand(mDevice, commandLists,"1");
	}

	/** 
	 * 沐浴水位与洗浴温度的组合命令 
	 */
	public void sendGroupCommond2() {
		ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
		// "20L" splits to "20"; the water level is added before the bath temperature.
		commandLists.add(new uSDKDeviceAttribute("20f00n",String.valueOf(mTv_bath_water_level.getText()).split("L")[0]));
		commandLists.add(new uSDKDeviceAttribute("20f00m",String.valueOf(mTv_bath_level.getText()).split("℃")[0]));
		sendGroupCommand(mDevice, commandLists,"2");
	}
}
