/*
 * Drives a control screen for one device: it reads the device MAC from the launching intent, logs
 * into that device through LoginDeviceTask on each resume, and shows the device's attribute map in
 * seek bars, text views and switches. Device events reach mSubHandler, which the login task is
 * given. It refreshes the views, opens or extends an alarm dialog, shows toasts, and forwards some
 * results to the application handler taken from DemoApplication. User edits go the other way:
 * releasing a seek bar or toggling a switch calls sendCommand on mDevice. mDevice is assigned only
 * after a login succeeds, and mTemp_mode sets the scale and offsets for every temperature label.
 */
package com.lorverex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorverex.haierwater.R;
import com.lorverex.sdk.task.CommandCallBack;
import com.lorverex.sdk.task.LoginCallBack;
import com.lorverex.sdk.task.LoginDeviceTask;
import com.galdarix.uhome.usdk.api.uSDKBusinessMessage;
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

public class GradeWineControlFragment extends BaseControlFragment {

	/**
	 * Read from the intent in initData; it is the key for the login, for the status lookup in
	 * mSubHandler and for the unsubscription in onDestroy.
	 */
	private String mDeviceMac;
	private DemoApplication mApplication;
	private Switch mLockSwitch;
	private Switch mLightSwitch;
	private Switch mWindSwitch;
	private Switch mDewSwitch;
	private Switch mCurrentTempSwitch;
	private SeekBar mSk_temp_up;
	private SeekBar mSk_temp_down;
	/**
	 * Set from the attribute map in initDeviceInfo, and set at once by the mCurrentTempSwitch
	 * listener before its command's result is known.
	 */
	private boolean mTemp_mode;// true表示摄氏温度模式，false表示华氏温度模式。
	private uSDKDevice mDevice;
	private AlertDialog mAlarmDialog;
	/**
	 * The text the alarm dialog currently shows, kept so that new alarms can be appended while the
	 * dialog stays open.
	 */
	private String oldAlarmContent;
	private TextView mTv_temp_up_level;
	private TextView mTv_temp_up;
	private TextView mTv_temp_down;
	private TextView mTv_humidity_up;
	private TextView mTv_temp_down_level;
	private TextView mTv_humidity_down;

	/**
	 * Picks the case by msg.what and casts msg.obj to the map or message type that case expects; a
	 * what value with no case is ignored.
	 */
	private Handler mSubHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
				if (map != null && map.size() > 0) {
					// The status map is keyed by MAC, so only this screen's device is read from
					// it.
					uSDKDeviceStatusConst online = map.get(mDeviceMac);
					Toast.makeText(GradeWineControlFragment.this, "当前的设备装备:" + online.getValue(), 3 * 1000).show();
				}
				break;
			case 103:
				HashMap<String, HashMap<String, uSDKDeviceAttribute>> maps = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				// Only this device's entry is forwarded to the application handler, but the views
				// are then refreshed from mDevice's own attribute map, not from that entry.
				HashMap<String, uSDKDeviceAttribute> attrs = maps.get(mDevice.getDeviceMac());
				mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, attrs).sendToTarget();
				initDeviceInfo(mDevice.getAttributeMap());
				break;
			case 104:
				HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> cmd_maps = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				// Only the entry stored under key 1000 is used; the other entries in the map are
				// ignored.
				HashMap<String, uSDKDeviceAttribute> res_maps = cmd_maps.get(1000);
				initDeviceInfo(res_maps);
				break;
			case 105:
				HashMap<String, ArrayList<uSDKDeviceAlarm>> alarmList = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
				ArrayList<uSDKDeviceAlarm> deviceAlarmList = alarmList.get(mDevice.getDeviceMac());
				if (deviceAlarmList != null && deviceAlarmList.size() > 0) {
					// Alarm messages are joined with no separator, so two alarms "A" and "B" give
					// "AB".
					String alarmContent = "";
					for (uSDKDeviceAlarm ala : deviceAlarmList) {
						alarmContent += ala.getAlarmMessage();
					}
					// If the dialog is showing, the new text is appended on a new line. If it
					// exists but is hidden, it is reused with only the new text. If it does not
					// exist yet, it is created.
					if (mAlarmDialog != null) {
						if (mAlarmDialog.isShowing()) {
							mAlarmDialog.setMessage(oldAlarmContent + "\n" + alarmContent);
							oldAlarmContent = oldAlarmContent + "\n" + alarmContent;
						} else {
							mAlarmDialog.setMessage(alarmContent);
							mAlarmDialog.show();
							oldAlarmContent = alarmContent;
						}
					} else {
						mAlarmDialog = getAlarmDialog(alarmContent.toString());
						mAlarmDialog.show();
						oldAlarmContent = alarmContent;
					}
				}
				break;
			case 109:
				uSDKBusinessMessage bussiness = (uSDKBusinessMessage) msg.obj;
				Toast.makeText(GradeWineControlFragment.this, new String(bussiness.getMessageContent()), 3 * 1000).show();
				break;
			}
		}
	};

	/**
	 * Builds a dialog that cannot be cancelled, so only its positive button closes it; mSubHandler
	 * keeps the result and reuses it for later alarms.
	 */
	public AlertDialog getAlarmDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("报警信息");
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		return dialog.create();
	}

	public void onLoginGradevin() {
		// A new login starts only when no task exists or the previous one has finished, so
		// repeated resumes never run two logins at once.
		if (mLoginDeviceTask == null || mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
			LoginCallBack callBack = new LoginCallBack() {
				@Override
				public void onTaskFinish(uSDKErrorConst result) {
					// On success the device object is fetched by MAC. If none is found, nothing is
					// shown and nothing is posted, and mDevice stays null.
					if (uSDKErrorConst.RET_USDK_OK == result) {
						mDevice = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mDeviceMac);
						if (mDevice != null) {
							initDeviceInfo(mDevice.getAttributeMap());
							mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN, mDevice).sendToTarget();
						}
					} else {
						// On failure the error value is posted to the application handler and the
						// screen closes.
						mHandler.obtainMessage(Const.MSG_COMMOND_RESULT, "设备登录:" + result.getValue()).sendToTarget();
						finish();
					}
				}
			};
			callBack.mLoadingView = this.mLoadingLayout;
			callBack.mRootView = this.mRootLayout;
			this.mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
			mLoginDeviceTask.execute(mDeviceMac);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no MAC in the intent, no login is attempted and the views keep their layout
		// defaults.
		if (!TextUtils.isEmpty(mDeviceMac)) {
			onLoginGradevin();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The unsubscribe call takes a list, so the single MAC is wrapped in one.
		ArrayList<String> macs = new ArrayList<String>();
		macs.add(mDeviceMac);
		uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which runs inside
		// initRootView, so these steps must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundResource(R.drawable.transparent);
		// initData runs first so that mHandler and mDeviceMac are set before any view or listener
		// can use them.
		initData();
		initRootView();
	}

	public void initRootView() {
		this.setContentView(R.layout.device_grade_wine);
		initLayout();
	}

	public void initLayout() {
		mLoadingLayout = findViewById(R.id.layout_loading);
		mRootLayout = findViewById(R.id.layout_gradevin_root);
		buildView();
	}

	public void initData() {
		mApplication = (DemoApplication) this.getApplication();
		mHandler = mApplication.getHandler();
		mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
	}

	@Override
	public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {
		// A null or empty map leaves every view unchanged.
		if (attrs != null && attrs.size() > 0) {
			int up_progress = 0;
			int down_progress = 0;
			int up_temp = 0;
			int down_temp = 0;
			String up_level = getAttr(attrs, "20o008");
			String up_local_temp = getAttr(attrs, "60o00h");
			String up_local_humidity = getAttr(attrs, "60o00a");
			String down_level = getAttr(attrs, "20o009");
			String down_local_temp = getAttr(attrs, "60o00i");
			String down_local_humidity = getAttr(attrs, "60o00b");
			// All four values are parsed in one try block, so the first bad value leaves it and
			// all later ones at 0. For example, a bad up_level string leaves the down level and
			// both temperatures at 0 as well.
			try {
				up_progress = Integer.parseInt(up_level);
				down_progress = Integer.parseInt(down_level);
				up_temp = Integer.parseInt(up_local_temp);
				down_temp = Integer.parseInt(down_local_temp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String attrValue = getAttr(attrs, "20o007");
			// Celsius is used only when this attribute's value equals its own name; any other
			// value selects Fahrenheit.
			boolean isCelsius = "20o007".equals(attrValue);
			if (isCelsius) {
				mTemp_mode = true;
			} else {
				mTemp_mode = false;
			}
			// Celsius: a bar of 0 to 15 shown as 5 + progress, so 10 gives "15℃", and a raw
			// temperature of 30 gives "23℃". Fahrenheit: a bar of 0 to 27 shown as 41 + progress,
			// and a raw 70 gives "50℉".
			if (mTemp_mode) {
				mSk_temp_down.setMax(15);
				mSk_temp_up.setMax(15);
				mSk_temp_up.setProgress(up_progress);
				mSk_temp_down.setProgress(down_progress);
				up_level = (5 + up_progress) + "℃";
				down_level = (5 + down_progress) + "℃";
				up_local_temp = (up_temp - 7) + "℃";
				down_local_temp = (down_temp - 7) + "℃";
			} else {
				mSk_temp_down.setMax(27);
				mSk_temp_up.setMax(27);
				mSk_temp_up.setProgress(up_progress);
				mSk_temp_down.setProgress(down_progress);
				up_level = (41 + up_progress) + "℉";
				down_level = (41 + down_progress) + "℉";
				up_local_temp = (up_temp - 20) + "℉";
				down_local_temp = (down_temp - 20) + "℉";
			}
			mTv_temp_up_level.setText(up_level);
			mTv_temp_down_level.setText(down_level);
			mTv_temp_up.setText(up_local_temp);
			mTv_temp_down.setText(down_local_temp);
			// The humidity strings are shown as received, with "%" appended and no parsing.
			mTv_humidity_up.setText(up_local_humidity + "%");
			mTv_humidity_down.setText(down_local_humidity + "%");
			// Each switch is on only when its attribute's value equals its own name. That name is
			// the value its listener sends when turned on. setChecked calls the listeners below
			// when the state changes; while isShowingReport they send no command.
			isShowingReport = true;
			String switchValue = getAttr(attrs, "20o001");
			if (switchValue.equals("20o001")) {
				mLockSwitch.setChecked(true);
			} else {
				mLockSwitch.setChecked(false);
			}
			switchValue = getAttr(attrs, "20o003");
			if (switchValue.equals("20o003")) {
				mLightSwitch.setChecked(true);
			} else {
				mLightSwitch.setChecked(false);
			}
			switchValue = getAttr(attrs, "20o00d");
			if (switchValue.equals("20o00d")) {
				mWindSwitch.setChecked(true);
			} else {
				mWindSwitch.setChecked(false);
			}
			switchValue = getAttr(attrs, "20o00f");
			if (switchValue.equals("20o00f")) {
				mDewSwitch.setChecked(true);
			} else {
				mDewSwitch.setChecked(false);
			}
			switchValue = getAttr(attrs, "20o007");
			if (switchValue.equals("20o007")) {
				mCurrentTempSwitch.setChecked(true);
			} else {
				mCurrentTempSwitch.setChecked(false);
			}
			isShowingReport = false;
		}
	}

	@Override
	protected void initTestData() {
	}

	/**
	 * Must run after setContentView, because every lookup here searches the layout that call
	 * installs.
	 */
	public void buildView() {
		mTb_TestMode = (ToggleButton) findViewById(R.id.tb_test_mode);
		mTv_temp_up_level = (TextView) findViewById(R.id.tv_temp_up_level);
		mTv_temp_up = (TextView) findViewById(R.id.tv_temp_up);
		mTv_temp_down = (TextView) findViewById(R.id.tv_temp_down);
		mTv_humidity_up = (TextView) findViewById(R.id.tv_humidity_up);
		mTv_temp_down_level = (TextView) findViewById(R.id.tv_temp_down_level);
		mTv_humidity_down = (TextView) findViewById(R.id.tv_humidity_down);

		mLockSwitch = (Switch) findViewById(R.id.lock_switch);
		mLightSwitch = (Switch) findViewById(R.id.light_switch);
		mWindSwitch = (Switch) findViewById(R.id.wind_switch);
		mDewSwitch = (Switch) findViewById(R.id.dew_switch);
		mCurrentTempSwitch = (Switch) findViewById(R.id.current_temp_switch);
		mSk_temp_up = (SeekBar) findViewById(R.id.sk_temp_up);
		mSk_temp_down = (SeekBar) findViewById(R.id.sk_temp_down);

		mSk_temp_up.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				if (mTemp_mode) {
					mTv_temp_up_level.setText((5 + progress) + "℃");
				} else {
					mTv_temp_up_level.setText((41 + progress) + "℉");
				}
				// The device receives the raw bar position, not degrees: position 7 is shown as
				// "12℃" but sent as "7".
				sendCommand(mDevice, "20o008", progress + "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the label here; setProgress calls from initDeviceInfo
				// already write their own label text.
				if (fromUser) {
					if (mTemp_mode) {
						mTv_temp_up_level.setText((5 + progress) + "℃");
					} else {
						mTv_temp_up_level.setText((41 + progress) + "℉");
					}
				}
			}
		});

		mSk_temp_down.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				if (mTemp_mode) {
					mTv_temp_down_level.setText((5 + progress) + "℃");
				} else {
					mTv_temp_down_level.setText((41 + progress) + "℉");
				}
				sendCommand(mDevice, "20o009", progress + "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					if (mTemp_mode) {
						mTv_temp_down_level.setText((5 + progress) + "℃");
					} else {
						mTv_temp_down_level.setText((41 + progress) + "℉");
					}
				}
			}
		});

		mLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning on sends the same name used when reading the switch state; turning off
				// sends a different name, which the reader never checks.
				if (isChecked) {
					sendCommand(mDevice, "20o001", "20o001");
				} else {
					sendCommand(mDevice, "20o002", "20o002");
				}
			}
		});

		mLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sendCommand(mDevice, "20o003", "20o003");
				} else {
					sendCommand(mDevice, "20o004", "20o004");
				}
			}
		});

		mWindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sendCommand(mDevice, "20o00d", "20o00d");
				} else {
					sendCommand(mDevice, "20o00e", "20o00e");
				}
			}
		});

		mDewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sendCommand(mDevice, "20o00f", "20o00f");
				} else {
					sendCommand(mDevice, "20o00g", "20o00g");
				}
			}
		});

		mCurrentTempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// On sends the name it checks when reading the state, and its callback refreshes
				// for any result. Off sends "20o00c", and its callback refreshes only on
				// RET_USDK_OK. Each refresh sets mTemp_mode again from the device's attributes.
				if (isChecked) {
					mTemp_mode = true;
					CommandCallBack callback = new CommandCallBack() {
						@Override
						public void onTaskFinish(uSDKErrorConst result) {
							initDeviceInfo(mDevice.getAttributeMap());
						}
					};
					callback.name = "20o007";
					callback.value = "20o007";
					sendCommand(mDevice, callback);
				} else {
					mTemp_mode = false;
					CommandCallBack callback = new CommandCallBack() {
						@Override
						public void onTaskFinish(uSDKErrorConst result) {
							// The constants are compared by enum name, which gives the same result
							// as comparing the constants directly.
							if (uSDKErrorConst.RET_USDK_OK.name().equals(result.name())) {
								initDeviceInfo(mDevice.getAttributeMap());
							}
						}
					};
					callback.name = "20o00c";
					callback.value = "20o00c";
					sendCommand(mDevice, callback);
				}
			}
		});
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_device_loginout:
			// Posts the stored command result to the application handler before closing, so the
			// screen that receives it can act on the logout.
			mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT, mCommond_result).sendToTarget();
			this.finish();
			break;
		case R.id.btn_device_close:
			this.finish();
			break;
		case R.id.btn_stop_report:
			// These three buttons send one attribute name each with an empty value.
			sendCommand(mDevice, "20o0ZX", "");
			break;
		case R.id.btn_search_error:
			sendCommand(mDevice, "60o0ZY", "");
			break;
		case R.id.btn_search_device_info:
			sendCommand(mDevice, "60o0ZZ", "");
			break;
		}
	}
}
