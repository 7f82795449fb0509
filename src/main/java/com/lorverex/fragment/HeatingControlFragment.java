/*
 * Shows and controls one heating device, identified by the MAC address passed in the launching
 * intent. On each resume it logs the device in through LoginDeviceTask, whose messages arrive on
 * mSubHandler. After a successful login, mDevice is looked up by MAC and its attribute map is
 * drawn by initDeviceInfo. Device reports and command replies run initDeviceInfo again; it sets
 * the buttons, the temperature and time texts, and three seek bars whose progress is the
 * temperature minus 35. Button clicks, seek-bar releases and the shared time-picker dialog send
 * attribute/value pairs through sendCommand, and onDestroy unsubscribes the MAC.
 */
package com.lorverex.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

/**
 * Several members used here are inherited rather than declared in this class: mHandler,
 * mLoadingLayout, mRootLayout, mTestCommonds, mTb_TestMode, sendCommand and getAttr. It also calls
 * activity methods such as setContentView, getIntent and finish directly.
 */
public class HeatingControlFragment extends BaseControlFragment {
	/**
	 * 环保模式
	 */
	private Button mBtn_mode11_in;
	
	/**
	 * 环保模式
	 */
	private Button mBtn_mode11_out;
	
	/**
	 * 测试模式
	 */
	private Button mBtn_mode13_in;
	
	/**
	 * 测试模式
	 */
	private Button mBtn_mode13_out;

	/**
	 * 远程升级
	 */
	private Button mBtn_mode12_in;
	
	/**
	 * 远程升级
	 */
	private Button mBtn_mode12_out;
	
	/**
	 * 开机指令 20u001="20u001"
	 */
    private Button mBtn_turn_on;
    /**
	 * 关机指令，20u002="20u002"
	 */
    private Button mBtn_turn_off;
    /**
	 * 模式二--采暖，20u003="20u003"
	 * 20u004=设置采暖温度
	 */
    private TextView mTv_mode2_level;
    private TextView mTv_mode2_temp;
    private SeekBar mSk_mode2_set;
    private WheelView mHours;
    /**
     * The two time-picker wheels are assigned only inside createDialog, so both stay null until
     * one of the time buttons is pressed for the first time.
     */
    private WheelView mMins;
   
    /**
     * Shows the 20u00a time and opens the time picker for the heating type.
     */
    private Button mTv_time_set;
	
	/**
	 * 模式三--热水
	 * 20u005=设置热水温度
	 */
    private TextView mTv_mode3_level;
    private TextView mTv_mode3_temp;
    private SeekBar mSk_mode3_set;
    private Button mTv_time2_set;
	/**
	 * 模式四--蓄水
	 * 20u006=设置蓄水温度
	 */
	private TextView mTv_mode4_level;
	private TextView mTv_mode4_temp;
	private SeekBar mSk_mode4_set;
	private Button mTv_time3_set;
	
	
	/**
	 * A single time-picker dialog serves all three time buttons. It is built on the first click
	 * and reused after that.
	 */
	private Dialog mDialog;
	/**
	 * Records which time button opened the dialog, using the HeatingSeekBarListener type
	 * constants. The submit handler reads it to choose between 20u00a, 20u00b and 20u00c.
	 */
	private int mCurrentType;
	private String mSetTime;
	
	/**
	 * Holds the mode controls. It is hidden while the device reports that it is off.
	 */
	private View mControlLayout;
	private DemoApplication mApplication;
	private String mDeviceMac;
	/**
	 * Stays null until a login succeeds and the device manager finds the MAC. Handler case 103 and
	 * every sendCommand call read it.
	 */
	private uSDKDevice mDevice;
	
	/**
	 * LoginDeviceTask receives this handler, so the task's messages are dispatched here by their
	 * what code.
	 */
	private Handler mSubHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// obj maps MAC addresses to statuses; only this device's entry is shown in a toast.
			case 102:
				HashMap<String, uSDKDeviceStatusConst> statusMap = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
				if (statusMap != null && statusMap.size() > 0) {
					uSDKDeviceStatusConst status = statusMap.get(mDeviceMac);
					Toast.makeText(HeatingControlFragment.this, "当前的设备装备:" + status.getValue(), 3000).show();
				}
				break;
				//上行数据
			case 103:
				// Only this MAC's changed attributes go on to the application handler. The screen
				// is then redrawn from mDevice's full attribute map, so values that did not change
				// are shown as well.
				HashMap<String, HashMap<String, uSDKDeviceAttribute>> upDatas = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
				//返回监听的消息（上行数据)
				HashMap<String, uSDKDeviceAttribute> updatainfo  = upDatas.get(mDevice.getDeviceMac());
				mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, updatainfo).sendToTarget();
				// 更新本地的设备信息
				initDeviceInfo(mDevice.getAttributeMap());
				break;
			case 104:
				// Only entry 1000 of the Integer-keyed map is read. If that entry is absent,
				// initDeviceInfo receives null and changes nothing.
				HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>  downData = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;	
				//获取传入的命令的响应消息【下行属性】
				HashMap<String, uSDKDeviceAttribute>  infomap = downData.get(1000);
				// 更新本地的设备信息
				  initDeviceInfo(infomap);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, which is called inside
		// initRootView, so the order of these calls matters.
		super.onCreate(savedInstanceState);
		// 请求无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);

		initData();

		initRootView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The unsubscribe list contains only this activity's MAC.
		ArrayList<String> macs = new ArrayList<String>();
		macs.add(mDeviceMac);
		
		uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
	}
	
	public void initData() {
		// 获取Application
		mApplication = (DemoApplication) getApplication();
		// Messages are posted to the application's shared handler, not to mSubHandler.
		mHandler = mApplication.getHandler();
		// This value may be null when the extra is missing; onResume then skips the login.
		mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
		
		initTestData();
	}

	public void initRootView() {
		// The layout is inflated before initLayout because findViewById returns views only from
		// the inflated layout.
		setContentView( R.layout. device_heating);
		
		initLayout();
	}

	public void initLayout() {
		mLoadingLayout = findViewById(R.id.layout_loading);
		mRootLayout = findViewById(R.id.layout_heating_root);
		mControlLayout = findViewById( R.id. layout_control_heating);
		
		buildView();
	}
	
	public void buildView() {
		mTb_TestMode = (ToggleButton) findViewById(R.id.tb_test_mode);
		mTv_mode2_level = (TextView) findViewById(R.id.tv_heating_mode2_level);
		mTv_mode2_temp = (TextView) findViewById(R.id.tv_mode3_temp);
		mTv_mode3_level = (TextView) findViewById(R.id.tv_heating_mode4_level);
		mTv_mode3_temp = (TextView) findViewById(R.id.tv_mode5_temp);
		mTv_mode4_level = (TextView) findViewById(R.id.tv_heating_mode6_level);
		mTv_mode4_temp = (TextView) findViewById(R.id.tv_mode7_temp);

		mTv_time_set = (Button) findViewById( R.id. tv_time_set);
		mTv_time2_set = (Button) findViewById(R.id.tv_bespoke1_time_set);
		mTv_time3_set = (Button) findViewById(R.id.tv_bespoke2_time_set);
		
		mBtn_mode11_in = (Button) findViewById( R.id. btn_mode11_turn_on);
		mBtn_mode11_out = (Button) findViewById( R.id. btn_mode11_turn_off);
		mBtn_mode12_in = (Button) findViewById( R.id. btn_mode12_turn_on);
		mBtn_mode12_out = (Button) findViewById( R.id. btn_mode12_turn_off);
		mBtn_mode13_in = (Button) findViewById( R.id. btn_mode13_turn_on);
		mBtn_mode13_out = (Button) findViewById( R.id. btn_mode13_turn_off);
		mBtn_turn_on = (Button) findViewById(R.id.btn_heating_turn_on);
		mBtn_turn_off = (Button) findViewById(R.id.btn_heating_turn_off);
		mSk_mode2_set = (SeekBar) findViewById(R.id.sk_mode2_set);
		mSk_mode3_set = (SeekBar) findViewById(R.id.sk_mode4_set);
		mSk_mode4_set = (SeekBar) findViewById(R.id.sk_mode6_set);
		
		// Each seek bar gets its own listener instance. The type it carries decides which label
		// changes and which attribute is sent.
		mSk_mode2_set.setOnSeekBarChangeListener(new HeatingSeekBarListener(HeatingSeekBarListener.TYPE_HEATING));
		mSk_mode3_set.setOnSeekBarChangeListener(new HeatingSeekBarListener(HeatingSeekBarListener.TYPE_HOT_WATER));
		mSk_mode4_set.setOnSeekBarChangeListener(new HeatingSeekBarListener(HeatingSeekBarListener.TYPE_WATER_STORAGE));

		mTv_time_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog == null) {
					mDialog = createDialog();
				}
				mCurrentType = HeatingSeekBarListener.TYPE_HEATING;
				mDialog.show();
			}
		});
		
		mTv_time2_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog == null) {
					mDialog = createDialog();
				}
				mCurrentType = HeatingSeekBarListener.TYPE_HOT_WATER;
				mDialog.show();
			}
		});
		
		mTv_time3_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog == null) {
					mDialog = createDialog();
				}
				mCurrentType = HeatingSeekBarListener.TYPE_WATER_STORAGE;
				mDialog.show();
			}
		});
		
		mTb_TestMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The test dialog is built once from the mDevice of that moment and reused after
				// that. Unchecking the toggle clears both isTestModeOn and isTaskBegin.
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
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A login is attempted on every resume, but only when a MAC address is present.
		if (!TextUtils.isEmpty(mDeviceMac)) {
			onLoginHeating();
		}
	}
	
	public void onLoginHeating() {
		// A new task starts only when none exists or the previous one has finished. This prevents
		// two logins from running at once, and it is needed because an AsyncTask instance can
		// execute only once.
		if (mLoginDeviceTask == null || mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
			LoginCallBack callBack = new LoginCallBack() {
				@Override
				public void onTaskFinish(uSDKErrorConst result) {

					// On success the device is fetched by MAC from the manager singleton; if it is
					// not found, nothing happens. On failure the result is posted to the
					// application handler and the screen closes.
					if (result == uSDKErrorConst.RET_USDK_OK) {
						mDevice = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mDeviceMac);
						if (mDevice != null) {
							// 更新本地的设备信息
							initDeviceInfo(mDevice.getAttributeMap());
							mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN, mDevice).sendToTarget();
						}
					} else {
						mHandler.obtainMessage(Const.MSG_COMMOND_RESULT, "设备登录:" + result.getValue()).sendToTarget();
						finish();
					}
				}
			};
			callBack.mLoadingView = mLoadingLayout;
			callBack.mRootView = mRootLayout;

			// mSubHandler is passed to the task, so the task's messages reach the switch above.
			mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
			mLoginDeviceTask.execute(mDeviceMac);
		}
	}
	
	@Override
	public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {
		// A null or empty map leaves the screen untouched.
		if(attrs == null || attrs.size() <= 0) {
			return;
		}
		
		boolean isOpen = false;
		// The device counts as on only when attribute 20u001 exists and its value is "20u001". If
		// it is absent or has any other value, the device counts as off.
		if (attrs.get("20u001") != null && "20u001".equals(attrs.get("20u001").getAttrvalue())) {
			isOpen = true;
		}
		// In the off state only the turn-on button is enabled and the controls are GONE.
		// Temperatures, times and modes are not refreshed.
		if (!isOpen) {
			mBtn_turn_on.setEnabled(true);
			mBtn_turn_off.setEnabled(false);
			mControlLayout.setVisibility(View.GONE);
		} else {
			mBtn_turn_on.setEnabled(false);
			mBtn_turn_off.setEnabled(true);
			mControlLayout.setVisibility(View.VISIBLE);
			String mode2Temp = getAttr(attrs, "20u004");
			String mode3Temp = getAttr(attrs, "20u005");
			String mode4Temp = getAttr(attrs, "20u006");
			
			
			//温度显示
			mTv_mode2_level.setText(mode2Temp + "℃");
			mTv_mode2_temp.setText(mode2Temp + "℃");
			mTv_mode3_level.setText(mode3Temp + "℃");
			mTv_mode3_temp.setText(mode3Temp + "℃");
			mTv_mode4_level.setText(mode4Temp + "℃");
			mTv_mode4_temp.setText(mode4Temp + "℃");
			
			String time1 = getAttr(attrs, "20u00a");
			String time2 = getAttr(attrs, "20u00b");
			String time3 = getAttr(attrs, "20u00c");
			//预约时间设置
			mTv_time_set.setText(time1);
			mTv_time2_set.setText(time2);
			mTv_time3_set.setText(time3);
			
			try{
				//工作模式的温度
				mSk_mode2_set.setProgress(Integer.parseInt(mode2Temp)-35);
				mSk_mode3_set.setProgress(Integer.parseInt(mode3Temp)-35);
				mSk_mode4_set.setProgress(Integer.parseInt(mode4Temp)-35);
				
			}catch(NumberFormatException e){
				mSk_mode2_set.setProgress(0);
				mSk_mode3_set.setProgress(0);
				mSk_mode4_set.setProgress(0);
				
				e.printStackTrace();
			}
			
			//20u007--环保模式
			boolean isMode11Open = false;
			// A value of "30u0M1" enables the in button and disables the out button; any other
			// value does the reverse. Attributes 20u008 and 20u009 below follow the same rule.
			if (("30u0M1").equals(getAttr(attrs,"20u007"))) {
			isMode11Open = true;
			}
			if (isMode11Open) {
				mBtn_mode11_in.setEnabled(true);
				mBtn_mode11_out.setEnabled(false);
			} else {
				mBtn_mode11_in.setEnabled(false);
				mBtn_mode11_out.setEnabled(true);
			}
			
			//远程升级
			boolean isMode12Open = false;
			if (("30u0M1").equals(getAttr(attrs,"20u008"))) {
				isMode12Open= true;
			}
			if (isMode12Open) {
				mBtn_mode12_in.setEnabled(true);
				mBtn_mode12_out.setEnabled(false);
			} else {
				mBtn_mode12_in.setEnabled(false);
				mBtn_mode12_out.setEnabled(true);
			}
			
			
			//测试模式
			boolean isMode13Open = false;
			if (("30u0M1").equals(getAttr(attrs,"20u009"))) {
				isMode13Open = true;
			}
			if (isMode13Open) {
				mBtn_mode13_in.setEnabled(true);
				mBtn_mode13_out.setEnabled(false);
			} else {
				mBtn_mode13_in.setEnabled(false);
				mBtn_mode13_out.setEnabled(true);
			}
			
			
		}
	}
	
	/**
	 * Dispatches by view id. Each command uses mDevice as it is at the moment of the click.
	 */
	public void doClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_device_loginout:// 发送登出指令
			mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT,mCommond_result).sendToTarget();
			finish();
			break;
		case R.id.btn_device_close:// 关闭
			finish();
			break;
		// 测试指令-----------start
		case R.id.btn_stop_report:
			// The test commands are sent with an empty value.
			sendCommand(mDevice, "20d0ZX", "");
			break;
			
		case R.id.btn_search_error:
			sendCommand(mDevice, "60d0ZY", "");
			break;
			
		case R.id.btn_search_device_info:
			sendCommand(mDevice, "60d0ZZ", "");
			break;
			// 测试指令-----------end
			
			// 开机
		case R.id.btn_heating_turn_on:
			// The buttons and layout change right after sending, without waiting for a reply. The
			// next report passed to initDeviceInfo overwrites this state.
			sendCommand(mDevice, "20u001", "20u001");
			mBtn_turn_on.setEnabled(false);
			mBtn_turn_off.setEnabled(true);
			mControlLayout.setVisibility(View.VISIBLE);
			break;
			// 关机
		case R.id.btn_heating_turn_off:
			sendCommand(mDevice, "20u002", "20u002");
			mBtn_turn_on.setEnabled(true);
			mBtn_turn_off.setEnabled(false);
			// This uses INVISIBLE, which keeps the layout's space, while the off branch of
			// initDeviceInfo uses GONE.
			mControlLayout.setVisibility(View.INVISIBLE);
			break;
			
			//环保模式
		case R.id.btn_mode11_turn_on:
			// The turn-on buttons send "30u0M2" and the turn-off buttons send "30u0M1". The off
			// click leaves the buttons in the same state that initDeviceInfo shows for "30u0M1".
			sendCommand(mDevice, "20u007", "30u0M2");
			mBtn_mode11_in.setEnabled(false);
			mBtn_mode11_out.setEnabled(true);
			break;
		case R.id.btn_mode12_turn_off:
			sendCommand(mDevice, "20u008", "30u0M1");
			mBtn_mode12_in.setEnabled(true);
			mBtn_mode12_out.setEnabled(false);
			break;
		case R.id.btn_mode11_turn_off:
			sendCommand(mDevice, "20u007", "30u0M1");
			mBtn_mode11_in.setEnabled(true);
			mBtn_mode11_out.setEnabled(false);
			break;
			
			
			//远程升级
		case R.id.btn_mode12_turn_on:
			sendCommand(mDevice, "20u008", "30u0M2");
			mBtn_mode12_in.setEnabled(false);
			mBtn_mode12_out.setEnabled(true);
			break;
			
		case R.id.btn_mode13_turn_off:
			sendCommand(mDevice, "20u009", "30u0M1");
			mBtn_mode13_in.setEnabled(true);
			mBtn_mode13_out.setEnabled(false);
			break;
			
			
			//测试模式
		case R.id.btn_mode13_turn_on:
			sendCommand(mDevice, "20u009", "30u0M2");
			mBtn_mode13_in.setEnabled(false);
			mBtn_mode13_out.setEnabled(true);
			break;
			//采暖模式
		case R.id.btn_mode14_turn_on:
			// Sends 20u003 with the same string as its value and changes no buttons.
			sendCommand(mDevice, "20u003", "20u003");

			break;
		default:
			break;
		}
	}
	//表示时间对话框
	private Dialog createDialog() {
		// The wheels start at the clock time when the dialog is created. Because the dialog is
		// reused, later opens show the last selection, not the current time.
		final Dialog dialog = new Dialog(this, R.style.NobackDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
		
		Button btn_submit = (Button) view.findViewById(R.id.btn_dialog_submit);
		mHours = (WheelView) view.findViewById(R.id.wheel_hour);
		// Hour items run from 0 to 23, so the item index equals the hour; at 14:30, for example,
		// item 14 is selected. Minutes are shown with "%02d", so 5 appears as "05", and the minute
		// wheel is cyclic, so it wraps from 59 to 00.
		mHours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		mMins = (WheelView) view.findViewById(R.id.wheel_mins);
		mMins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mMins.setCyclic(true);
		
		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		
		mHours.setCurrentItem(curHours);
		mMins.setCurrentItem(curMinutes);

		// Tapping a wheel item scrolls to it with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		mHours.addClickingListener(click);
		mMins.addClickingListener(click);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen hour and minute are formatted and the dialog is closed. The value is
				// then sent to the attribute selected by mCurrentType, and the button text is
				// updated before any reply.
				mSetTime = formatTime(mHours.getCurrentItem(), mMins.getCurrentItem());
				mDialog.dismiss();
				
				switch (mCurrentType) {
				case HeatingSeekBarListener.TYPE_HEATING://采暖模式设置
					mTv_time_set.setText(mSetTime);
					sendCommand(mDevice, "20u00a", mSetTime);
					break;
				case HeatingSeekBarListener.TYPE_HOT_WATER://热水模式
					mTv_time2_set.setText(mSetTime);
					sendCommand(mDevice, "20u00b", mSetTime);
					break;
				case HeatingSeekBarListener.TYPE_WATER_STORAGE://蓄水模式
					mTv_time3_set.setText(mSetTime);
					sendCommand(mDevice, "20u00c", mSetTime);
					break;
				}
			}
		});
		dialog.setContentView(view);
		// Tapping outside the dialog closes it without sending anything.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
	
	@Override
	protected void initTestData() {
		// The list is cleared first, so repeated calls do not add duplicate entries.
		mTestCommonds.clear();
		// Several values are listed for one attribute code; 20u004, for example, has four.
		mTestCommonds.add(new uSDKDeviceAttribute("20u004", "31"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u004", "16"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u004", "25"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u004", "83"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("20u005", "42"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u005", "16"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u005", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u005", "32"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u005", "72"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("20u006", "234"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("20u007", "30u0M1"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u007", "30u0M2"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("20u008", "30u001"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u009", "30u001"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00u", "30u001"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00w", "30u001"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("20u008", "30u002"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00u", "30u002"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00v", "30u001"));
		mTestCommonds.add(new uSDKDeviceAttribute("20u009", "30u002"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00v", "30u002"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00x", "30u001"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00w", "30u002"));		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00y", "30u001"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00x", "30u002"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00y", "30u002"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00A", "30u0P1"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00A", "30u0P2"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00A", "30u0P3"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00A", "30u0P4"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00B", "30u0R1"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00B", "30u0R2"));
		
		mTestCommonds.add(new uSDKDeviceAttribute("60u00F", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00G", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00H", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00I", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00J", "36"));
		mTestCommonds.add(new uSDKDeviceAttribute("60u00K", "36"));
	}
	
	/**
	 * 拖动设置温度监听器
	 *
	 */
	private class HeatingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * These constants also serve as values of mCurrentType for the time dialog.
		 */
		public static final int TYPE_HEATING = 1;
		public static final int TYPE_HOT_WATER = 2;
		public static final int TYPE_WATER_STORAGE = 3;
		
		private int mType;
		
		public HeatingSeekBarListener(int type) {
			mType = type;
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The fromUser check skips the setProgress calls made by initDeviceInfo. While the
			// user drags, only the label changes and nothing is sent.
			if (fromUser) {
				switch (mType) {
				case TYPE_HEATING:
					mTv_mode2_level.setText( (progress + 35 ) + "℃");
					break;
				case TYPE_HOT_WATER:
					mTv_mode3_level.setText( (progress + 35 ) + "℃");
					break;
				case TYPE_WATER_STORAGE:
					mTv_mode4_level.setText( (progress + 35 ) + "℃");
					break;
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The command is sent once, when the bar is released. For example, a release at
			// progress 20 shows "55℃" and sends "55" for 20u004.
			switch (mType) {
			case TYPE_HEATING:
				mTv_mode2_level.setText( (seekBar.getProgress() + 35) + "℃");
				sendCommand(mDevice, "20u004", String.valueOf( (seekBar.getProgress() + 35) ));
				break;
			case TYPE_HOT_WATER:
				mTv_mode3_level.setText( (seekBar.getProgress() + 35) + "℃");
				sendCommand(mDevice, "20u005", String.valueOf( (seekBar.getProgress() + 35) ));
				break;
			case TYPE_WATER_STORAGE:
				mTv_mode4_level.setText( (seekBar.getProgress() + 35 ) + "℃");
				sendCommand(mDevice, "20u006", String.valueOf( (seekBar.getProgress() + 35 )));
				break;
			}
		}
	}


}
