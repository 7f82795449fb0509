/*
 * Drives a control screen for one washing device whose MAC comes from the launching intent. On
 * each resume it logs the device in on a background task, then copies the device's attribute map
 * onto on/off button pairs, and sends single or grouped attribute commands when those buttons are
 * clicked. Device notifications arrive on mSubHandler, which forwards attribute changes to the
 * application-wide handler, refreshes the buttons, and gathers alarm messages into one reusable
 * dialog. mDevice is assigned only after a successful login, so commands and handler cases that
 * read it depend on login finishing first. The screen unsubscribes from the device's messages on
 * destroy or when the logout button is pressed.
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

public class WashingControlFragment extends BaseControlFragment{
    /**
     * MAC of the controlled device, read from the intent extra under Const.KEY_BUNDLE_DEVICE; an
     * empty or missing value stops onResume from starting a login.
     */
    private String mDeviceMac;
    private DemoApplication mApplication;
    /**
     * Set by the login callback from the SDK device manager; stays null until a login succeeds,
     * and also if the manager has no device for the MAC.
     */
    private uSDKDevice mDevice;
    /**
     * Created by the first alarm batch and reused afterwards, so repeated alarms update one dialog
     * rather than opening several.
     */
    private AlertDialog mAlarmDialog;
    /**
     * Text currently shown in the alarm dialog; new batches are appended while the dialog is open
     * and replace it once the dialog has been dismissed.
     */
    private String oldAlarmContent;
    
    /**
     * Five on/off pairs: initDeviceInfo and clicks enable and disable only the first three, while
     * pairs four and five are just looked up and send commands.
     */
    private Button mBtn_mode1_on,mBtn_mode1_off,mBtn_mode2_on,mBtn_mode2_off,mBtn_mode3_on,mBtn_mode3_off
    ,mBtn_mode4_on,mBtn_mode4_off,mBtn_mode5_on,mBtn_mode5_off;
    
    /**
     * Receives the messages the login task is given this handler for; msg.what decides how msg.obj
     * is cast, so each code must arrive with its matching map type.
     */
    private Handler mSubHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 获取到设备的当前状态，如上下线状态，在线状态
                case 102: {
                    HashMap<String, uSDKDeviceStatusConst> onlines = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
                    if (onlines != null && onlines.size() > 0) {
                        // Looks up this device's status by its MAC among all reported devices and
                        // shows the status value in a toast.
                        uSDKDeviceStatusConst online = onlines.get(mDeviceMac);
                        Toast.makeText(WashingControlFragment.this,
                                "当前的设备装备:" + online.getValue(), 3000).show();
                    }
                    break;
                }
                case 103:
                    // 每条属性更新的变化值。
                    HashMap<String, HashMap<String, uSDKDeviceAttribute>> maps = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
                    // Picks this device's changed attributes out of a map keyed by MAC and
                    // forwards them to the application handler, then re-reads the full attribute
                    // map, so the buttons reflect every attribute and not only the changed ones.
                    HashMap<String, uSDKDeviceAttribute> attrs = maps
                            .get(mDevice.getDeviceMac());
                    mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, attrs)
                            .sendToTarget();
                    initDeviceInfo(mDevice.getAttributeMap());
                    break;
                case 104:

                    // Command results are keyed by an integer and only the entry under 1000 is
                    // used; if it is absent, initDeviceInfo gets null and leaves the buttons as
                    // they are.
                    HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> cmd_maps = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
                    HashMap<String, uSDKDeviceAttribute> res_maps = cmd_maps
                            .get(1000);
                    initDeviceInfo(res_maps);
                    break;
                case 105:
                    HashMap<String, ArrayList<uSDKDeviceAlarm>> alarmList = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
                    ArrayList<uSDKDeviceAlarm> deviceAlarmList = alarmList
                            .get(mDevice.getDeviceMac());
                    if (deviceAlarmList != null && deviceAlarmList.size() > 0) {
                        // Messages of all alarms in the batch are joined with no separator, e.g.
                        // alarms "A" and "B" give "AB".
                        String alarmContent = "";
                        for (uSDKDeviceAlarm ala : deviceAlarmList) {
                            alarmContent +=ala.getAlarmMessage();
                        }

                        // Three paths: an open dialog gets the new text on a new line after the
                        // earlier text, a dismissed dialog is reused with only the new text, and
                        // with no dialog yet one is built and shown.
                        if (mAlarmDialog != null) {
                            if (mAlarmDialog.isShowing()) {
                                mAlarmDialog.setMessage(oldAlarmContent+ "\n" + alarmContent);
                                // Keeps oldAlarmContent equal to what is shown, e.g. "A" followed
                                // by a batch "B" leaves both the dialog and the field at "A\nB".
                                oldAlarmContent += "\n" +alarmContent;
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
            }
        }
    };
    /**
     * Builds a non-cancelable dialog, so back or an outside touch cannot close it and the user has
     * to press the confirm button, which dismisses it.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrayList<String> macs = new ArrayList<String>();
        macs.add(mDeviceMac);
        // Unsubscribes notifications for this device's MAC when the screen is destroyed, the same
        // cleanup the logout button does.
        uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置透明背景
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // initData must come first because it sets mHandler and mDeviceMac, used later by login
        // and the handlers; the no-title feature above also has to be requested before
        // initRootView calls setContentView.
        initData();
        initRootView();
    }
    public void initData() {
        mApplication = (DemoApplication) getApplication();
        // Application-wide handler shared beyond this screen; it receives the login, logout,
        // attribute-change and command-result messages posted here.
        mHandler = mApplication.getHandler();
        mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
        // Fills mTestCommonds, which the base class owns, with two test commands.
        initTestData();
    }

    public void initRootView() {
        setContentView(R.layout.device_washing);
        initLayout();
    }

    public void initLayout() {
        // The loading and root layouts are later handed to the login callback in onLoginWashing.
        mLoadingLayout = findViewById(R.id.layout_loading);
        mRootLayout = findViewById(R.id.layout_washing_root);

        buildView();
    }
    /**
     * Derives button states from attribute keys read through getAttr, where any non-empty value
     * counts as present. If "20g00a" is present, mode 1 on is the only enabled button among the
     * first three pairs. Otherwise mode 1 off is enabled, and pairs two and three each follow
     * their own key, "20g00b" and "20g00d". A null or empty map changes nothing.
     */
    @Override
    public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {
        if (attrs != null && attrs.size() > 0) {
        	
        	String isMode1Open = getAttr(attrs,"20g00a");
        	if(!TextUtils.isEmpty(isMode1Open)){
        		//当mode1开启时,唯一。
        		mBtn_mode1_on.setEnabled(true);
        		mBtn_mode1_off.setEnabled(false);
        		mBtn_mode2_on.setEnabled(false);
        		mBtn_mode2_off.setEnabled(false);
        		mBtn_mode3_on.setEnabled(false);
        		mBtn_mode3_off.setEnabled(false);
        	}else{
        		mBtn_mode1_on.setEnabled(false);
        		mBtn_mode1_off.setEnabled(true);
        		
        		// Example: a map holding "20g00b" but neither "20g00a" nor "20g00d" enables mode 1
        		// off, mode 2 on and mode 3 off.
        		String isMode2Open = getAttr(attrs,"20g00b");
        		if(TextUtils.isEmpty(isMode2Open)){
        			mBtn_mode2_on.setEnabled(false);
            		mBtn_mode2_off.setEnabled(true);
        		}else{
        			mBtn_mode2_on.setEnabled(true);
        			mBtn_mode2_off.setEnabled(false);
        		}
        		String isMode3Open = getAttr(attrs,"20g00d");
        		if(TextUtils.isEmpty(isMode3Open)){
        			mBtn_mode3_on.setEnabled(false);
            		mBtn_mode3_off.setEnabled(true);
        		}else{
        			mBtn_mode3_on.setEnabled(true);
        			mBtn_mode3_off.setEnabled(false);
        		}
        	}
        }
    }

    public void buildView() {
        // mTb_TestMode is declared in the base class. The buttons are looked up once, and
        // initDeviceInfo and doClick assume they are non-null, so this must run in onCreate before
        // any login result or attribute update arrives.
        mTb_TestMode = (ToggleButton) findViewById(R.id.tb_test_mode);
        
        mBtn_mode1_on = (Button) findViewById(R.id.btn_mode1_on);
        mBtn_mode1_off = (Button) findViewById(R.id.btn_mode1_off);
        mBtn_mode2_on = (Button) findViewById(R.id.btn_mode2_on);
        mBtn_mode2_off = (Button) findViewById(R.id.btn_mode2_off);
        mBtn_mode3_on = (Button) findViewById(R.id.btn_mode3_on);
        mBtn_mode3_off = (Button) findViewById(R.id.btn_mode3_off);
        mBtn_mode4_on = (Button) findViewById(R.id.btn_mode4_on);
        mBtn_mode4_off = (Button) findViewById(R.id.btn_mode4_off);
        mBtn_mode5_on = (Button) findViewById(R.id.btn_mode5_on);
        mBtn_mode5_off = (Button) findViewById(R.id.btn_mode5_off);

        

        // Checking the toggle turns test mode on and shows a test dialog that is built on first
        // use from the current mDevice and reused afterwards; unchecking clears isTestModeOn and
        // isTaskBegin.
        mTb_TestMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTb_TestMode.isChecked()) {
                    // 调试模式
                    isTestModeOn = true;
                    if (mTestDialog == null) {
                        mTestDialog = getTestdialog(mDevice);
                    }

                    mTestDialog.show();
                } else {
                    // 正常模式
                    isTestModeOn = false;
                    isTaskBegin = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login is attempted on every resume as long as a MAC was supplied; onLoginWashing skips
        // it while an earlier task is still running.
        if (!TextUtils.isEmpty(mDeviceMac)) {
            onLoginWashing();
        }
    }

    public void onLoginWashing() {
        // A new task is created only when none exists or the last one has FINISHED, since an
        // AsyncTask instance can be executed just once.
        if (mLoginDeviceTask == null
                || mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {

            LoginCallBack callBack = new LoginCallBack() {
                @Override
                public void onTaskFinish(uSDKErrorConst result) {
                    // On success the device is fetched from the SDK's singleton manager, and its
                    // current attributes set the buttons before the login message is posted; any
                    // other result posts the error value and closes the screen.
                    if (uSDKErrorConst.RET_USDK_OK == result) {
                        mDevice = uSDKDeviceManager.getSingleInstance()
                                .getDeviceByMac(mDeviceMac);
                        if (mDevice != null) {
                            // 初始化设备信息
                            initDeviceInfo(mDevice.getAttributeMap());
                            mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN,
                                    mDevice).sendToTarget();
                        }
                    } else {
                        mHandler.obtainMessage(Const.MSG_COMMOND_RESULT,
                                "设备登录:" + result.getValue()).sendToTarget();
                        finish();
                    }
                }
            };
            callBack.mLoadingView = mLoadingLayout;
            callBack.mRootView = mRootLayout;

            // The task gets mSubHandler, the handler whose cases above parse device notifications,
            // together with the callback that receives the login result.
            mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
            mLoginDeviceTask.execute(mDeviceMac);
        }
    }

    /**
     * Dispatches button clicks by view id. For the first three modes each on/off click sends one
     * attribute whose name and value are the same, then flips that pair's buttons locally without
     * waiting for the device to reply; a later attribute update can reset them through
     * initDeviceInfo.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_device_loginout:
                // Logout unsubscribes this device, reports through the application handler and
                // closes the screen; the close button only finishes, which leaves unsubscribing to
                // onDestroy.
                ArrayList<String> deviceMacList = new ArrayList<String>();
                deviceMacList.add(mDeviceMac);
                // 取消订阅设备
                uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(
                        deviceMacList);
                mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT, "取消订阅成功")
                        .sendToTarget();
                finish();
                break;
            case R.id.btn_device_close:
                finish();
                break;
            case R.id.btn_mode1_on:
            	sendCommand(mDevice,"20g009","20g009");
            	mBtn_mode1_on.setEnabled(false);
        		mBtn_mode1_off.setEnabled(true);
            	break;
            case R.id.btn_mode2_on:
            	sendCommand(mDevice,"20g00b","20g00b");
            	mBtn_mode2_on.setEnabled(false);
        		mBtn_mode2_off.setEnabled(true);
            	break;
            case R.id.btn_mode3_on:
            	sendCommand(mDevice,"20g00d","20g00d");
            	mBtn_mode3_on.setEnabled(false);
        		mBtn_mode3_off.setEnabled(true);
            	break;
            case R.id.btn_mode4_on:
            	// Mode 4 commands send an empty value and change no button state.
            	sendCommand(mDevice,"60d0ZZ","");
            	break;
            case R.id.btn_mode5_on:
            	// Mode 5 on sends seventeen attributes, built in this order, as one group command
            	// with the argument "1".
            	ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
            	commandLists.add(new uSDKDeviceAttribute("20g005","30g0P7"));
            	commandLists.add(new uSDKDeviceAttribute("20g00M","30g0W1"));
            	commandLists.add(new uSDKDeviceAttribute("20g00o","0"));
            	commandLists.add(new uSDKDeviceAttribute("20g00j","40"));
            	commandLists.add(new uSDKDeviceAttribute("20g00k","3"));
            	commandLists.add(new uSDKDeviceAttribute("20g00m","400"));
            	commandLists.add(new uSDKDeviceAttribute("20g00l","2"));
            	commandLists.add(new uSDKDeviceAttribute("20g008","30g0D9"));
            	commandLists.add(new uSDKDeviceAttribute("20g01W","20g01W"));
            	commandLists.add(new uSDKDeviceAttribute("20g01k","20g01k"));
            	commandLists.add(new uSDKDeviceAttribute("20g01a","20g01a"));
            	commandLists.add(new uSDKDeviceAttribute("20g00Z",""));
            	commandLists.add(new uSDKDeviceAttribute("20g00X",""));
            	commandLists.add(new uSDKDeviceAttribute("20g00J","30g004"));
            	commandLists.add(new uSDKDeviceAttribute("20g00d",""));
            	commandLists.add(new uSDKDeviceAttribute("20g00g","20g00g"));
            	commandLists.add(new uSDKDeviceAttribute("60g0ZU","60g0ZU"));
            	
            	sendGroupCommand(mDevice,commandLists,"1");
            	break;
            case R.id.btn_mode1_off:
            	sendCommand(mDevice,"20g00a","20g00a");
            	mBtn_mode1_on.setEnabled(true);
        		mBtn_mode1_off.setEnabled(false);
            	break;
            case R.id.btn_mode2_off:
            	sendCommand(mDevice,"20g00c","20g00c");
            	mBtn_mode2_on.setEnabled(true);
        		mBtn_mode2_off.setEnabled(false);
            	break;
            case R.id.btn_mode3_off:
            	sendCommand(mDevice,"20g00e","20g00e");
            	mBtn_mode3_on.setEnabled(true);
        		mBtn_mode3_off.setEnabled(false);
            	break;
            case R.id.btn_mode4_off:
            	sendCommand(mDevice,"60d0ZY","");
            	break;
            case R.id.btn_mode5_off:
            	// Mode 5 off sends forty-seven attributes as one group with the argument "1": the
            	// first fifteen are the mode 5 on list without its first and last entries,
            	// followed by thirty-two numeric settings from "20g01Y" to "20g02t".
            	ArrayList<uSDKDeviceAttribute> commandList = new ArrayList<uSDKDeviceAttribute>();
            	commandList.add(new uSDKDeviceAttribute("20g00M","30g0W1"));
            	commandList.add(new uSDKDeviceAttribute("20g00o","0"));
            	commandList.add(new uSDKDeviceAttribute("20g00j","40"));
            	commandList.add(new uSDKDeviceAttribute("20g00k","3"));
            	commandList.add(new uSDKDeviceAttribute("20g00m","400"));
            	commandList.add(new uSDKDeviceAttribute("20g00l","2"));
            	commandList.add(new uSDKDeviceAttribute("20g008","30g0D9"));
            	commandList.add(new uSDKDeviceAttribute("20g01W","20g01W"));
            	commandList.add(new uSDKDeviceAttribute("20g01k","20g01k"));
            	commandList.add(new uSDKDeviceAttribute("20g01a","20g01a"));
            	commandList.add(new uSDKDeviceAttribute("20g00Z",""));
            	commandList.add(new uSDKDeviceAttribute("20g00X",""));
            	commandList.add(new uSDKDeviceAttribute("20g00J","30g004"));
            	commandList.add(new uSDKDeviceAttribute("20g00d",""));
            	commandList.add(new uSDKDeviceAttribute("20g00g","20g00g"));
            	commandList.add(new uSDKDeviceAttribute("20g01Y","4000"));
            	commandList.add(new uSDKDeviceAttribute("20g01Z","4000"));
            	commandList.add(new uSDKDeviceAttribute("20g020","100"));
            	commandList.add(new uSDKDeviceAttribute("20g021","40"));
            	commandList.add(new uSDKDeviceAttribute("20g022","80"));
            	commandList.add(new uSDKDeviceAttribute("20g023","60"));
            	commandList.add(new uSDKDeviceAttribute("20g024","130"));
            	commandList.add(new uSDKDeviceAttribute("20g025","30"));
            	commandList.add(new uSDKDeviceAttribute("20g026","40"));
            	commandList.add(new uSDKDeviceAttribute("20g027","3800"));
            	commandList.add(new uSDKDeviceAttribute("20g028","15"));
            	commandList.add(new uSDKDeviceAttribute("20g029","10"));
            	commandList.add(new uSDKDeviceAttribute("20g02a","40"));
            	commandList.add(new uSDKDeviceAttribute("20g02b","65"));
            	commandList.add(new uSDKDeviceAttribute("20g02c","30"));
            	commandList.add(new uSDKDeviceAttribute("20g02d","20"));
            	commandList.add(new uSDKDeviceAttribute("20g02e","70"));
            	commandList.add(new uSDKDeviceAttribute("20g02f","7"));
            	commandList.add(new uSDKDeviceAttribute("20g02g","200"));
            	commandList.add(new uSDKDeviceAttribute("20g02h","180"));
            	commandList.add(new uSDKDeviceAttribute("20g02i","36"));
            	commandList.add(new uSDKDeviceAttribute("20g02j","25"));
            	commandList.add(new uSDKDeviceAttribute("20g02k","10"));
            	commandList.add(new uSDKDeviceAttribute("20g02l","20"));
            	commandList.add(new uSDKDeviceAttribute("20g02m","16"));
            	commandList.add(new uSDKDeviceAttribute("20g02n","600"));
            	commandList.add(new uSDKDeviceAttribute("20g02o","800"));
            	commandList.add(new uSDKDeviceAttribute("20g02p","555"));
            	commandList.add(new uSDKDeviceAttribute("20g02q","45"));
            	commandList.add(new uSDKDeviceAttribute("20g02r","43"));
            	commandList.add(new uSDKDeviceAttribute("20g02s","120"));
            	commandList.add(new uSDKDeviceAttribute("20g02t","100"));
            	sendGroupCommand(mDevice,commandList,"1");
            	break;
            default:
                break;
        }
    }
    @Override
    protected void initTestData() {
        // Clearing first means repeated calls do not add the two test commands again.
        mTestCommonds.clear();
        mTestCommonds.add(new uSDKDeviceAttribute("20g009","20g009"));
        mTestCommonds.add(new uSDKDeviceAttribute("20g00a","20g00a"));
    }
}
