/*
 * Controls one air conditioner through the uSDK device API, from a screen of power buttons, seek
 * bars, wheels and switches. onCreate builds the widgets, and onResume logs in to the device whose
 * MAC came in the intent. Each device report, whether from login or from the mSubHandler messages,
 * is rendered by initDeviceInfo and copied into the cached m*Value strings. Every user edit
 * overwrites one cached value and resends the whole cached set as one group command, so a report
 * should be rendered before edits. The device subscription for this MAC is dropped in onDestroy or
 * by the log-out button.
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
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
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
import com.milelia.horizontalwheel.HWheelView;
import com.milelia.horizontalwheel.OnWheelScrollListener;
import com.milelia.horizontalwheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

public class SAConditionerControlFragment extends BaseControlFragment
{

	/**
	 * Set only by the login callback, once uSDKDeviceManager finds the MAC; it stays null until a
	 * login succeeds, and mSubHandler branches 103 and 105 call methods on it.
	 */
	private uSDKDevice mDevice;

	/**
	 * Read from the intent extra Const.KEY_BUNDLE_DEVICE. It is used for the login, the device
	 * lookup, the alarm and status lookups, and unsubscribing.
	 */
	private String mDeviceMac;

	/**
	 * Made visible only while the device reports or is switched to power on.
	 */
	private View mControlLayout;

	// --------------DemoApplication---------------
	private DemoApplication mApplication;

	/**
	 * Each switch's listener writes "30e002" when checked or "30e001" when unchecked into one
	 * cached field, then resends the full group.
	 */
	private Switch mHeatSwitch, mHealthSwitch, mNewWindSwitch, mSetTempSwitch,
			mHumiditySwitch, mRoomTempSwitch, mTouchingSwitch, mLockSwitch,
			mDustSwitch, mAdapterSwitch, mSleepSwitch;

	// ---------------Button---------------------
	private Button mBtn_turn_on, mBtn_turn_off;

	/**
	 * Starts true and changes only through the two power buttons in doClick, since device reports
	 * never write it. Every group send uses it to pick the on or off power attribute.
	 */
	private boolean isPowerOn = true;

	// --------------------Text-----------------

	private TextView mTv_local_temp, mTv_temp_level, mTv_local_humidity,
			mTv_humidity_level;

	/**
	 * Progress is degrees minus 16, so progress 0 means 16℃ and progress 10 means 26℃.
	 */
	private SeekBar mSk_temp_set;

	/**
	 * Progress is humidity minus 30, so progress 0 means 30% and progress 20 means 50%.
	 */
	private SeekBar mSk_humidity_set;

	/**
	 * Each wheel's current index is turned into a device code by its scroll listener, and a
	 * convert...ToLevel method turns a code back into an index.
	 */
	private HWheelView mHWv_wind_set, mHWv_mode_set, mHWv_up_down_wind_set,
			mHWv_left_right_wind_set, mHWv_body_feel_set;

	// ------------这些值用来读取Attribute------初始化获取-------------------

	private String mHumidityValue = null;

	/**
	 * This field and those around it cache the last known value of each device attribute.
	 * getSACAttrValue fills them from a report, each listener overwrites one of them, and
	 * sendSACGroupCommand sends them all together; they stay null until the first report.
	 */
	private String mTempValue = null;

	private String mModeValue = null;

	private String mWindSpeedValue = null;

	private String mSwingUDValue = null;

	private String mSwingLRValue = null;

	private String mHeatingValue = null;

	private String mHealthValue = null;

	private String mFreshWindValue = null;

	private String mSetHalfValue = null;

	private String mHumidificationValue = null;

	private String mRoomHalfValue = null;

	private String mInfraredValue = null;

	private String mDustValue = null;

	private String mPerceptionValue = null;

	private String mLockValue = null;

	/**
	 * This and mRoomHumValue are filled from each report but are not part of any group command.
	 */
	private String mRoomTempValue = null;

	private String mRoomHumValue = null;

	private String mAdapterValue = null;

	private String mSleepValue = null;

	// 报警对话框
	private AlertDialog mAlarmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which
		// initRootView calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		// initData must run first so mHandler and mDeviceMac exist before any callback or onResume
		// uses them.
		initData();
		initRootView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unsubscribes device messages for this MAC, so no further reports reach mSubHandler for
		// it once the screen is destroyed.
		ArrayList<String> mac = new ArrayList<String>();
		mac.add(mDeviceMac);
		uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(mac);
	}

	/**
	 * 获取设备报警信息对话框
	 * @param message
	 * @return
	 */
	public AlertDialog getAlarmDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("报警信息");
		// The dialog is not cancelable, so only the confirm button closes it; mSubHandler reuses
		// this one instance for later alarms.
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		return builder.create();

	}

	public void initData()
	{
		mApplication = (DemoApplication) getApplication();
		// Status messages go to the application-wide handler rather than to this screen's own
		// handler.
		mHandler = mApplication.getHandler();
		mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
	}

	/**
	 * Holds the text currently shown in the alarm dialog, so new alarms can be appended while it
	 * stays open.
	 */
	private String oldAlarmContent;

	// 设置UI
	public void initRootView()
	{
		setContentView(R.layout.device_air_conditioner);
		initLayout();
	}

	public void initLayout()
	{
		// The loading and root views are handed to the login callback in onLoginConditioner.
		mLoadingLayout = findViewById(R.id.layout_loading);
		mRootLayout = findViewById(R.id.layout_conditioner_root);
		mControlLayout = findViewById(R.id.layout_control_cdt);
		buildView();
	}

	public void buildView()
	{
		mTb_TestMode = (ToggleButton) findViewById(R.id.tb_test_mode);
		// 控制开关
		mBtn_turn_on = (Button) findViewById(R.id.btn_cdt_turn_on);
		mBtn_turn_off = (Button) findViewById(R.id.btn_cdt_turn_off);
		// 进度条
		mTv_temp_level = (TextView) findViewById(R.id.tv_temp_level);
		mTv_local_temp = (TextView) findViewById(R.id.tv_local_temp);
		mSk_temp_set = (SeekBar) findViewById(R.id.sk_temp_set);
		mTv_humidity_level = (TextView) findViewById(R.id.tv_humidity_level);
		mTv_local_humidity = (TextView) findViewById(R.id.tv_local_humidity);
		mSk_humidity_set = (SeekBar) findViewById(R.id.sk_humidity_set);
		// 转轮控制
		mHWv_wind_set = (HWheelView) findViewById(R.id.wv_wind_set);
		// The wheel entries come from a string array resource, and their order must match the
		// switch cases in this wheel's scroll listener.
		mHWv_wind_set
				.setViewAdapter(new ArrayWheelAdapter<String>(this,
						getResources().getStringArray(R.array.sac_wind_set)));
		// Cyclic wheels wrap from the last entry back to the first.
		mHWv_wind_set.setCyclic(true);

		mHWv_mode_set = (HWheelView) findViewById(R.id.wv_mode_set);
		mHWv_mode_set
				.setViewAdapter(new ArrayWheelAdapter<String>(this,
						getResources().getStringArray(R.array.sac_mode_set)));
		mHWv_mode_set.setCyclic(true);

		mHWv_up_down_wind_set = (HWheelView) findViewById(R.id.up_down_wind_set);
		mHWv_up_down_wind_set.setViewAdapter(new ArrayWheelAdapter<String>(
				this, getResources()
						.getStringArray(R.array.sac_up_down_wind_set)));
		mHWv_up_down_wind_set.setCyclic(true);

		mHWv_left_right_wind_set = (HWheelView) findViewById(R.id.left_right_wind_set);
		mHWv_left_right_wind_set.setViewAdapter(new ArrayWheelAdapter<String>(
				this, getResources().getStringArray(
						R.array.sac_left_right_wind_set)));
		mHWv_left_right_wind_set.setCyclic(true);

		mHWv_body_feel_set = (HWheelView) findViewById(R.id.body_feel_set);
		mHWv_body_feel_set
				.setViewAdapter(new ArrayWheelAdapter<String>(this,
						getResources().getStringArray(
								R.array.sac_body_feel_set)));
		mHWv_body_feel_set.setCyclic(true);

		// 开关
		mHeatSwitch = (Switch) findViewById(R.id.heat_switch);
		mHealthSwitch = (Switch) findViewById(R.id.health_switch);
		mNewWindSwitch = (Switch) findViewById(R.id.new_wind_switch);
		mSetTempSwitch = (Switch) findViewById(R.id.set_temp_switch);
		mHumiditySwitch = (Switch) findViewById(R.id.humidity_switch);
		mRoomTempSwitch = (Switch) findViewById(R.id.room_temp_switch);
		mTouchingSwitch = (Switch) findViewById(R.id.touching_switch);
		mLockSwitch = (Switch) findViewById(R.id.lock_switch);
		mDustSwitch = (Switch) findViewById(R.id.dust_switch);
		mAdapterSwitch = (Switch) findViewById(R.id.adapter_switch);
		mSleepSwitch = (Switch) findViewById(R.id.sleep_switch);

		mHeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mHeatingValue = "30e002";
				}
				else
				{
					mHeatingValue = "30e001";
				}
				// Resends with the current power state, so toggling any feature while isPowerOn is
				// false also sends the off command.
				sendSACGroupCommand(isPowerOn);
			}
		});

		mHealthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mHealthValue = "30e002";
				}
				else
				{
					mHealthValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		mNewWindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mFreshWindValue = "30e002";
				}
				else
				{
					mFreshWindValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		mSetTempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mSetHalfValue = "30e002";
				}
				else
				{
					mSetHalfValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		mHumiditySwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							mHumidificationValue = "30e002";
						}
						else
						{
							mHumidificationValue = "30e001";
						}
						sendSACGroupCommand(isPowerOn);
					}
				});

		mRoomTempSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							mRoomHalfValue = "30e002";
						}
						else
						{
							mRoomHalfValue = "30e001";
						}
						sendSACGroupCommand(isPowerOn);
					}
				});

		mTouchingSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							mInfraredValue = "30e002";
						}
						else
						{
							mInfraredValue = "30e001";
						}
						sendSACGroupCommand(isPowerOn);
					}
				});

		mLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mLockValue = "30e002";
				}
				else
				{
					mLockValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		mDustSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mDustValue = "30e002";
				}
				else
				{
					mDustValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		mAdapterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mAdapterValue = "30e002";
				}
				else
				{
					mAdapterValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		mSleepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mSleepValue = "30e002";
				}
				else
				{
					mSleepValue = "30e001";
				}
				sendSACGroupCommand(isPowerOn);
			}
		});

		// ----seekbar的操作----------
		mSk_temp_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Reads the final position only when the touch ends, so a single drag sends one
				// command. For example, progress 12 is shown as 28℃ and cached as "28".
				mTv_temp_level.setText(seekBar.getProgress() + 16 + "℃");
				mTempValue = String.valueOf(seekBar.getProgress() + 16);
				sendSACGroupCommand(isPowerOn);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				// Only the label follows the drag. Programmatic setProgress calls from
				// initDeviceInfo have fromUser false and no touch, so they never trigger a send.
				if (fromUser)
				{
					mTv_temp_level.setText(progress + 16 + "℃");
				}
			}
		});

		mSk_humidity_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Same scheme as temperature with an offset of 30. For example, progress 25 is
				// shown as 55% and cached as "55".
				mTv_humidity_level.setText(seekBar.getProgress() + 30 + "%");
				mHumidityValue = String.valueOf(seekBar.getProgress() + 30);
				sendSACGroupCommand(isPowerOn);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				if (fromUser)
				{
					mTv_humidity_level.setText(progress + 30 + "%");
				}
			}
		});

		// --------转轮的滑动事件
		mHWv_wind_set.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(HWheelView wheel)
			{
			}

			@Override
			public void onScrollingFrom(HWheelView view, boolean isFromUser)
			{
				// Indices 0..3 map to W2, W3, W4 and W6, skipping W5; convertWindSpeedToLevel must
				// keep the same order.
				int mode = view.getCurrentItem();
				if (isFromUser)
				{
					// Any index without a case leaves the value empty, and that empty string is
					// cached and sent.
					String value = "";
					switch (mode)
					{
					case 0:
						value = "30e0W2";
						break;
					case 1:
						value = "30e0W3";
						break;
					case 2:
						value = "30e0W4";
						break;
					case 3:
						value = "30e0W6";
						break;
					}
					mWindSpeedValue = value;
					sendSACGroupCommand(isPowerOn);
				}
			}

			@Override
			public void onScrollingFinished(HWheelView wheel)
			{
			}
		});

		mHWv_mode_set.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(HWheelView wheel)
			{
			}

			@Override
			public void onScrollingFrom(HWheelView view, boolean isFromUser)
			{
				int mode = view.getCurrentItem();
				if (isFromUser)
				{
					String value = "";
					// Index 0..4 maps to M1..M5; convertModeToLevel must keep the same order.
					switch (mode)
					{
					case 0:
						value = "30e0M1";
						break;
					case 1:
						value = "30e0M2";
						break;
					case 2:
						value = "30e0M3";
						break;
					case 3:
						value = "30e0M4";
						break;
					case 4:
						value = "30e0M5";
						break;
					}
					// An index outside 0..4 caches and sends an empty string.
					mModeValue = value;
					sendSACGroupCommand(isPowerOn);
				}

			}

			@Override
			public void onScrollingFinished(HWheelView wheel)
			{
			}
		});

		mHWv_up_down_wind_set.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(HWheelView wheel)
			{
			}

			@Override
			public void onScrollingFrom(HWheelView view, boolean isFromUser)
			{
				int mode = view.getCurrentItem();
				if (isFromUser)
				{
					String value = "";
					// Index 0..8 maps to W1..W9; convertUpDownWindToLevel reverses this, so the two lists
					// must stay aligned.
					switch (mode)
					{
					case 0:
						value = "30e0W1";
						break;
					case 1:
						value = "30e0W2";
						break;
					case 2:
						value = "30e0W3";
						break;
					case 3:
						value = "30e0W4";
						break;
					case 4:
						value = "30e0W5";
						break;
					case 5:
						value = "30e0W6";
						break;
					case 6:
						value = "30e0W7";
						break;
					case 7:
						value = "30e0W8";
						break;
					case 8:
						value = "30e0W9";
						break;
					}
					mSwingUDValue = value;
					sendSACGroupCommand(isPowerOn);
				}
			}

			@Override
			public void onScrollingFinished(HWheelView wheel)
			{
			}
		});

		mHWv_left_right_wind_set.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(HWheelView wheel)
			{
			}

			@Override
			public void onScrollingFrom(HWheelView view, boolean isFromUser)
			{
				// Indices 0..7 map to W1..W8, one fewer than the up-down wheel;
				// convertLeftRightWindToLevel reverses this.
				int mode = view.getCurrentItem();
				if (isFromUser)
				{
					String value = "";
					switch (mode)
					{
					case 0:
						value = "30e0W1";
						break;
					case 1:
						value = "30e0W2";
						break;
					case 2:
						value = "30e0W3";
						break;
					case 3:
						value = "30e0W4";
						break;
					case 4:
						value = "30e0W5";
						break;
					case 5:
						value = "30e0W6";
						break;
					case 6:
						value = "30e0W7";
						break;
					case 7:
						value = "30e0W8";
						break;
					}
					mSwingLRValue = value;
					sendSACGroupCommand(isPowerOn);
				}
			}

			@Override
			public void onScrollingFinished(HWheelView wheel)
			{
			}
		});

		mHWv_body_feel_set.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(HWheelView wheel)
			{
			}

			@Override
			public void onScrollingFrom(HWheelView view, boolean isFromUser)
			{
				int mode = view.getCurrentItem();
				if (isFromUser)
				{
					String value = "";
					// Index 0..3 maps to P1..P4; convertBodyFeelToLevel reverses it.
					switch (mode)
					{
					case 0:
						value = "30e0P1";
						break;
					case 1:
						value = "30e0P2";
						break;
					case 2:
						value = "30e0P3";
						break;
					case 3:
						value = "30e0P4";
						break;
					}
					mPerceptionValue = value;
					sendSACGroupCommand(isPowerOn);
				}
			}

			@Override
			public void onScrollingFinished(HWheelView wheel)
			{
			}
		});

	}

	// 入口方法，接收设备上报过来的属性
	@Override
	public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs)
	{
		// A null or empty report changes nothing: the widgets and caches keep their previous
		// values.
		if (attrs != null && attrs.size() > 0)
		{
			boolean isOpen = false;

			// The device counts as powered on only when attribute "20e00E" carries the value
			// "20e00E"; a missing or other value is treated as off.
			String opening = getAttr(attrs, "20e00E");
			if ("20e00E".equals(opening))
			{
				isOpen = true;
			}

			// When the device is off, only the buttons and the control layout change, and the
			// cached values from earlier reports are kept.
			if (!isOpen)
			{
				mBtn_turn_on.setEnabled(true);
				mBtn_turn_off.setEnabled(false);
				mControlLayout.setVisibility(View.GONE);

			}
			else
			{
				mBtn_turn_on.setEnabled(false);
				mBtn_turn_off.setEnabled(true);
				mControlLayout.setVisibility(View.VISIBLE);
				String level = getAttr(attrs, "20e002");// 温度
				String temp = getAttr(attrs, "60e003");
				// The label shows the raw reported string, while the seek bar needs it as an
				// integer.
				mTv_temp_level.setText(level + "℃");
				mTv_local_temp.setText(temp + "℃");
				try
				{
					// For example, a reported "26" gives progress 10. A non-numeric value throws
					// and falls back to progress 0, which is the 16℃ position, while the label
					// still shows the raw text.
					mSk_temp_set.setProgress(Integer.parseInt(level) - 16);
				}
				catch (Exception e)
				{
					mSk_temp_set.setProgress(0);
				}

				String lev = getAttr(attrs, "20e00g");// 湿度
				String hum = getAttr(attrs, "60e00h");
				mTv_humidity_level.setText(lev + "%");
				mTv_local_humidity.setText(hum + "%");
				try
				{
					// For example, "50" gives progress 20. A failed parse falls back to 0, the 30%
					// position.
					mSk_humidity_set.setProgress(Integer.parseInt(lev) - 30);
				}
				catch (Exception e)
				{
					mSk_humidity_set.setProgress(0);
				}

				// The convert...ToLevel methods reverse the index-to-code tables in the wheel
				// listeners; an unknown code selects index 0.
				int windLevel = convertWindSpeedToLevel(getAttr(attrs,
						"20e004"));// 风速
				mHWv_wind_set.setCurrentItem(windLevel, false, false);

				int modeLevel = convertModeToLevel(getAttr(attrs,
						"20e007"));
				mHWv_mode_set.setCurrentItem(modeLevel, false, false);

				int upDownLevel = convertUpDownWindToLevel(getAttr(attrs,
						"20e01a"));
				mHWv_up_down_wind_set.setCurrentItem(upDownLevel, false, false);

				int leftRightLevel = convertLeftRightWindToLevel(getAttr(attrs,
						"20e01b"));
				mHWv_left_right_wind_set.setCurrentItem(leftRightLevel, false,
						false);

				int bodyFeelLevel = convertBodyFeelToLevel(getAttr(attrs,
						"20e018"));
				mHWv_body_feel_set.setCurrentItem(bodyFeelLevel, false, false);

				// A feature switch counts as checked only for the exact code "30e002"; any other
				// value leaves it unchecked. Their listeners send nothing while isShowingReport.
				isShowingReport = true;
				if (getAttr(attrs, "20e010").equals(
						"30e002"))
				{
					mHeatSwitch.setChecked(true);
				}
				else
				{
					mHeatSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e012").equals(
						"30e002"))
				{
					mHealthSwitch.setChecked(true);
				}
				else
				{
					mHealthSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e013").equals(
						"30e002"))
				{
					mNewWindSwitch.setChecked(true);
				}
				else
				{
					mNewWindSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e014").equals(
						"30e002"))
				{
					mSetTempSwitch.setChecked(true);
				}
				else
				{
					mSetTempSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e015").equals(
						"30e002"))
				{
					mHumiditySwitch.setChecked(true);
				}
				else
				{
					mHumiditySwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e016").equals(
						"30e002"))
				{
					mRoomTempSwitch.setChecked(true);
				}
				else
				{
					mRoomTempSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e017").equals(
						"30e002"))
				{
					mTouchingSwitch.setChecked(true);
				}
				else
				{
					mTouchingSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e019").equals(
						"30e002"))
				{
					mLockSwitch.setChecked(true);
				}
				else
				{
					mLockSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e01e").equals(
						"30e002"))
				{
					mDustSwitch.setChecked(true);
				}
				else
				{
					mDustSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e01c").equals(
						"30e002"))
				{
					mAdapterSwitch.setChecked(true);
				}
				else
				{
					mAdapterSwitch.setChecked(false);
				}

				if (getAttr(attrs, "20e01d").equals(
						"30e002"))
				{
					mSleepSwitch.setChecked(true);
				}
				else
				{
					mSleepSwitch.setChecked(false);
				}
				isShowingReport = false;

				// Runs after the widgets are set, refreshing every cache from this report so the
				// next send starts from the device's reported state.
				getSACAttrValue(attrs);
			}
		}

	}

	/**
	 * 测试数据
	 */
	@Override
	protected void initTestData()
	{
	}

	/**
	 * 发送空调多指令
	 * 
	 * @param isPowerOn
	 */
	public void sendSACGroupCommand(boolean isPowerOn)
	{
		// Always builds the same 21 attributes in a fixed order: power first, then every cached
		// value, then "60e0ZU" with an empty value.
		ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();

		// Power on sends the attribute "20e00E" with itself as value, and power off sends "20e00F"
		// the same way, mirroring the check in initDeviceInfo.
		if (isPowerOn)
		{
			commandLists.add(new uSDKDeviceAttribute("20e00E",
					"20e00E"));
		}
		else
		{
			commandLists.add(new uSDKDeviceAttribute("20e00F",
					"20e00F"));
		}
		// Cached values are sent as they are, including null before the first report or empty
		// strings from unmatched wheel indices.
		commandLists.add(new uSDKDeviceAttribute("20e00g",
				mHumidityValue));// 湿度

		commandLists.add(new uSDKDeviceAttribute("20e002",
				mTempValue)); // 温度
		commandLists.add(new uSDKDeviceAttribute("20e007", mModeValue));// 模式

		commandLists.add(new uSDKDeviceAttribute("20e004",
				mWindSpeedValue));

		commandLists.add(new uSDKDeviceAttribute("20e01a",
				mSwingUDValue));

		commandLists.add(new uSDKDeviceAttribute("20e01b",
				mSwingLRValue));

		commandLists.add(new uSDKDeviceAttribute("20e010",
				mHeatingValue));

		commandLists.add(new uSDKDeviceAttribute("20e012",
				mHealthValue));

		commandLists.add(new uSDKDeviceAttribute("20e013",
				mFreshWindValue));

		commandLists.add(new uSDKDeviceAttribute("20e014",
				mSetHalfValue));

		commandLists.add(new uSDKDeviceAttribute("20e015",
				mHumidificationValue));

		commandLists.add(new uSDKDeviceAttribute("20e016",
				mRoomHalfValue));

		commandLists.add(new uSDKDeviceAttribute("20e017",
				mInfraredValue));

		commandLists.add(new uSDKDeviceAttribute("20e01e",
				mDustValue));

		commandLists.add(new uSDKDeviceAttribute("20e018",
				mPerceptionValue));
		commandLists.add(new uSDKDeviceAttribute(
				"20e01c", mAdapterValue));
		commandLists.add(new uSDKDeviceAttribute(
				"20e01d", mSleepValue));
		commandLists.add(new uSDKDeviceAttribute(
				"20e019", mLockValue));
		commandLists.add(new uSDKDeviceAttribute(
				"60e0ZU", ""));

		// The group goes to mDevice with the fixed argument "257".
		sendGroupCommand(mDevice, commandLists, "257");

	}

	// 发送一组固定的测试指令
	public void sendSACGroupCommandTest()
	{
		// Sends a constant full set regardless of the widgets or caches: power on, humidity 50, 16
		// degrees, mode M5, the first code for every wheel and "30e001" for every switch.
		ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
		commandLists.add(new uSDKDeviceAttribute("20e00E", "20e00E")); // 开关

		commandLists.add(new uSDKDeviceAttribute("20e00g", "50")); // 湿度

		commandLists.add(new uSDKDeviceAttribute("20e002", "16")); // 温度

		commandLists.add(new uSDKDeviceAttribute("20e007", "30e0M5")); // 模式

		commandLists.add(new uSDKDeviceAttribute("20e004", "30e0W2"));

		commandLists.add(new uSDKDeviceAttribute("20e01a", "30e0W1"));

		commandLists.add(new uSDKDeviceAttribute("20e01b", "30e0W1"));

		commandLists.add(new uSDKDeviceAttribute("20e010", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e012", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e013", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e014", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e015", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e016", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e017", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e01e", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e018", "30e0P1"));

		commandLists.add(new uSDKDeviceAttribute("20e01c", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e01d", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("20e019", "30e001"));

		commandLists.add(new uSDKDeviceAttribute("60e0ZU", ""));

		sendGroupCommand(mDevice, commandLists, "257");
	}

	/**
	 * 解析当前Attr 并且但前保存好新的值
	 * 
	 * @param attrs
	 */
	public void getSACAttrValue(Map<String, uSDKDeviceAttribute> attrs)
	{
		// Reads the same attribute keys that sendSACGroupCommand writes, plus the two room
		// readings "60e003" and "60e00h".
		mHumidityValue = getAttr(attrs, "20e00g");

		mTempValue = getAttr(attrs, "20e002");

		mModeValue = getAttr(attrs, "20e007");

		mWindSpeedValue = getAttr(attrs, "20e004");

		mSwingUDValue = getAttr(attrs, "20e01a");

		mSwingLRValue = getAttr(attrs, "20e01b");

		mHeatingValue = getAttr(attrs, "20e010");

		mHealthValue = getAttr(attrs, "20e012");

		mFreshWindValue = getAttr(attrs, "20e013");

		mSetHalfValue = getAttr(attrs, "20e014");

		mHumidificationValue = getAttr(attrs, "20e015");

		mRoomHalfValue = getAttr(attrs, "20e016");

		mInfraredValue = getAttr(attrs, "20e017");

		mDustValue = getAttr(attrs, "20e01e");

		mPerceptionValue = getAttr(attrs, "20e018");

		mLockValue = getAttr(attrs, "20e019");

		mRoomTempValue = getAttr(attrs, "60e003");

		mRoomHumValue = getAttr(attrs, "60e00h");

		mAdapterValue = getAttr(attrs, "20e01c");

		mSleepValue = getAttr(attrs, "20e01d");
	}

	// 风速
	public int convertWindSpeedToLevel(String code)
	{
		// Reverses the wind wheel table: W3 gives 1, W4 gives 2 and W6 gives 3. W2, any other code
		// and null all give 0, because equals is called on the literal.
		int level = 0;
		if ("30e0W3".equals(code))
		{
			level = 1;
		}
		else if ("30e0W4".equals(code))
		{
			level = 2;
		}
		else if ("30e0W6".equals(code))
		{
			level = 3;
		}
		else
		{
			level = 0;
		}

		return level;
	}

	// 模式
	public int convertModeToLevel(String code)
	{
		// Reverses the mode wheel table, so M5 gives 4; M1, unknown codes and null give 0.
		int level = 0;
		if ("30e0M2".equals(code))
		{
			level = 1;
		}
		else if ("30e0M3".equals(code))
		{
			level = 2;
		}
		else if ("30e0M4".equals(code))
		{
			level = 3;
		}
		else if ("30e0M5".equals(code))
		{
			level = 4;
		}
		else
		{
			level = 0;
		}

		return level;
	}

	// 上下
	public int convertUpDownWindToLevel(String code)
	{
		// W2..W9 give 1..8, for example W5 gives 4; W1, unknown codes and null give 0.
		int level = 0;
		if ("30e0W2".equals(code))
		{
			level = 1;
		}
		else if ("30e0W3".equals(code))
		{
			level = 2;
		}
		else if ("30e0W4".equals(code))
		{
			level = 3;
		}
		else if ("30e0W5".equals(code))
		{
			level = 4;
		}
		else if ("30e0W6".equals(code))
		{
			level = 5;
		}
		else if ("30e0W7".equals(code))
		{
			level = 6;
		}
		else if ("30e0W8".equals(code))
		{
			level = 7;
		}
		else if ("30e0W9".equals(code))
		{
			level = 8;
		}
		else
		{
			level = 0;
		}
		return level;
	}

	// 左右
	public int convertLeftRightWindToLevel(String code)
	{
		// W2..W8 give 1..7; W1, W9, unknown codes and null give 0.
		int level = 0;
		if ("30e0W2".equals(code))
		{
			level = 1;
		}
		else if ("30e0W3".equals(code))
		{
			level = 2;
		}
		else if ("30e0W4".equals(code))
		{
			level = 3;
		}
		else if ("30e0W5".equals(code))
		{
			level = 4;
		}
		else if ("30e0W6".equals(code))
		{
			level = 5;
		}
		else if ("30e0W7".equals(code))
		{
			level = 6;
		}
		else if ("30e0W8".equals(code))
		{
			level = 7;
		}
		else
		{
			level = 0;
		}

		return level;
	}

	// 人体感应
	public int convertBodyFeelToLevel(String code)
	{
		// P2..P4 give 1..3; P1, unknown codes and null give 0.
		int level = 0;
		if ("30e0P2".equals(code))
		{
			level = 1;
		}
		else if ("30e0P3".equals(code))
		{
			level = 2;
		}
		else if ("30e0P4".equals(code))
		{
			level = 3;
		}
		else
		{
			level = 0;
		}
		return level;
	}

	/**
	 * 方法描述: 界面显示的时候重新连接设备
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// With an empty or missing MAC, no login is attempted and the screen stays unpopulated.
		if (!TextUtils.isEmpty(mDeviceMac))
		{
			onLoginConditioner();
		}
	}

	/**
	 * 方法描述：重新登录设备，当界面显示时或中断设备连接， TRUE在线状态
	 */
	public void onLoginConditioner()
	{

		// A new login task starts only when none exists or the previous one has finished, so
		// repeated onResume calls never run two logins at once.
		if (mLoginDeviceTask == null
				|| mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			LoginCallBack callBack = new LoginCallBack()
			{
				@Override
				public void onTaskFinish(uSDKErrorConst result)
				{
					if (uSDKErrorConst.RET_USDK_OK == result)
					{
						// The device object is looked up by MAC only after a successful login.
						mDevice = uSDKDeviceManager.getSingleInstance()
								.getDeviceByMac(mDeviceMac);
						// If no device is found, nothing is rendered and no message is posted.
						if (mDevice != null)
						{
							// 初始化设备指令
							initDeviceInfo(mDevice.getAttributeMap());
							mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN,
									mDevice).sendToTarget();
						}
					}
					else
					{
						// A failed login reports the error value to the application handler and
						// closes the screen.
						mHandler.obtainMessage(
								Const.MSG_COMMOND_RESULT,
								"设备登录:" + result.getValue()).sendToTarget();
						finish();
					}
				}
			};
			// The callback receives the loading and root views from initLayout.
			callBack.mLoadingView = mLoadingLayout;
			callBack.mRootView = mRootLayout;
			mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
			mLoginDeviceTask.execute(mDeviceMac);
		}
	}

	// 处理单个按钮的点击事件；
	public void doClick(View v)
	{
		// Dispatches clicks by view id; ids not listed here are ignored.
		switch (v.getId())
		{
		// Unsubscribes and posts a message before finishing. onDestroy then unsubscribes the same
		// MAC again.
		case R.id.btn_device_loginout:
			ArrayList<String> macList = new ArrayList<String>();
			macList.add(mDeviceMac);
			uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(
					macList);
			mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT, "取消订阅成功")
					.sendToTarget();
			finish();

			break;
		// Only finishes, and the subscription is dropped in onDestroy.
		case R.id.btn_device_close:
			finish();
			break;
		// 开关
		case R.id.btn_cdt_turn_on:
			// Updates the UI before sending, so the controls show even if the command later fails.
			isPowerOn = true;
			mBtn_turn_on.setEnabled(false);
			mBtn_turn_off.setEnabled(true);
			mControlLayout.setVisibility(View.VISIBLE);
			sendSACGroupCommand(isPowerOn);
			break;
		case R.id.btn_cdt_turn_off:
			isPowerOn = false;
			mBtn_turn_on.setEnabled(true);
			mBtn_turn_off.setEnabled(false);
			// INVISIBLE keeps the layout's space, whereas initDeviceInfo uses GONE for the same
			// off state.
			mControlLayout.setVisibility(View.INVISIBLE);
			sendSACGroupCommand(isPowerOn);
			break;

		// 测试
		case R.id.btn_stop_report:
			// These three buttons each send a single attribute with an empty value to mDevice.
			sendCommand(mDevice, "20e0ZX", "");
			break;
		case R.id.btn_search_error:
			sendCommand(mDevice, "60e0ZY", "");
			break;
		case R.id.btn_search_device_info:
			sendCommand(mDevice, "60e0ZZ", "");
			break;
		}
	}

	// 订阅设备返回
	private Handler mSubHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Receives the messages that LoginDeviceTask posts through mSubHandler; each branch
			// casts msg.obj to the map type for its code.
			switch (msg.what)
			{

			// Takes this MAC's entry from the status map and shows its value in a toast.
			case 102:
			{
				HashMap<String, uSDKDeviceStatusConst> maps = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
				if (maps != null && maps.size() > 0)
				{
					uSDKDeviceStatusConst status = maps.get(mDeviceMac);
					Toast.makeText(SAConditionerControlFragment.this,
							"当前的设备装备:" + status.getValue(), 3000).show();
				}
			}
				break;
			// Forwards only this device's changed attributes to the application handler.
			case 103:
			{
				@SuppressWarnings("unchecked")
				HashMap<String, HashMap<String, uSDKDeviceAttribute>> attrMap = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg.obj;

				HashMap<String, uSDKDeviceAttribute> map = attrMap.get(mDevice
						.getDeviceMac());
				mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, map)
						.sendToTarget();
				// Re-renders from the device's full attribute map, so the screen is refreshed with
				// every attribute and not just the changed ones.
				initDeviceInfo(mDevice.getAttributeMap());

			}
				break;

			// Renders the map stored under key 1000 of the result map.
			case 104:
			{
				@SuppressWarnings("unchecked")
				HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> attrMap_result = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				HashMap<String, uSDKDeviceAttribute> map_result = attrMap_result
						.get(1000);

				initDeviceInfo(map_result);
			}
				break;
			// Handles alarm lists keyed by MAC; lists belonging to other devices are ignored.
			case 105:
			{
				@SuppressWarnings("unchecked")
				HashMap<String, ArrayList<uSDKDeviceAlarm>> map = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
				ArrayList<uSDKDeviceAlarm> alarmList = map.get(mDevice
						.getDeviceMac());
				if (alarmList != null && alarmList.size() > 0)
				{
					String alarmContent = "";
					// Alarm messages from one report are joined with no separator.
					for (uSDKDeviceAlarm ala : alarmList)
					{
						alarmContent += ala.getAlarmMessage();
					}

					// The existing dialog is reused. If it is showing, text is appended: showing
					// "A" plus new "B" gives "A\nB". If it is hidden, its text is replaced and it
					// is shown again.
					if (mAlarmDialog != null)
					{
						if (mAlarmDialog.isShowing())
						{
							mAlarmDialog.setMessage(oldAlarmContent+ "\n" + alarmContent);
							oldAlarmContent += "\n" + alarmContent;
						}
						else
						{
							mAlarmDialog.setMessage(alarmContent);
							mAlarmDialog.show();
							oldAlarmContent = alarmContent;
						}
					}
					else
					{
						// The first alarm creates the dialog, and later alarms reuse it.
						mAlarmDialog = getAlarmDialog(alarmContent.toString());
						mAlarmDialog.show();
						oldAlarmContent = alarmContent;
					}
				}

			}
				break;
			}

		}

	};

}
