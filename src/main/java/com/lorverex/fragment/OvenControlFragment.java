/*
 * Drives an oven screen through the uSDK: each resume with a device MAC logs the device in with
 * LoginDeviceTask, and its result and the device's later status, attribute and alarm messages
 * arrive on mSubHandler. initDeviceInfo redraws the power buttons, switches, spinners, temperature
 * bar and timer from the device's attribute map, while the widget listeners and doClick turn user
 * actions into sendCommand calls with an attribute name and value. mDevice stays null until a
 * login succeeds, so every path that reads it depends on that order. Device messages are
 * unsubscribed on destroy and on logout.
 */
package com.lorverex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

public class OvenControlFragment extends BaseControlFragment {

    private Button mBtn_turn_on;
    private Button mBtn_turn_off;
    private View mControlLayout;

    private Spinner mOvenModel;
    private SeekBar mOvenTemp;
    private Switch mLightSwitch;
    private Switch mWindSwitch;
    private Switch mCycleSwitch;
    private Button mOvenTime;
    private Switch mPauseSwitch;
    private Switch mStandySwitch;
    private Spinner mOvenFoodType;
    private Spinner mAutoMenu;

    private TextView mTemp;

    private DemoApplication mApplication;

    /**
     * Set only by a successful login callback; the spinner listeners and the time dialog check it
     * for null, and sendCommand receives it as is.
     */
    private uSDKDevice mDevice;
    private String mDeviceMac;

    private Dialog mDialog;

    /**
     * Picks which timer createDialog preloads and the submit button writes; doClick sets it to 1,
     * and only case 1 sends a command.
     */
    private int mCurrentType;
    /**
     * mSetTime holds the last formatted wheel choice; mSetTime0 keeps the copy that is shown on
     * the timer button and sent for type 1.
     */
    private String mSetTime0;
    private String mSetTime;

    /**
     * One alarm dialog is built once and reused; oldAlarmContent holds the text it currently shows
     * so that new alarms can be appended while it is open.
     */
    private AlertDialog mAlarmDialog;
    private String oldAlarmContent;

    /**
     * Passed to LoginDeviceTask as its handler; the message numbers below are only known from the
     * casts each case makes on msg.obj.
     */
    private Handler mSubHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // msg.obj maps MACs to a status; only this screen's MAC is shown, and a null or
                // empty map shows nothing.
                case 102: {
                    HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
                    if (map != null) {
                        if (map.size() > 0) {
                            uSDKDeviceStatusConst online = map.get(mDeviceMac);
                            if (online != null) {
                                Toast.makeText(OvenControlFragment.this,
                                        "当前的设备装备:" + online.getValue(), 3000)
                                        .show();
                            }
                        }
                    }

                    break;
                }
                case 103: {
                    // msg.obj maps MACs to changed attributes; this device's entry is forwarded to
                    // the application handler, then the screen is redrawn from the device's full
                    // attribute map rather than from that entry.
                    HashMap<String, HashMap<String,uSDKDeviceAttribute>> maps=(HashMap<String, HashMap<String,uSDKDeviceAttribute>>)msg.obj;
                    HashMap<String,uSDKDeviceAttribute> attrs = maps.get(mDevice.getDeviceMac());
                    mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, attrs).sendToTarget();
                    initDeviceInfo(mDevice.getAttributeMap());
                    break;
                }
                case 104: {
                    // msg.obj is keyed by Integer; the entry under 1000 is read, but the screen is
                    // redrawn from the device's full attribute map.
                    HashMap<Integer,HashMap<String,uSDKDeviceAttribute>> cmd_maps = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
                    HashMap<String,uSDKDeviceAttribute> map=cmd_maps.get(1000);
                    initDeviceInfo(mDevice.getAttributeMap());
                    break;
                }
                case 105: {
                    // msg.obj maps MACs to alarm lists; only this device's list is shown, and a
                    // null or empty list changes nothing.
                    HashMap<String, ArrayList<uSDKDeviceAlarm>> alarmList = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
                    ArrayList<uSDKDeviceAlarm> deviceAlarmList = alarmList.get(mDevice.getDeviceMac());
                    if (deviceAlarmList != null && deviceAlarmList.size() > 0) {
                        // Messages are joined with no separator, so alarms "A" and "B" in one
                        // report show as "AB".
                        String alarmContent = "";
                        for (uSDKDeviceAlarm ala : deviceAlarmList) {
                            alarmContent += ala.getAlarmMessage();
                        }

                        // While the dialog is open new text goes on a new line, so "A" then "B"
                        // shows "A\nB"; once closed, the next report replaces the text and reopens
                        // it.
                        if (mAlarmDialog != null) {
                            if (mAlarmDialog.isShowing()) {
                                mAlarmDialog.setMessage(oldAlarmContent + "\n" + alarmContent);
                                oldAlarmContent += "\n" + alarmContent;
                            } else {
                                mAlarmDialog.setMessage(alarmContent);
                                mAlarmDialog.show();
                                oldAlarmContent = alarmContent;
                            }
                        } else {
                            // The first alarm builds the dialog through getAlarmDialog.
                            mAlarmDialog = getAlarmDialog(alarmContent
                                    .toString());
                            mAlarmDialog.show();
                            oldAlarmContent = alarmContent;
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * A null or empty map leaves the screen untouched. The oven counts as open only when attribute
     * 20v001 holds the value 20v001; otherwise only the power-on button is usable and the controls
     * are removed from the layout with GONE.
     */
    @Override
    public void initDeviceInfo(Map<String,uSDKDeviceAttribute> attrs) {
        if(attrs!=null&&attrs.size()>0){
            boolean isOpen=false;
            if(attrs.get("20v001")!=null){
                if("20v001".equals(attrs.get("20v001").getAttrvalue())){
                    isOpen=true;
                }
            }
            if(!isOpen){
                mBtn_turn_on.setEnabled(true);
                mBtn_turn_off.setEnabled(false);
                mControlLayout.setVisibility(View.GONE);
            }else{
                mBtn_turn_on.setEnabled(false);
                mBtn_turn_off.setEnabled(true);
                mControlLayout.setVisibility(View.VISIBLE);
                //温度
                String level=getAttr(attrs,"20v00g");
                mTemp.setText(level+"℃");
                try {
                    // The bar shows the temperature minus 40, so a reported "180" sets progress
                    // 140; text that does not parse sets progress 0, while the label above keeps
                    // the raw text.
                    mOvenTemp.setProgress((Integer.parseInt(level)-40));
                }catch (NumberFormatException e){
                    mOvenTemp.setProgress(0);
                }
                //定时
                mOvenTime.setText(getAttr(attrs,"20v00f"));
                //模式
                String mode=getAttr(attrs,"20v00e");
                // Each converter returns 0 for an unknown or null value, so such a device value
                // selects the first spinner item.
                int modeOven=convertOvenModeToInteger(mode);
                mOvenModel.setSelection(modeOven);
                //美食
                String type=getAttr(attrs,"20v00d");
                int ovenType=convertOvenTypeToInteger(type);
                mOvenFoodType.setSelection(ovenType);
                //智能菜谱
                String menu=getAttr(attrs,"20v00j");
                int menuAuto=convertAutoMenuToInteger(menu);
                mAutoMenu.setSelection(menuAuto);
                //工作
                // setChecked calls the listeners set in buildView whenever the state changes;
                // while isShowingReport they send nothing back to the device. setSelection calls
                // the spinners' listeners later, and they send only a position the device lacks.
                isShowingReport = true;
                // Each switch is checked only when its attribute's value equals the attribute name
                // itself; an absent attribute unchecks it.
                if(getAttr(attrs,"20v003")!=null&&getAttr(attrs,"20v003").equals("20v003")){
                    mPauseSwitch.setChecked(true);
                }else{
                    mPauseSwitch.setChecked(false);
                }
                //照明
                if(getAttr(attrs,"20v009")!=null&&getAttr(attrs,"20v009").equals("20v009")){
                    mLightSwitch.setChecked(true);
                }else{
                    mLightSwitch.setChecked(false);
                }
                //风扇
                if(getAttr(attrs,"20v01S")!=null&&getAttr(attrs,"20v01S").equals("20v01S")){
                    mWindSwitch.setChecked(true);
                }else{
                    mWindSwitch.setChecked(false);
                }
                //巡环
                if(getAttr(attrs,"20v01U")!=null&&getAttr(attrs,"20v01U").equals("20v01U")){
                    mCycleSwitch.setChecked(true);
                }else{
                    mCycleSwitch.setChecked(false);
                }
                //待机
                if(getAttr(attrs,"20v006")!=null&&getAttr(attrs,"20v006").equals("20v006")){
                    mStandySwitch.setChecked(true);
                }else{
                    mStandySwitch.setChecked(false);
                }
                // Cleared only in the open branch, so it stays false whenever the attributes
                // report the oven closed.
                isShowingReport = false;
            }
        }
    }
    @Override
    protected void initTestData() {

    }
    /**
     * Stops device notifications for this MAC when the screen goes away; doClick's logout does the
     * same before finishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrayList<String> macs = new ArrayList<String>();
        macs.add(mDeviceMac);
        uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
    }
    /**
     * Positions match the switch in the food type listener: "30v0O3" gives 2; any other text, or
     * null, gives 0.
     */
    public Integer convertOvenTypeToInteger(String mode) {
        return "30v0O1".equals(mode) ? 0 : "30v0O2".equals(mode) ? 1
                : "30v0O3".equals(mode) ? 2 : "30v0O4".equals(mode) ? 3
                : "30v0O5".equals(mode) ? 4 : 0;
    }
    /**
     * Positions match the switch in the mode listener, with the codes in the order e, f, a, b, g:
     * "30v0Ma" gives 2.
     */
    public Integer convertOvenModeToInteger(String mode) {
        return "30v0Me".equals(mode) ? 0 : "30v0Mf".equals(mode) ? 1
                : "30v0Ma".equals(mode) ? 2 : "30v0Mb".equals(mode) ? 3
                : "30v0Mg".equals(mode) ? 4 : 0;
    }
    /**
     * Twenty codes map to positions 0 to 19 in the same order the auto menu listener uses:
     * "30v0Aa" gives 9, and anything else gives 0.
     */
    public Integer convertAutoMenuToInteger(String mode) {
        return "30v0A1".equals(mode) ? 0 :
                "30v0A2".equals(mode) ? 1:
                "30v0A3".equals(mode) ? 2:
                "30v0A4".equals(mode) ? 3:
                "30v0A5".equals(mode) ? 4:
                "30v0A6".equals(mode) ? 5:
                "30v0A7".equals(mode) ? 6:
                "30v0A8".equals(mode) ? 7:
                "30v0A9".equals(mode) ? 8:
                "30v0Aa".equals(mode) ? 9:
                "30v0Ab".equals(mode) ? 10:
                "30v0Ac".equals(mode) ? 11:
                "30v0Ad".equals(mode) ? 12:
                "30v0Ae".equals(mode) ? 13:
                "30v0Af".equals(mode) ? 14:
                "30v0Ag".equals(mode) ? 15:
                "30v0Ah".equals(mode) ? 16:
                "30v0Ai".equals(mode) ? 17:
                "30v0Aj".equals(mode) ? 18:
                "30v0Ak".equals(mode) ? 19:0;
    }

    /**
     * initData runs first so the MAC and the application handler are set before the layout is
     * built and onResume starts the login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(
                R.drawable.transparent_no_cell);
        initData();
        initRootView();
    }

    public void initRootView() {
        setContentView(R.layout.device_oven);
        initLayout();
    }

    /**
     * mLoadingLayout and mRootLayout are inherited fields; buildView must run after setContentView
     * because it looks up every widget by id.
     */
    public void initLayout() {
        mLoadingLayout = findViewById(R.id.layout_loading);
        mRootLayout = findViewById(R.id.layout_wh_root);
        mControlLayout=findViewById(R.id.layout_control_wh);
        buildView();
    }

    /**
     * Builds each widget and attaches listeners that turn user changes into commands; the spinners
     * are fed from array resources whose item order must match the codes in their switches.
     */
    public void buildView() {

        mOvenModel = (Spinner) findViewById(R.id.spinner_oven_model);
        ArrayAdapter<CharSequence> ovenModelAdapter = ArrayAdapter
                .createFromResource(this, R.array.oven_model,
                        android.R.layout.simple_spinner_item);
        ovenModelAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOvenModel.setAdapter(ovenModelAdapter);
        mOvenModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String value = "";
                switch (position) {
                    case 0:
                        value = "30v0Me";
                        break;
                    case 1:
                        value = "30v0Mf";
                        break;
                    case 2:
                        value = "30v0Ma";
                        break;
                    case 3:
                        value = "30v0Mb";
                        break;
                    case 4:
                        value = "30v0Mg";
                        break;
                    default:
                        break;
                }
                // The first layout and a refresh's setSelection select the device's own value.
                if (mDevice != null && position != convertOvenModeToInteger(
                        getAttr(mDevice.getAttributeMap(), "20v00e"))) {
                    sendCommand(mDevice, "20v00e", value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
        mBtn_turn_on = (Button) findViewById(R.id.btn_wh_turn_on);
        mBtn_turn_off = (Button) findViewById(R.id.btn_wh_turn_off);
        mOvenTime=(Button) findViewById(R.id.oven_time_set);
        mLightSwitch = (Switch) findViewById(R.id.light_switch);
        mLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // On sends 20v009 as both name and value; off sends a different name, 20v00a,
                // again with itself as value.
                if (isChecked) {
                    sendCommand(mDevice, "20v009", "20v009");
                } else {
                    sendCommand(mDevice, "20v00a", "20v00a");
                }
            }
        });
        mWindSwitch = (Switch) findViewById(R.id.wind_switch);
        mWindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Same pattern as the light: 20v01S to turn on, 20v01T to turn off.
                if (isChecked) {
                    sendCommand(mDevice, "20v01S", "20v01S");
                } else {
                    sendCommand(mDevice, "20v01T", "20v01T");
                }
            }
        });
        mCycleSwitch = (Switch) findViewById(R.id.cycle_switch);
        mCycleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Same pattern: 20v01U to turn on, 20v01V to turn off.
                if (isChecked) {
                    sendCommand(mDevice, "20v01U", "20v01U");
                } else {
                    sendCommand(mDevice, "20v01V", "20v01V");
                }
            }
        });
        mPauseSwitch = (Switch) findViewById(R.id.pause_switch);
        mPauseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Same pattern: 20v003 when checked, 20v004 when unchecked.
                if (isChecked) {
                    sendCommand(mDevice, "20v003", "20v003");
                } else {
                    sendCommand(mDevice, "20v004", "20v004");
                }
            }
        });
        mStandySwitch = (Switch) findViewById(R.id.standy_switch);
        mStandySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unlike the other switches, both states use the name 20v006; unchecking sends it
                // with an empty value.
                if (isChecked) {
                    sendCommand(mDevice, "20v006", "20v006");
                } else {
                    sendCommand(mDevice, "20v006", "");
                }
            }
        });
        mOvenFoodType = (Spinner) findViewById(R.id.oven_food_type);
        ArrayAdapter<CharSequence> ovenFoodTypeAdapter = ArrayAdapter
                .createFromResource(this, R.array.oven_type,
                        android.R.layout.simple_spinner_item);
        ovenFoodTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOvenFoodType.setAdapter(ovenFoodTypeAdapter);
        mOvenFoodType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String value = "";
                switch (position) {
                    case 0:
                        value = "30v0O1";
                        break;
                    case 1:
                        value = "30v0O2";
                        break;
                    case 2:
                        value = "30v0O3";
                        break;
                    case 3:
                        value = "30v0O4";
                        break;
                    case 4:
                        value = "30v0O5";
                        break;
                    default:
                        break;
                }
                // The first layout and a refresh's setSelection select the device's own value.
                if (mDevice != null && position != convertOvenTypeToInteger(
                        getAttr(mDevice.getAttributeMap(), "20v00d"))) {
                    sendCommand(mDevice, "20v00d", value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
       mAutoMenu=(Spinner)findViewById(R.id.auto_menu);
        ArrayAdapter<CharSequence> autoMenuAdapter = ArrayAdapter
                .createFromResource(this, R.array.auto_menu,
                        android.R.layout.simple_spinner_item);
        autoMenuAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAutoMenu.setAdapter(autoMenuAdapter);
        mAutoMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String value = "";
                switch (position) {
                    case 0:
                        value = "30v0A1";
                        break;
                    case 1:
                        value = "30v0A2";
                        break;
                    case 2:
                        value = "30v0A3";
                        break;
                    case 3:
                        value = "30v0A4";
                        break;
                    case 4:
                        value = "30v0A5";
                        break;
                    case 5:
                        value = "30v0A6";
                        break;
                    case 6:
                        value = "30v0A7";
                        break;
                    case 7:
                        value = "30v0A8";
                        break;
                    case 8:
                        value = "30v0A9";
                        break;
                    case 9:
                        value = "30v0Aa";
                        break;
                    case 10:
                        value = "30v0Ab";
                        break;
                    case 11:
                        value = "30v0Ac";
                        break;
                    case 12:
                        value = "30v0Ad";
                        break;
                    case 13:
                        value = "30v0Ae";
                        break;
                    case 14:
                        value = "30v0Af";
                        break;
                    case 15:
                        value = "30v0Ag";
                        break;
                    case 16:
                        value = "30v0Ah";
                        break;
                    case 17:
                        value = "30v0Ai";
                        break;
                    case 18:
                        value = "30v0Aj";
                        break;
                    case 19:
                        value = "30v0Ak";
                        break;
                    default:
                        break;
                }
                // The first layout and a refresh's setSelection select the device's own value.
                if (mDevice != null && position != convertAutoMenuToInteger(
                        getAttr(mDevice.getAttributeMap(), "20v00j"))) {
                    sendCommand(mDevice, "20v00j", value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
        mOvenTemp = (SeekBar) findViewById(R.id.oven_temp_set);
        mTemp=(TextView)findViewById(R.id.oven_temp_level);

        mOvenTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTemp.setText((seekBar.getProgress()+40)+"℃");
                sendCommand(mDevice, "20v00g",String.valueOf(seekBar.getProgress()+40));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 拖动中

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only user drags update the label, so the setProgress call in initDeviceInfo
                // leaves the text that method already wrote.
                if (fromUser) {
                    mTemp.setText((progress+40)+"℃");
                }
            }
        });


    }

    /**
     * The MAC comes from the launching intent under Const.KEY_BUNDLE_DEVICE; an empty or missing
     * value means onResume never logs in.
     */
    public void initData() {
        mApplication = (DemoApplication) getApplication();
        mHandler = mApplication.getHandler();
        mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);

    }

    /**
     * Builds a dialog that back presses cannot dismiss; only its one button closes it, and the
     * caller reuses the result.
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

    public void doClick(View v) {
        switch (v.getId()) {
            // Unsubscribes this MAC, tells the application handler through MSG_DEVICE_LOGIN_OUT,
            // then closes the screen.
            case R.id.btn_device_loginout: {
                ArrayList<String> deviceMacList = new ArrayList<String>();
                deviceMacList.add(mDeviceMac);
                uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(deviceMacList);
                mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT, "取消订阅成功").sendToTarget();
                finish();
                break;
            }
            case R.id.btn_device_close: {
                finish();
                break;
            }
            case R.id.btn_stop_report: {
                // The three query buttons send their attribute names with empty values and change
                // nothing on screen themselves.
                sendCommand(mDevice, "20f0ZX", "");
                break;
            }
            case R.id.btn_search_error: {
                sendCommand(mDevice, "60f0ZY", "");
                break;
            }
            case R.id.btn_search_device_info: {
                sendCommand(mDevice, "60f0ZZ", "");
                break;
            }
            case R.id.btn_wh_turn_on: {
                // The buttons and control panel change at once, without waiting for the device;
                // the next attribute report redraws them from the device's real state.
                sendCommand(mDevice, "20v001", "20v001");
                mBtn_turn_on.setEnabled(false);
                mBtn_turn_off.setEnabled(true);
                mControlLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_wh_turn_off: {
                sendCommand(mDevice, "20v002", "20v002");
                mBtn_turn_on.setEnabled(true);
                mBtn_turn_off.setEnabled(false);
                // Hides the panel with INVISIBLE, which keeps its space, whereas initDeviceInfo
                // uses GONE for the same closed state.
                mControlLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.oven_time_set: {
                // The type must be set before createDialog, which reads it; the dialog is built
                // once and cached, so later opens keep the wheels where the last use left them.
                mCurrentType = 1;
                if(mDialog==null){
                    mDialog=createDialog();
                }
                mDialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logs in on every resume with a known MAC; onLoginOven ignores the call while an earlier
     * login task is still running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mDeviceMac)) {
            onLoginOven();
        }
    }


    /**
     * A new task starts only when none exists or the last one has FINISHED. On RET_USDK_OK the
     * device is looked up by MAC, drawn and announced with MSG_DEVICE_LOGIN; any other result is
     * reported as MSG_COMMOND_RESULT and the screen closes.
     */
    public void onLoginOven() {
        if (mLoginDeviceTask == null
                || mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
            LoginCallBack callBack = new LoginCallBack() {

                @Override
                public void onTaskFinish(uSDKErrorConst result) {
                    if (uSDKErrorConst.RET_USDK_OK == result) {
                        mDevice = uSDKDeviceManager.getSingleInstance().getDeviceByMac(
                                mDeviceMac);
                        if (mDevice != null) {
                            initDeviceInfo(mDevice.getAttributeMap());
                            mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN, mDevice).sendToTarget();
                        }
                    } else {
                        mHandler.obtainMessage(Const.MSG_COMMOND_RESULT, "设备登录:" + result.getValue()).sendToTarget();
                        finish();
                    }
                }
            };
            // Gives the task the loading and root views; their show and hide handling happens
            // inside LoginCallBack and LoginDeviceTask.
            callBack.mLoadingView = findViewById(R.id.layout_loading);

            callBack.mRootView = findViewById(R.id.layout_oven_root);
            mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
            mLoginDeviceTask.execute(mDeviceMac);
        }
    }

    /**
     * 创建定时选择框
     */
    private Dialog createDialog() {
        // Builds the time picker. Without a device the wheels start at 0:00.
        final Dialog dialog = new Dialog(this, R.style.NobackDialog);
        // Hours wheel runs 0 to 23 and minutes 0 to 59 with two digits, both cyclic so scrolling
        // wraps around.
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
        Button btn_submit=(Button)view.findViewById(R.id.btn_dialog_submit);

        final WheelView hours=(WheelView)view.findViewById(R.id.wheel_hour);
        hours.setViewAdapter(new NumericWheelAdapter(this,0,23));
        hours.setCyclic(true);
        final WheelView mins=(WheelView)view.findViewById(R.id.wheel_mins);
        mins.setViewAdapter(new NumericWheelAdapter(this,0,59,"%02d"));
        mins.setCyclic(true);
        int curHours=0;
        int curMinutes=0;
        // Without a device, attrs is null, getTime returns "", and the wheels stay at 0:00.
        Map<String, uSDKDeviceAttribute> attrs=mDevice==null?null:mDevice.getAttributeMap();
        switch (mCurrentType){
            case 1:
                if(!TextUtils.isEmpty(getTime(attrs,1))){
                    // Expects hours and minutes joined by a colon: "1:30" puts the wheels on 1 and
                    // 30.
                    curHours=Integer.parseInt(getTime(attrs,1).split(":")[0]);
                    curMinutes=Integer.parseInt(getTime(attrs,1).split(":")[1]);
                }
                break;
            case 2:
                // getTime has no case 2, so this branch always finds an empty string and leaves
                // 0:00.
                if(!TextUtils.isEmpty(getTime(attrs,2))){
                    curHours=Integer.parseInt(getTime(attrs,2).split(":")[0]);
                    curMinutes=Integer.parseInt(getTime(attrs,2).split(":")[1]);
                }
                break;
            default:break;
        }
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);

        // Tapping a visible item scrolls that wheel to it with animation.
        OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through mDialog, the field that holds this dialog once doClick stores
                // it; formatTime's output is what the button shows and the device receives.
                mSetTime=formatTime(hours.getCurrentItem(),mins.getCurrentItem());
                mDialog.dismiss();
                switch (mCurrentType) {
                    case 1:
                        mSetTime0=mSetTime;
                        mOvenTime.setText(mSetTime0);
                        sendCommand(mDevice, "20v00f",mSetTime0);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setContentView(view);
        // Touching outside closes the dialog without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    /**
     * Returns "" when attrs is null, when 20v00f is absent, or for any type other than 1.
     */
    public String getTime(Map<String, uSDKDeviceAttribute> attrs,int type){
        String time="";
        if(attrs!=null){
            switch (type){
                case 1:
                    if(attrs.get("20v00f")!=null){
                        time=attrs.get("20v00f").getAttrvalue();
                    }
                    break;
                default:
                    break;
            }
        }
        return time;
    }


}
