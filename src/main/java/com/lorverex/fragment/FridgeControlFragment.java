/*
 * Drives a control screen for one fridge-type device identified by the MAC string passed in the
 * launching intent. onCreate reads the MAC and builds the views. Each onResume starts a
 * LoginDeviceTask unless one is already running. The task reports status, attribute, command and
 * alarm events to mSubHandler, and a successful login fills mDevice and draws its attributes
 * through initDeviceInfo. Seek bars and mode buttons send attribute codes to mDevice through
 * sendCommand, and mDevice stays null until a login succeeds. onDestroy drops the device's message
 * subscription.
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

public class FridgeControlFragment extends BaseControlFragment {

	private DemoApplication mApplication;
	/**
	 * MAC read from the intent extra Const.KEY_BUNDLE_DEVICE; it is the key used to fetch the
	 * device, pick its entries out of handler payloads and unsubscribe. When it is empty, onResume
	 * never attempts a login.
	 */
	private String mDeviceMac;
	/**
	 * Null until the login callback finds the device by MAC; the handler cases for attribute
	 * changes and alarms, and every command sender, dereference it.
	 */
	private uSDKDevice mDevice;

	private TextView mTv_freeze_level;
	private TextView mTv_freeze_temp;
	private SeekBar mSk_freeze;

	private TextView mTv_cold_storage_level;
	private TextView mTv_cold_storage_temp;
	private SeekBar mSk_cold_storage;

	private TextView mTv_mutative_level;
	private SeekBar mSk_mutative;

	private Button mBtn_mode1_in;
	private Button mBtn_mode1_out;

	private Button mBtn_mode2_in;
	private Button mBtn_mode2_out;

	private Button mBtn_mode3_in;
	private Button mBtn_mode3_out;

	private Button mBtn_mode4_in;
	private Button mBtn_mode4_out;

	private Button mBtn_mode5_in;
	private Button mBtn_mode5_out;

	private Button mBtn_mode6_in;
	private Button mBtn_mode6_out;

	private int index;

	/**
	 * Created on the first alarm batch and then reused, so later alarms update this one dialog
	 * instead of stacking new ones.
	 */
	private AlertDialog mAlarmDialog;
	/**
	 * Running text of the alarm dialog while it stays open; setMessage replaces the whole message,
	 * so this copy is what allows new alarms to be appended.
	 */
	private String oldAlarmContent;

	/**
	 * Window setup comes before initRootView because requestWindowFeature must be called before
	 * setContentView. initData comes first so the MAC and handlers exist before any view is
	 * touched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		initData();
		initRootView();
	}

	public void initData() {
		mApplication = (DemoApplication) getApplication();
		// The application-wide handler, which receives the login, attribute-change, command-result
		// and logout messages this screen forwards.
		mHandler = mApplication.getHandler();

		mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);

		initTestData();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The unsubscribe call takes a list of MACs, so the single MAC is wrapped in a one-element
		// list.
		ArrayList<String> macs = new ArrayList<String>();
		macs.add(mDeviceMac);
		uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is being built, so it is
	 * bound to that thread's looper, and the messages it handles can touch views. The login task
	 * is given this handler, and it dispatches on msg.what with a different payload type in each
	 * case.
	 */
	private Handler mSubHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// Payload is a map from MAC to connection status; only this device's entry is read
				// and shown in a toast.
				HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
				if (map != null && map.size() > 0) {
					uSDKDeviceStatusConst online = map.get(mDeviceMac);
					Toast.makeText(FridgeControlFragment.this,
							"当前的设备装备:" + online.getValue(), 3000).show();
				}
				break;
			case 103: {
				// Payload maps MAC to changed attributes. Only this device's changes are forwarded
				// to the app handler, but the redraw reads mDevice's full attribute map, so every
				// view shows the complete current state.
				HashMap<String, HashMap<String, uSDKDeviceAttribute>> maps = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				HashMap<String, uSDKDeviceAttribute> attrs = maps.get(mDevice
						.getDeviceMac());
				mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, attrs).sendToTarget();
				initDeviceInfo(mDevice.getAttributeMap());
				break;
			}
			case 104: {
				HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> cmd_maps = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				// attributes returned for the acknowledged command
				HashMap<String, uSDKDeviceAttribute> res_maps = cmd_maps
						.get(1000);
				initDeviceInfo(res_maps);
				break;
			}
			case 105:
				// Payload maps MAC to alarm lists. All of this device's alarm messages are joined
				// with no separator into one string per batch.
				HashMap<String, ArrayList<uSDKDeviceAlarm>> alarmList = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
				ArrayList<uSDKDeviceAlarm> deviceAlarmList = alarmList
						.get(mDevice.getDeviceMac());
				if (deviceAlarmList != null && deviceAlarmList.size() > 0) {
					String alarmContent = "";
					for (uSDKDeviceAlarm ala : deviceAlarmList) {
						alarmContent += ala.getAlarmMessage();
					}
					// Three outcomes: open dialog → append, so showing "A" plus batch "B" gives
					// "A\nB"; dismissed dialog → replace with the new batch and reopen; no dialog
					// yet → create one.
					if (mAlarmDialog != null) {
						if (mAlarmDialog.isShowing()) {
							mAlarmDialog.setMessage(oldAlarmContent + "\n"
									+ alarmContent);
							oldAlarmContent += "\n" + alarmContent;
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
			default:
				break;
			}
		}

	};

	/**
	 * The status guard allows only one login task at a time. A new task starts only when none
	 * exists or the previous one has finished, so repeated resumes while a login is pending do
	 * nothing.
	 */
	public void onLoginFridge() {
		if (mLoginDeviceTask == null
				|| mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
			LoginCallBack callBack = new LoginCallBack() {
				@Override
				public void onTaskFinish(uSDKErrorConst result) {
					// On success the device is fetched by MAC and drawn. On any other result the
					// error value is forwarded to the app handler and the screen closes.
					if (uSDKErrorConst.RET_USDK_OK == result) {
						mDevice = uSDKDeviceManager.getSingleInstance()
								.getDeviceByMac(mDeviceMac);
						if (mDevice != null) {
							initDeviceInfo(mDevice.getAttributeMap());
							mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN, mDevice).sendToTarget();
						}
					} else {
						mHandler.obtainMessage(Const.MSG_COMMOND_RESULT,
								"设备登录:" + result.getValue()).sendToTarget();
						finish();
					}
				}
			};
			// The loading and root views are handed to the callback, so initLayout must have run
			// before this. onCreate always precedes onResume, which keeps that order.
			callBack.mLoadingView = mLoadingLayout;
			callBack.mRootView = mRootLayout;
			mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
			mLoginDeviceTask.execute(mDeviceMac);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mDeviceMac)) {
			onLoginFridge();
		}
	}

	/**
	 * Inflates the fridge layout, then looks up every view, so views are looked up only after the
	 * layout is set.
	 */
	public void initRootView() {
		setContentView(R.layout.device_fridge);
		initLayout();
	}

	public void initLayout() {
		 mLoadingLayout = findViewById(R.id.layout_loading);
		 mRootLayout = findViewById(R.id.layout_fridge_root);
		buildView();
	}

	public void buildView() {
		mTb_TestMode = (ToggleButton) findViewById(R.id.tb_test_mode);

		mTv_cold_storage_level = (TextView) findViewById(R.id.tv_cold_storage_level);
		mTv_cold_storage_temp = (TextView) findViewById(R.id.tv_cold_storage_temp);
		mTv_freeze_level = (TextView) findViewById(R.id.tv_freeze_level);
		mTv_freeze_temp = (TextView) findViewById(R.id.tv_freeze_temp);
		mTv_mutative_level = (TextView) findViewById(R.id.tv_mutative_level);

		mBtn_mode1_in = (Button) findViewById(R.id.btn_fridge1_in);
		mBtn_mode1_out = (Button) findViewById(R.id.btn_fridge1_out);

		mBtn_mode2_in = (Button) findViewById(R.id.btn_fridge2_in);
		mBtn_mode2_out = (Button) findViewById(R.id.btn_fridge2_out);

		mBtn_mode3_in = (Button) findViewById(R.id.btn_fridge3_in);
		mBtn_mode3_out = (Button) findViewById(R.id.btn_fridge3_out);

		mBtn_mode4_in = (Button) findViewById(R.id.btn_fridge4_in);
		mBtn_mode4_out = (Button) findViewById(R.id.btn_fridge4_out);

		mBtn_mode5_in = (Button) findViewById(R.id.btn_fridge5_in);
		mBtn_mode5_out = (Button) findViewById(R.id.btn_fridge5_out);

		mBtn_mode6_in = (Button) findViewById(R.id.btn_fridge6_in);
		mBtn_mode6_out = (Button) findViewById(R.id.btn_fridge6_out);

		mSk_cold_storage = (SeekBar) findViewById(R.id.sk_cold_storge);
		mSk_freeze = (SeekBar) findViewById(R.id.sk_freeze);
		mSk_mutative = (SeekBar) findViewById(R.id.sk_mutative);

		// All three seek bars follow one pattern. While dragging, only the label follows the
		// finger; the command goes out once on release, with the progress converted to a command
		// value by mUsdkData. Programmatic setProgress calls report fromUser false, so they never
		// change the label here.
		mSk_cold_storage
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int progress = seekBar.getProgress();
						sendCommand(mDevice, "20d002",
								mUsdkData.getFridgeColdCommond(progress));
						mTv_cold_storage_level
								.setText(convertColdLevelToString(progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							mTv_cold_storage_level
									.setText(convertColdLevelToString(progress));
						}
					}
				});
		mSk_freeze.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				sendCommand(mDevice, "20d003",
						mUsdkData.getFridgeFreezeCommond(progress));
				mTv_freeze_level.setText(convertFreezeLevelToString(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mTv_freeze_level.setText(convertFreezeLevelToString(progress));
				}
			}
		});
		mSk_mutative.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				sendCommand(mDevice, "20d004",
						mUsdkData.getFridgeMutativeCommond(progress));
				mTv_mutative_level.setText(convertMutativeLevelToString(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mTv_mutative_level.setText(convertMutativeLevelToString(progress));
				}
			}
		});
		// Checking the toggle turns test mode on and shows the test dialog, which is built once
		// for mDevice and then reused. Unchecking clears both test flags.
		mTb_TestMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTb_TestMode.isChecked()) {
					isTestModeOn = true;
					if (mTestDialog == null) {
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

	/**
	 * Dispatches on the clicked view's id. The query buttons send their code with an empty value.
	 * Each mode's in and out buttons send their own code as both key and value, then enable only
	 * the opposite button of the pair.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_device_loginout:
			// The logout message carries mCommond_result to the app handler before the screen
			// closes.
			mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT, mCommond_result)
					.sendToTarget();
			finish();
			break;
		case R.id.btn_device_close:
			finish();
			break;
		case R.id.btn_stop_report:
			sendCommand(mDevice, "20d0ZX", "");
			break;
		case R.id.btn_search_error:
			sendCommand(mDevice, "60d0ZY", "");
			break;
		case R.id.btn_search_device_info:
			sendCommand(mDevice, "60d0ZZ", "");
			break;
		case R.id.btn_fridge1_in:
			sendCommand(mDevice, "20d005", "20d005");
			mBtn_mode1_in.setEnabled(false);
			mBtn_mode1_out.setEnabled(true);
			break;
		case R.id.btn_fridge1_out:
			sendCommand(mDevice, "20d015", "20d015");
			mBtn_mode1_in.setEnabled(true);
			mBtn_mode1_out.setEnabled(false);
			break;
		case R.id.btn_fridge2_in:
			sendCommand(mDevice, "20d006", "20d006");
			mBtn_mode2_in.setEnabled(false);
			mBtn_mode2_out.setEnabled(true);
			break;
		case R.id.btn_fridge2_out:
			sendCommand(mDevice, "20d016", "20d016");
			mBtn_mode2_in.setEnabled(true);
			mBtn_mode2_out.setEnabled(false);
			break;
		case R.id.btn_fridge3_in:
			sendCommand(mDevice, "20d007", "20d007");
			mBtn_mode3_in.setEnabled(false);
			mBtn_mode3_out.setEnabled(true);
			break;
		case R.id.btn_fridge3_out:
			sendCommand(mDevice, "20d017", "20d017");
			mBtn_mode3_in.setEnabled(true);
			mBtn_mode3_out.setEnabled(false);
			break;
		case R.id.btn_fridge4_in:
			sendCommand(mDevice, "20d008", "20d008");
			mBtn_mode4_in.setEnabled(false);
			mBtn_mode4_out.setEnabled(true);
			break;
		case R.id.btn_fridge4_out:
			sendCommand(mDevice, "20d018", "20d018");
			mBtn_mode4_in.setEnabled(true);
			mBtn_mode4_out.setEnabled(false);
			break;
		case R.id.btn_fridge5_in:
			sendCommand(mDevice, "20d00J", "20d00J");
			mBtn_mode5_in.setEnabled(false);
			mBtn_mode5_out.setEnabled(true);
			break;
		case R.id.btn_fridge5_out:
			sendCommand(mDevice, "20d00K", "20d00K");
			mBtn_mode5_in.setEnabled(true);
			mBtn_mode5_out.setEnabled(false);
			break;
		case R.id.btn_fridge6_in:
			sendCommand(mDevice, "20d00M", "20d00M");
			mBtn_mode6_in.setEnabled(false);
			mBtn_mode6_out.setEnabled(true);
			break;
		case R.id.btn_fridge6_out:
			// Mode 6 uses different codes for in and out: 20d00M to enter and 20d00L to leave.
			// initDeviceInfo reads 20d00M for this pair, as it reads 20d00J for mode 5.
			sendCommand(mDevice, "20d00L", "20d00L");
			mBtn_mode6_in.setEnabled(true);
			mBtn_mode6_out.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for a null or empty map, leaving every view as it was. Otherwise each level is
	 * converted by mUsdkData into a seek-bar index that sets both the label and the bar.
	 * Temperatures are shown as the raw attribute string with ℃ appended.
	 */
	@Override
	public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {
		if (attrs != null && attrs.size() > 0) {
			int cold_level = mUsdkData.getFridgeColdLevel(getAttr(attrs,
					"20d002"));
			String cold_temp = getAttr(attrs, "60d008");

			int freeze_level = mUsdkData.getFridgeFreezeLevel(getAttr(attrs,
					"20d003"));
			String freeze_temp = getAttr(attrs, "60d009");

			int mutative_level = mUsdkData.getFridgeMutativeLevel(getAttr(
					attrs, "20d004"));

			mTv_cold_storage_level.setText(convertColdLevelToString(cold_level));
			mTv_cold_storage_temp.setText(cold_temp + "℃");
			mSk_cold_storage.setProgress(cold_level);

			mTv_freeze_level.setText(convertFreezeLevelToString(freeze_level));
			mTv_freeze_temp.setText(freeze_temp + "℃");
			mSk_freeze.setProgress(freeze_level);

			mTv_mutative_level.setText(convertMutativeLevelToString(mutative_level));
			mSk_mutative.setProgress(mutative_level);

			// The same enabling rule as doClick: when a mode is open its in button is disabled and
			// its out button enabled, and the reverse when it is closed. The buttons therefore end
			// up matching the device state whichever button was pressed last.
			boolean isMode1Open = getBooleanAttr(attrs, "20d005", "20d005");
			if (!isMode1Open) {
				mBtn_mode1_in.setEnabled(true);
				mBtn_mode1_out.setEnabled(false);
			} else {
				mBtn_mode1_in.setEnabled(false);
				mBtn_mode1_out.setEnabled(true);
			}
			boolean isMode2Open = getBooleanAttr(attrs, "20d006", "20d006");
			if (!isMode2Open) {
				mBtn_mode2_in.setEnabled(true);
				mBtn_mode2_out.setEnabled(false);
			} else {
				mBtn_mode2_in.setEnabled(false);
				mBtn_mode2_out.setEnabled(true);
			}
			boolean isMode3Open = getBooleanAttr(attrs, "20d007", "20d007");
			if (!isMode3Open) {
				mBtn_mode3_in.setEnabled(true);
				mBtn_mode3_out.setEnabled(false);
			} else {
				mBtn_mode3_in.setEnabled(false);
				mBtn_mode3_out.setEnabled(true);
			}
			boolean isMode4Open = getBooleanAttr(attrs, "20d008", "20d008");
			if (!isMode4Open) {
				mBtn_mode4_in.setEnabled(true);
				mBtn_mode4_out.setEnabled(false);
			} else {
				mBtn_mode4_in.setEnabled(false);
				mBtn_mode4_out.setEnabled(true);
			}
			boolean isMode5Open = getBooleanAttr(attrs, "20d00J", "20d00J");
			if (!isMode5Open) {
				mBtn_mode5_in.setEnabled(true);
				mBtn_mode5_out.setEnabled(false);
			} else {
				mBtn_mode5_in.setEnabled(false);
				mBtn_mode5_out.setEnabled(true);
			}
			boolean isMode6Open = getBooleanAttr(attrs, "20d00M", "20d00M");
			if (!isMode6Open) {
				mBtn_mode6_in.setEnabled(true);
				mBtn_mode6_out.setEnabled(false);
			} else {
				mBtn_mode6_in.setEnabled(false);
				mBtn_mode6_out.setEnabled(true);
			}
		}
	}

	/**
	 * Index n from 0 to 8 gives (n+1)℃; for example, 3 gives "4℃". Any other value, negative or
	 * above 8, falls through to "0℃".
	 */
	public String convertColdLevelToString(int level) {
		String s = "";
		switch (level) {
		case 0:
			s = "1℃";
			break;
		case 1:
			s = "2℃";
			break;
		case 2:
			s = "3℃";
			break;
		case 3:
			s = "4℃";
			break;
		case 4:
			s = "5℃";
			break;
		case 5:
			s = "6℃";
			break;
		case 6:
			s = "7℃";
			break;
		case 7:
			s = "8℃";
			break;
		case 8:
			s = "9℃";
			break;
		default:
			s = "0℃";
			break;
		}
		return s;
	}

	/**
	 * Uneven steps: 0 → -5℃, 1 → -3℃, 2 → 3℃, 3 → 5℃. Any other index gives "0℃".
	 */
	public String convertMutativeLevelToString(int level) {
		String s = "";
		switch (level) {
		case 0:
			s = "-5℃";
			break;
		case 1:
			s = "-3℃";
			break;
		case 2:
			s = "3℃";
			break;
		case 3:
			s = "5℃";
			break;
		default:
			s = "0℃";
			break;
		}
		return s;
	}

	/**
	 * Index n from 0 to 9 gives (n-24)℃; for example, 6 gives -18℃. Every other index, including
	 * 10 and negatives, gives -14℃.
	 */
	public String convertFreezeLevelToString(int level) {
		String s = "";
		switch (level) {
		case 0:
			s = "-24℃";
			break;
		case 1:
			s = "-23℃";
			break;
		case 2:
			s = "-22℃";
			break;
		case 3:
			s = "-21℃";
			break;
		case 4:
			s = "-20℃";
			break;
		case 5:
			s = "-19℃";
			break;
		case 6:
			s = "-18℃";
			break;
		case 7:
			s = "-17℃";
			break;
		case 8:
			s = "-16℃";
			break;
		case 9:
			s = "-15℃";
			break;
		default:
			s = "-14℃";
			break;
		}
		return s;
	}

	@Override
	protected void initTestData() {
		// Cleared first so that calling this again rebuilds the list instead of adding duplicates.
		mTestCommonds.clear();
		// There are nine cold-storage values, one for each level 0..8 of convertColdLevelToString.
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U0"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U1"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U2"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U3"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U4"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U5"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U6"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U7"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d002", "30d0U8"));

		// There are six freeze-level values, all under attribute key 20d003.
		mTestCommonds.add(new uSDKDeviceAttribute("20d003", "30d0Do"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d003", "30d0Dn"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d003", "30d0Dj"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d003", "30d0Dk"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d003", "30d0Dl"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d003", "30d0Dm"));

		// There are four mutative values, one for each level 0..3 of convertMutativeLevelToString.
		mTestCommonds.add(new uSDKDeviceAttribute("20d004", "30d0D5"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d004", "30d0D3"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d004", "30d0U3"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d004", "30d0U5"));

		// From here each entry uses the same code as both key and value, in the same form doClick
		// sends for the mode buttons.
		mTestCommonds.add(new uSDKDeviceAttribute("20d005", "20d005"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d006", "20d006"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d016", "20d016"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d015", "20d015"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d018", "20d018"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d007", "20d007"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d017", "20d017"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d008", "20d008"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00J", "20d00J"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00K", "20d00K"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00L", "20d00L"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00M", "20d00M"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00F", "20d00F"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00C", "20d00C"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00E", "20d00E"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00D", "20d00D"));

		mTestCommonds.add(new uSDKDeviceAttribute("20d00G", "20d00G"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00H", "20d00H"));
		mTestCommonds.add(new uSDKDeviceAttribute("20d00I", "20d00I"));
	}

	public AlertDialog getAlarmDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("报警信息");
		// Not cancelable, so back presses and outside touches leave it open and only the button
		// closes it. Dismissing keeps the instance, which the alarm handler later reuses with a
		// fresh message.
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
		return dialog.create();
	}

}
