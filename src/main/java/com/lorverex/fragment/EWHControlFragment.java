/*
 * Drives a water heater control screen. It logs in to one device by MAC, copies the device's
 * attributes into buttons, seek bars and wheels, and turns user edits back into device commands.
 * onCreate reads the MAC and builds the views and listeners. onResume starts a LoginDeviceTask
 * whose callback looks up the device and fills the screen through initDeviceInfo, and mSubHandler,
 * which is passed to that task, refreshes the screen or raises an alarm dialog on four message
 * codes. Temperatures live as seek bar progress plus 35, times as text in the mSetTime fields and
 * the booking cycle in mCycle_appoint. Each booking slot is sent as one group of time, temperature
 * and cycle, and the shared time picker learns which slot it edits from mCurrentType, which is set
 * before it is shown.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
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
import com.milelia.horizontalwheel.HWheelView;
import com.milelia.horizontalwheel.OnWheelScrollListener;
import com.milelia.horizontalwheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

/**
 * Runs as a full screen: it sets its own content view, reads its launch intent and finishes
 * itself. mHandler, the loading and root layouts, mLoginDeviceTask and the send and attribute
 * helpers it calls are inherited from BaseControlFragment.
 */
public class EWHControlFragment extends BaseControlFragment {

    /**
     * Which time the shared picker edits: 1 is the main booking time (20f008), and 2 to 7 are
     * booking slots 1 to 6. doClick sets it just before showing the dialog. The dialog's starting
     * position and its submit branch both switch on it, so any other value starts the wheels at
     * 0:00 and updates no slot on submit.
     */
    private int mCurrentType;

    /**
     * Kept only to reach the application-wide handler in initData.
     */
    private DemoApplication mApplication;
    /**
     * Null until the login callback looks the device up by MAC. After that the message handler,
     * the commands and the time dialog read it, and initDeviceInfo is fed from its attribute map.
     */
    private uSDKDevice mDevice;
    /**
     * The MAC passed in the launch intent under Const.KEY_BUNDLE_DEVICE. It keys the login, the
     * status lookup in the handler and both unsubscribe calls.
     */
    private String mDeviceMac;

    // 布局
    private View mControlLayout;

    // 开启电源开关
    private Button          mBtn_turn_on,
                            mBtn_turn_off;
    // 时间设置
    private Button          mBtn_time_set,
                            mBtn_time1_set,
                            mBtn_time2_set,
                            mBtn_time3_set,
                            mBtn_time4_set,
                            mBtn_time5_set,
                            mBtn_time6_set;
    // 预约选项
    private SeekBar         mSk_temp_set,
                            mSk_temp_set1,
                            mSk_temp_set2,
                            mSk_temp_set3,
                            mSk_temp_set4,
                            mSk_temp_set5,
                            mSk_temp_set6;

    // 显示温度值
    private TextView        mTv_local_temp,
                            mTv_temp_level,
                            mTv_temp_level1,
                            mTv_temp_level2,
                            mTv_temp_level3,
                            mTv_temp_level4,
                            mTv_temp_level5,
                            mTv_temp_level6;

    // 下拉菜单
    private HWheelView      mHwv_cycle_appoint,
                            mHWv_run_mode,
                            mHWv_descale_remind;

    // 设备数据处理Handler
    private Handler mSubHandler = new Handler() {
        // The handler is created by the no-argument Handler constructor while the screen is built,
        // so its messages run on that thread's looper and may update views directly.
        @Override
        public void handleMessage(Message msg) {
            // This handler is given to LoginDeviceTask. Each case casts msg.obj to the map shape
            // its code expects, so anything sending these codes must keep those shapes.
            switch (msg.what) {
                // Status map keyed by MAC. Only this screen's device is reported, as a toast of
                // its status value. An empty map or a missing entry shows nothing.
                case 102: {
                    @SuppressWarnings("unchecked")
                    HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
                    if (map != null && map.size() > 0) {
                        uSDKDeviceStatusConst online = map.get(mDeviceMac);
                        if (online != null) {
                            Toast.makeText(EWHControlFragment.this, "当前的设备:" + online.getValue(), 3000).show();
                        }
                    }
                    break;
                }
                // Attribute change map keyed by device MAC. This device's changed attributes are
                // forwarded to the application handler, and then the screen is rebuilt from the
                // device's whole attribute map, not only from the changed entries.
                case 103: {
                    HashMap<String, HashMap<String, uSDKDeviceAttribute>> maps = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
                    // 切换到UI线程中刷新UI
                    HashMap<String, uSDKDeviceAttribute> attrs = maps.get(mDevice.getDeviceMac());
                    mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE, attrs).sendToTarget();

                    Log.d("test", "DEVICE_STATUS_CHANGED_NOTIFY  mDevice.size-->" + mDevice.getAttributeMap());

                    // The tag overload ignores its tag, so this is the same refresh as case 104.
                    initDeviceInfo("DEVICE_STATUS_CHANGED_NOTIFY ", mDevice.getAttributeMap());
                    break;
                }
                // A map keyed by Integer. Whatever it holds, the screen is refreshed from the
                // device's current attribute map.
                case 104: {
                    HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> cmd_maps = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg.obj;
                    HashMap<String, uSDKDeviceAttribute> map = cmd_maps.get(1000);

                    initDeviceInfo(mDevice.getAttributeMap());
                    break;
                }
                // Alarm lists keyed by MAC. This device's alarm messages are joined with no
                // separator into one batch. An empty or missing list changes nothing.
                case 105: {
                    Log.d("test", "DEVICE_ALARM_NOTIFY ");
                    HashMap<String, ArrayList<uSDKDeviceAlarm>> alarmList = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
                    ArrayList<uSDKDeviceAlarm> deviceAlarmList = alarmList.get(mDevice.getDeviceMac());
                    if (deviceAlarmList != null && deviceAlarmList.size() > 0) {
                        String alarmContent = "";
                        for (uSDKDeviceAlarm ala : deviceAlarmList) {
                            alarmContent += ala.getAlarmMessage();
                        }
                        // One alarm dialog is reused. While it is showing, the new batch is added
                        // after a line break to oldAlarmContent, so nothing already shown is lost.
                        // Once it has been dismissed, the next batch replaces the text. Example:
                        // the dialog shows A, then a batch of B and C arrives, and the dialog
                        // reads A, a line break, then BC.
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
                            // First alarm: the dialog is built here and kept in mAlarmDialog for
                            // every later batch.
                            mAlarmDialog = getAlarmDialog(alarmContent.toString());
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
     * Built on the first alarm and never cleared, so later alarms reuse the same dialog.
     */
    private AlertDialog  mAlarmDialog;
    /**
     * The text currently set on mAlarmDialog, kept so that a new batch can be added to what is
     * already shown.
     */
    private String oldAlarmContent;

    /**
     * mSetTime holds the picker's last result. mSetTime0 is the main booking time and mSetTime1 to
     * mSetTime6 are the slot times. initDeviceInfo and the picker's submit fill them, and the
     * group commands send them as the time attribute. They stay null until one of these has run.
     */
    private String mSetTime,
                    mSetTime0,
                    mSetTime1,
                    mSetTime2,
                    mSetTime3,
                    mSetTime4,
                    mSetTime5,
                    mSetTime6;

    /**
     * The open time picker, or null. createDialog's dismiss listener clears it, so doClick builds
     * a fresh dialog after every dismissal.
     */
    private Dialog mDialog;

    /**
     * Builds the dialog but does not show it. Because it is not cancelable, neither back nor an
     * outside touch closes it, and only the confirm button dismisses it.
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

        // Stops device messages for this MAC once the screen is destroyed. The same unsubscribe
        // also runs on logout in doClick.
        ArrayList<String> macs = new ArrayList<String>();
        macs.add(mDeviceMac);
        uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除  activity title栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明
        getWindow().getDecorView().setBackgroundResource(R.drawable.transparent_no_cell);

        // Runs after the window feature request, because Android accepts requestWindowFeature only
        // before setContentView, and setContentView is called in initRootView.
        initData();
        initRootView();
    }

    /**
     * Fetches the application handler that logins, results and attribute changes are posted to,
     * and the device MAC. A missing extra leaves mDeviceMac null, and onResume then skips the
     * login.
     */
    public void initData() {
        mApplication = (DemoApplication)getApplication();
        mHandler = mApplication.getHandler();
        mDeviceMac = this.getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
    }

    /**
     * Inflates the water heater layout. Every findViewById in initLayout, buildView and
     * initDeviceInfo depends on this running first.
     */
    public void initRootView() {
        setContentView(R.layout.device_water_heat);
        initLayout();
    }

    /**
     * Caches the loading, root and control layouts before buildView. initDeviceInfo and the power
     * buttons later show or hide mControlLayout.
     */
    public void initLayout() {
        // loading
        mLoadingLayout = findViewById(R.id.layout_loading);

        // 根布局
        mRootLayout = findViewById(R.id.layout_wh_root);
        mControlLayout = findViewById(R.id.layout_control_wh);


        buildView();
    }

    /**
     * Looks up every control and attaches its listener. Each seek bar shows progress plus 35 in
     * degrees Celsius, so progress 0 shows 35 and progress 20 shows 55. Temperatures are sent only
     * when a drag ends, and wheels send only on user scrolls, so the position updates made by
     * initDeviceInfo send nothing back.
     */
    public void buildView() {

        mBtn_turn_on    =   (Button) findViewById(R.id.btn_wh_turn_on);                     // 开启电源开关
        mBtn_turn_off   =   (Button) findViewById(R.id.btn_wh_turn_off);                    // 关闭电源开关
        mBtn_time_set   =   (Button) findViewById(R.id.tv_time_set);

        mBtn_time1_set = (Button) findViewById(R.id.tv_bespoke_time_set1);
        mBtn_time2_set = (Button) findViewById(R.id.tv_bespoke_time_set2);
        mBtn_time3_set = (Button) findViewById(R.id.tv_bespoke_time_set3);
        mBtn_time4_set = (Button) findViewById(R.id.tv_bespoke_time_set4);
        mBtn_time5_set = (Button) findViewById(R.id.tv_bespoke_time_set5);
        mBtn_time6_set = (Button) findViewById(R.id.tv_bespoke_time_set6);

        mSk_temp_set1 = (SeekBar) findViewById(R.id.tv_bespoke_temp_set1);          // 预约温度1
        mSk_temp_set2 = (SeekBar) findViewById(R.id.tv_bespoke_temp_set2);          // 预约温度2
        mSk_temp_set3 = (SeekBar) findViewById(R.id.tv_bespoke_temp_set3);          // 预约温度3
        mSk_temp_set4 = (SeekBar) findViewById(R.id.tv_bespoke_temp_set4);          // 预约温度4
        mSk_temp_set5 = (SeekBar) findViewById(R.id.tv_bespoke_temp_set5);          // 预约温度5
        mSk_temp_set6 = (SeekBar) findViewById(R.id.tv_bespoke_temp_set6);          // 预约温度6

        mTv_temp_level = (TextView) findViewById(R.id.tv_temp_level);               // 显示温度等级
        mTv_temp_level1 = (TextView) findViewById(R.id.tv_temp_level1);             // 显示温度等级1
        mTv_temp_level2 = (TextView) findViewById(R.id.tv_temp_level2);             // 显示温度等级2
        mTv_temp_level3 = (TextView) findViewById(R.id.tv_temp_level3);             // 刻度温度等级3
        mTv_temp_level4 = (TextView) findViewById(R.id.tv_temp_level4);             // 刻度温度等级4
        mTv_temp_level5 = (TextView) findViewById(R.id.tv_temp_level5);             // 刻度温度等级5
        mTv_temp_level6 = (TextView) findViewById(R.id.tv_temp_level6);             // 刻度温度等级6
        mTv_local_temp = (TextView) findViewById(R.id.tv_local_temp);               // 显示当前温度

        mSk_temp_set = (SeekBar) findViewById(R.id.sk_temp_set);                    // 温度滑动条

        mHwv_cycle_appoint = (HWheelView) findViewById(R.id.sp_cycle_appoint);      // 下拉菜单
        // Each wheel lists a string array resource. The scroll listeners map positions 0, 1 and 2
        // to device codes, so each array's order must match those codes.
        mHwv_cycle_appoint.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.wh_cycle_appoint)));
        mHwv_cycle_appoint.setCyclic(true);

        mHWv_run_mode = (HWheelView) findViewById(R.id.sp_running_mode);
        mHWv_run_mode.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.wh_run_mode)));
        mHWv_run_mode.setCyclic(true);

        mHWv_descale_remind = (HWheelView) findViewById(R.id.sp_num_div);
        mHWv_descale_remind.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.wh_time_set)));
        mHWv_descale_remind.setCyclic(true);

        // Main temperature bar: the label follows the drag, and the 20f002 set command goes out
        // once, on release, with the same number as text. For example, progress 20 sends 55.
        mSk_temp_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTv_temp_level.setText((seekBar.getProgress() + 35) + "℃");
                sendCommand(mDevice, "20f002", (seekBar.getProgress() + 35) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips setProgress calls made by initDeviceInfo, which has already set
                // the label from the device value.
                if (fromUser) {
                    mTv_temp_level.setText((progress + 35) + "℃");
                }
            }
        });

        mSk_temp_set1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Each slot bar updates its label first and then sends its slot's group command,
                // because the group command reads the temperature back from that label. Reversing
                // the two lines would send the previous value.
                mTv_temp_level1.setText((seekBar.getProgress() + 35) + "℃");
                sendGroupCommand1();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTv_temp_level1.setText((progress + 35) + "℃");
                }
            }
        });

        mSk_temp_set2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTv_temp_level2.setText((seekBar.getProgress() + 35) + "℃");
                sendGroupCommand2();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTv_temp_level2.setText((progress + 35) + "℃");
                }
            }
        });

        mSk_temp_set3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTv_temp_level3.setText((seekBar.getProgress() + 35) + "℃");
                sendGroupCommand3();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTv_temp_level3.setText((progress + 35) + "℃");
                }
            }
        });

        mSk_temp_set4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTv_temp_level4.setText((seekBar.getProgress() + 35) + "℃");
                sendGroupCommand4();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTv_temp_level4.setText((progress + 35) + "℃");
                }
            }
        });

        mSk_temp_set5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTv_temp_level5.setText((seekBar.getProgress() + 35) + "℃");
                sendGroupCommand5();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTv_temp_level5.setText((progress + 35) + "℃");
                }
            }
        });

        mSk_temp_set6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTv_temp_level6.setText((seekBar.getProgress() + 35) + "℃");
                sendGroupCommand6();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTv_temp_level6.setText((progress + 35) + "℃");
                }
            }
        });
        mHwv_cycle_appoint.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(HWheelView wheel) {

            }

            @Override
            public void onScrollingFrom(HWheelView view, boolean isFromUser) {
                int mode = view.getCurrentItem();
                // Only user scrolls send. Positions set by initDeviceInfo leave the device
                // untouched.
                if (isFromUser) {
                    String value = "";
                    // Positions 0, 1 and 2 choose 30f0R1, 30f0R2 and 30f0R3. Any other position
                    // yields an empty code.
                    switch (mode) {
                        case 0:
                            // 天
                            value = "30f0R1";
                            break;
                        case 1:
                            // 周
                            value = "30f0R2";
                            break;
                        case 2:
                            // 月
                            value = "30f0R3";
                            break;
                    }
                    // initDeviceInfo sets mCycle_appoint to the device's cycle; a scroll here
                    // replaces it with the user's choice.
                    mCycle_appoint = value;
                    // The new cycle goes out at once inside slot 1's group command, together with
                    // that slot's stored time and shown temperature. Other slots pick it up the
                    // next time they send.
                    sendGroupCommand1();

                }
            }

            @Override
            public void onScrollingFinished(HWheelView wheel) {

            }
        });
        mHWv_run_mode.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(HWheelView wheel) {

            }

            @Override
            public void onScrollingFrom(HWheelView view, boolean isFromUser) {
                int mode = view.getCurrentItem();
                if (isFromUser) {
                    String value = "";
                    // Position 0 sends 30f0Ma and position 1 sends 30f0Mb. Any other position
                    // sends an empty value. convertModeToInteger maps device values back the other
                    // way.
                    switch (mode) {
                        case 0:
                            // 智能模式
                            value = "30f0Ma";
                            break;
                        case 1:
                            // 经济模式
                            value = "30f0Mb";
                            break;
                    }
                    // Unlike the cycle, the mode is one attribute, 20f006, set directly rather
                    // than as part of a booking group.
                    sendCommand(mDevice, "20f006", value);
                }
            }

            @Override
            public void onScrollingFinished(HWheelView wheel) {
            }
        });
        mHWv_descale_remind.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(HWheelView wheel) {
            }

            @Override
            public void onScrollingFrom(HWheelView view, boolean isFromUser) {
                int mode = view.getCurrentItem();
                if (isFromUser) {
                    String value = "";
                    // Positions 0 to 2 send 30f0P1 to 30f0P3 as attribute 20f007, and any other
                    // position sends an empty value. convertPModeToInteger reverses this mapping.
                    switch (mode) {
                        case 0:
                            //半年
                            value = "30f0P1";
                            break;
                        case 1:
                            //一年
                            value = "30f0P2";
                            break;
                        case 2:
                            //两年
                            value = "30f0P3";
                            break;
                    }
                    sendCommand(mDevice, "20f007", value);
                }
            }

            @Override
            public void onScrollingFinished(HWheelView wheel) {
            }
        });
    }

    /**
     * Ignores its tag and delegates, so a caller can label a refresh without changing what it
     * does.
     */
    public void initDeviceInfo(String tag, Map<String, uSDKDeviceAttribute> attrs) {
        initDeviceInfo(attrs);
    }
    @Override
    protected void initTestData() {

    }

    /**
     * Refreshes the screen from an attribute map keyed by attribute code. A null or empty map
     * changes nothing. The power state decides the rest: when off, only the power buttons change
     * and the control area is removed; when on, every temperature, time and wheel is refilled.
     */
    @Override
    public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {

        if (attrs != null && attrs.size() > 0) {
            //判断电源开关是否开启
            // 20f003   开机   20f003
            // 20f004   关机   20f004
            boolean isOpen   =    false;
            // The device counts as on only when attribute 20f003 is present and its value is the
            // string 20f003. A missing attribute or any other value is treated as off.
            if (attrs.get("20f003") != null) {
                if ("20f003".equals(attrs.get("20f003").getAttrvalue())) {
                    isOpen = true;
                }
            }

            mBtn_turn_on    =   (Button) findViewById(R.id.btn_wh_turn_on);                     // 开启电源开关
            mBtn_turn_off   =   (Button) findViewById(R.id.btn_wh_turn_off);                    // 关闭电源开关

            if ( !isOpen ) {
                mBtn_turn_on.setEnabled(true);
                mBtn_turn_off.setEnabled(false);

                mControlLayout.setVisibility(View.GONE);
            } else {
                mBtn_turn_on.setEnabled(false);
                mBtn_turn_off.setEnabled(true);

                mControlLayout.setVisibility(View.VISIBLE);
                // 预约温度1（20f00A），预约时间1（20f009），预约温度2（20f00B），预约时间2（20f00a），
                // 预约温度3（20f00C），预约时间3（20f00w），预约温度4（20f00D），预约时间4（20f00x），
                // 预约温度5（20f00E），预约时间5（20f00y），预约温度6（20f00F），预约时间6（20f00z）。

                String level = getAttr(attrs, "20f002");        //  当前温度设定
                String level1 = getAttr(attrs, "20f00A");
                String level2 = getAttr(attrs, "20f00B");
                String level3 = getAttr(attrs, "20f00C");
                String level4 = getAttr(attrs, "20f00D");
                String level5 = getAttr(attrs, "20f00E");
                String level6 = getAttr(attrs, "20f00F");
                String temp = getAttr(attrs, "60f003");     //  当前温度

                // Each level is shown exactly as received with ℃ appended, even when it is not a
                // number.
                mTv_temp_level.setText(level + "℃");
                mTv_temp_level1.setText(level1 + "℃");
                mTv_temp_level2.setText(level2 + "℃");
                mTv_temp_level3.setText(level3 + "℃");
                mTv_temp_level4.setText(level4 + "℃");
                mTv_temp_level5.setText(level5 + "℃");
                mTv_temp_level6.setText(level6 + "℃");

                mTv_local_temp.setText(temp + "℃");

                // Bar position is the temperature minus 35, so 55 gives progress 20. Text that
                // Integer.parseInt rejects, including null, puts the bar at progress 0 while its
                // label keeps the raw text. setProgress clamps values outside the bar's range.
                try {
                    mSk_temp_set.setProgress(Integer.parseInt(level) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set.setProgress(0);
                }

                try {
                    mSk_temp_set1.setProgress(Integer.parseInt(level1) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set1.setProgress(0);
                }

                try {
                    mSk_temp_set2.setProgress(Integer.parseInt(level2) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set2.setProgress(0);
                }

                try {
                    mSk_temp_set3.setProgress(Integer.parseInt(level3) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set3.setProgress(0);
                }

                try {
                    mSk_temp_set4.setProgress(Integer.parseInt(level4) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set4.setProgress(0);
                }

                try {
                    mSk_temp_set5.setProgress(Integer.parseInt(level5) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set5.setProgress(0);
                }

                try {
                    mSk_temp_set6.setProgress(Integer.parseInt(level6) - 35);
                } catch (NumberFormatException e) {
                    mSk_temp_set6.setProgress(0);
                }

                // Each time goes both to its button and to its mSetTime field. When a slot's
                // temperature changes, its group command therefore resends the time the device
                // last reported.
                mBtn_time_set.setText(getAttr(attrs, "20f008"));
                mSetTime0    =    getAttr(attrs, "20f008");

                mBtn_time1_set.setText(getAttr(attrs, "20f009"));
                mSetTime1    =    getAttr(attrs, "20f009");

                mBtn_time2_set.setText(getAttr(attrs, "20f00a"));
                mSetTime2    =    getAttr(attrs, "20f00a");

                mBtn_time3_set.setText(getAttr(attrs, "20f00w"));
                mSetTime3    =    getAttr(attrs, "20f00w");

                mBtn_time4_set.setText(getAttr(attrs, "20f00x"));
                mSetTime4    =    getAttr(attrs, "20f00x");

                mBtn_time5_set.setText(getAttr(attrs, "20f00y"));
                mSetTime5    =    getAttr(attrs, "20f00y");

                mBtn_time6_set.setText(getAttr(attrs, "20f00z"));
                mSetTime6    =    getAttr(attrs, "20f00z");

                // 预约周期 20f00I（30f0R1 ，30f0R2，30f0R3）
                String cycle = getAttr(attrs, "20f00I");
                // The group commands send the device's cycle until the user scrolls its wheel.
                mCycle_appoint = cycle;
                // The three wheels are moved with both flags false. This only changes their
                // positions.
                int appoint = convertCycleToInteger(cycle);
                mHwv_cycle_appoint.setCurrentItem(appoint, false, false);

                // 20f006 运行模式（30f0Ma ，30f0Mb）
                String mode = getAttr(attrs, "20f006");
                // An unknown or missing mode shows as position 0.
                int index = convertModeToInteger(mode);
                mHWv_run_mode.setCurrentItem(index, false, false);

                // 20f007（30f0P1 ，30f0P2，30f0P3）
                String num = getAttr(attrs, "20f007");
                int pIndex = convertPModeToInteger(num);
                mHWv_descale_remind.setCurrentItem(pIndex, false, false);
            }
        }
    }
    /**
     *
     * @param mode 运行模式
     * @return  智能模式：0， 经济模式：1
     */
    public Integer convertModeToInteger(String mode) {
        if ("30f0Ma".equals(mode)) {
            return 0;   // 智能模式
        }
        if ("30f0Mb".equals(mode)) {
            return 1;   // 经济模式
        }
        // Any other value, including null, maps to position 0, the same position as 30f0Ma.
        return 0;
    }

    /**
     * Maps the 20f007 values 30f0P1, 30f0P2 and 30f0P3 to wheel positions 0 to 2. Null or any
     * other value gives 0.
     */
    public Integer convertPModeToInteger(String num) {
        if ("30f0P1".equals(num)) {
            return 0;
        }
        if ("30f0P2".equals(num)) {
            return 1;
        }
        if ("30f0P3".equals(num)) {
            return 2;
        }
        return 0;
    }

    /**
     *
     * @param cycle (天，周，月)
     * @return
     */
    public Integer convertCycleToInteger(String cycle) {
        if ("30f0R1".equals(cycle)) {
            return 0;   // 天
        }
        if ("30f0R2".equals(cycle)) {
            return 1;   // 周
        }
        if ("30f0R3".equals(cycle)) {
            return 2;   // 月
        }
        // Unknown or null cycles also give position 0, the same position as 30f0R1.
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs in on every resume, not only the first, as long as a MAC was passed.
        // onLoginWaterHeater skips the call while an earlier task has not finished.
        if (!TextUtils.isEmpty(mDeviceMac)) {
            onLoginWaterHeater();
        }
    }

    public void onLoginWaterHeater() {
        // A new task starts only when none exists or the last one has FINISHED. An AsyncTask
        // instance cannot be executed twice, so each login builds a new one.
        if (mLoginDeviceTask == null || mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
            LoginCallBack callBack = new LoginCallBack() {
                @Override
                public void onTaskFinish(uSDKErrorConst result) {
                    // On success the device is looked up by MAC and the screen is filled before
                    // the login is posted to the application handler. If the lookup returns null,
                    // neither step happens.
                    if (uSDKErrorConst.RET_USDK_OK == result) {
                        mDevice = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mDeviceMac);
                        if (mDevice != null) {
                            initDeviceInfo(mDevice.getAttributeMap());
                            mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN, mDevice).sendToTarget();
                        }
                    } else {
                        // On any other result the error value is posted and the screen closes, so
                        // no control works without a login.
                        mHandler.obtainMessage(Const.MSG_COMMOND_RESULT, "设备登录:" + result.getValue()).sendToTarget();
                        EWHControlFragment.this.finish();
                    }
                }
            };
            // The callback is handed the same loading and root views that initLayout looks up.
            callBack.mLoadingView = findViewById(R.id.layout_loading);
            callBack.mRootView = findViewById(R.id.layout_wh_root);
            // mSubHandler goes to the task together with the callback, and the MAC is the task's
            // only argument.
            mLoginDeviceTask = new LoginDeviceTask(mSubHandler, callBack);
            mLoginDeviceTask.execute(mDeviceMac);
        }
    }

    /**
     * Dispatches each handled click by view id. Unknown ids do nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            // Logout unsubscribes this MAC, reports the result to the application handler, then
            // closes the screen.
            case R.id.btn_device_loginout: {

                ArrayList<String> deviceMacList = new ArrayList<String>();
                deviceMacList.add(mDeviceMac);
                uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(deviceMacList);

                  mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN_OUT,
                            "取消订阅成功").sendToTarget();

                EWHControlFragment.this.finish();
                break;
            }
            case R.id.btn_device_close:
                EWHControlFragment.this.finish();
                break;
            // These three commands send their attribute code with an empty value.
            case R.id.btn_stop_report:
                sendCommand(mDevice, "20f0ZX", "");
                break;
            case R.id.btn_search_error:
                sendCommand(mDevice, "60f0ZY", "");
                break;
            case R.id.btn_search_device_info:
                sendCommand(mDevice, "60f0ZZ", "");
                break;
            // Each time button records which slot is being edited, then shows the time dialog,
            // built for that slot unless it is already open.
            case R.id.tv_time_set:
                mCurrentType = 1;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            // The buttons and the control area change at once, before the device confirms. A later
            // attribute refresh through initDeviceInfo sets them again from 20f003.
            case R.id.btn_wh_turn_on:
                sendCommand(mDevice, "20f003", "20f003");
                mBtn_turn_on.setEnabled(false);
                mBtn_turn_off.setEnabled(true);
                mControlLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_wh_turn_off:
                sendCommand(mDevice, "20f004", "20f004");
                mBtn_turn_on.setEnabled(true);
                mBtn_turn_off.setEnabled(false);
                // INVISIBLE keeps the control area's space, whereas initDeviceInfo removes the
                // area with GONE.
                mControlLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_bespoke_time_set1:
                mCurrentType    =   2;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            case R.id.tv_bespoke_time_set2:
                mCurrentType    =   3;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            case R.id.tv_bespoke_time_set3:
                mCurrentType    =   4;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            case R.id.tv_bespoke_time_set4:
                mCurrentType    =   5;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            case R.id.tv_bespoke_time_set5:
                mCurrentType    =   6;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            case R.id.tv_bespoke_time_set6:
                mCurrentType    =   7;
                if (mDialog == null) {
                    mDialog = createDialog();
                }
                mDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the hour/minute picker. It is cached in mDialog until it is dismissed.
     */
    private Dialog createDialog() {
        final Dialog dialog = new Dialog(this, R.style.NobackDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);

        Button btn_submit = (Button) view.findViewById(R.id.btn_dialog_submit);
        final WheelView hours = (WheelView) view.findViewById(R.id.wheel_hour);

        // 小时
        hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
        hours.setCyclic(true);

        // 分钟
        final WheelView mins = (WheelView) view.findViewById(R.id.wheel_mins);
        // Minutes show two digits, so 5 appears as 05. Both wheels start at 0, so each wheel
        // position equals its value, and setCurrentItem can take hours and minutes directly.
        mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
        mins.setCyclic(true);

        // The start stays at 0:00 when the slot's time is empty.
        int curHours = 0;
        int curMinutes = 0;

        // The starting position is read from the device when the dialog is built, for the slot
        // that opened it; a dismissed dialog is dropped, so each open reads its own slot's time.
        // Without a device the wheels start at 0:00.
        Map<String, uSDKDeviceAttribute> attrs = mDevice == null ? null : mDevice.getAttributeMap();
        // Reads the time for mCurrentType's slot through getTime and splits it at the colon. For
        // example, 07:30 gives 7 hours and 30 minutes, which are also the wheel positions.
        switch (mCurrentType) {
            case 1:
                if (!TextUtils.isEmpty(getTime(attrs, 1))) {
                    curHours = Integer.parseInt(getTime(attrs, 1).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 1).split(":")[1]);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(getTime(attrs, 2))) {
                    curHours = Integer.parseInt(getTime(attrs, 2).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 2).split(":")[1]);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(getTime(attrs, 3))) {
                    curHours = Integer.parseInt(getTime(attrs, 3).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 3).split(":")[1]);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(getTime(attrs, 4))) {
                    curHours = Integer.parseInt(getTime(attrs, 4).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 4).split(":")[1]);
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(getTime(attrs, 5))) {
                    curHours = Integer.parseInt(getTime(attrs, 5).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 5).split(":")[1]);
                }
                break;
            case 6:
                if (!TextUtils.isEmpty(getTime(attrs, 6))) {
                    curHours = Integer.parseInt(getTime(attrs, 6).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 6).split(":")[1]);
                }
                break;
            case 7:
                if (!TextUtils.isEmpty(getTime(attrs, 7))) {
                    curHours = Integer.parseInt(getTime(attrs, 7).split(":")[0]);
                    curMinutes = Integer.parseInt(getTime(attrs, 7).split(":")[1]);
                }
                break;
        }
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);

        // set current item
        OnWheelClickedListener click = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping a visible item scrolls the wheel to that item with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // formatTime builds the time text from the two wheel positions, and that text is
                // then stored for the slot.
                mSetTime = formatTime(hours.getCurrentItem(), mins.getCurrentItem());
                // Dismissing also nulls mDialog through the listener below. mCurrentType is left
                // alone, so the switch still sees the slot that opened the dialog.
                mDialog.dismiss();
                // Each slot stores the time, shows it on its button and sends its group. The group
                // pairs the new time with the temperature already on that slot's label and with
                // the current cycle.
                switch (mCurrentType) {
                    case 1:
                        mSetTime0 = mSetTime;
                        mBtn_time_set.setText(mSetTime0);
                        sendGroupCommand();
                        break;
                    case 2:
                        mSetTime1 = mSetTime;
                        mBtn_time1_set.setText(mSetTime1);
                        sendGroupCommand1();
                        break;
                    case 3:
                        mSetTime2 = mSetTime;
                        mBtn_time2_set.setText(mSetTime2);
                        sendGroupCommand2();
                        break;
                    case 4:
                        mSetTime3 = mSetTime;
                        mBtn_time3_set.setText(mSetTime3);
                        sendGroupCommand3();
                        break;
                    case 5:
                        mSetTime4 = mSetTime;
                        mBtn_time4_set.setText(mSetTime4);
                        sendGroupCommand4();
                        break;
                    case 6:
                        mSetTime5 = mSetTime;
                        mBtn_time5_set.setText(mSetTime5);
                        sendGroupCommand5();
                        break;
                    case 7:
                        mSetTime6 = mSetTime;
                        mBtn_time6_set.setText(mSetTime6);
                        sendGroupCommand6();
                        break;
                }
            }
        });

        // Fires for the submit button and for an outside tap alike, since a cancel ends in a
        // dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mDialog = null;
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Maps a picker type to its time attribute: 1 is 20f008, and 2 to 7 are 20f009, 20f00a,
     * 20f00w, 20f00x, 20f00y and 20f00z for slots 1 to 6. A null map, a missing attribute or an
     * unknown type returns the empty string, which createDialog treats as 0:00.
     */
    public String getTime(Map<String, uSDKDeviceAttribute> attrs, int type) {
        String time = "";
        if (attrs != null) {
            switch (type) {
                case 1:
                    if (attrs.get("20f008") != null) {
                        time = attrs.get("20f008").getAttrvalue();
                    }
                    break;
                case 2:
                    if (attrs.get("20f009") != null) {
                        time = attrs.get("20f009").getAttrvalue();
                    }
                    break;
                case 3:
                    if (attrs.get("20f00a") != null) {
                        time = attrs.get("20f00a").getAttrvalue();
                    }
                    break;
                case 4:
                    if (attrs.get("20f00w") != null) {
                        time = attrs.get("20f00w").getAttrvalue();
                    }
                    break;
                case 5:
                    if (attrs.get("20f00x") != null) {
                        time = attrs.get("20f00x").getAttrvalue();
                    }
                    break;
                case 6:
                    if (attrs.get("20f00y") != null) {
                        time = attrs.get("20f00y").getAttrvalue();
                    }
                    break;
                case 7:
                    if (attrs.get("20f00z") != null) {
                        time = attrs.get("20f00z").getAttrvalue();
                    }
                    break;
            }
        }
        return time;
    }

    /**
     * Each group command sends three attributes together, a time, a temperature and the cycle,
     * followed by a group tag string. This one carries the main booking time chosen in the picker.
     */
    public void sendGroupCommand() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约设定 20f008
        commandLists.add(new uSDKDeviceAttribute("20f008", mSetTime0));

        String value = String.valueOf(mTv_temp_level1.getText());
        commandLists.add(new uSDKDeviceAttribute("20f00A", value.split("℃")[0]));

        // The device's cycle, or the one the user scrolled to.
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "1");
    }

    /**
     * Slot 1: time 20f009 from mSetTime1 and temperature 20f00A from its label, tagged 1.
     */
    public void sendGroupCommand1() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约时间1 20f009
        commandLists.add(new uSDKDeviceAttribute("20f009", mSetTime1));

        String value = String.valueOf(mTv_temp_level1.getText());
        // The label holds the number followed by ℃, so splitting on ℃ and taking the first piece
        // sends 55 for the label 55℃. A label without ℃ is sent whole.
        commandLists.add(new uSDKDeviceAttribute("20f00A", value.split("℃")[0]));

        // mCycle_appoint is still null if neither initDeviceInfo nor the cycle wheel has set it
        // yet.
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "1");
    }

    /**
     * Slot 2 pairs time 20f00a with temperature 20f00B under tag 2.
     */
    public void sendGroupCommand2() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约时间2 20f00a
        commandLists.add(new uSDKDeviceAttribute("20f00a", mSetTime2));

        String value = String.valueOf(mTv_temp_level2.getText());
        commandLists.add(new uSDKDeviceAttribute("20f00B", value.split("℃")[0]));
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "2");
    }

    /**
     * Slot 3 pairs time 20f00w with temperature 20f00C under tag 3.
     */
    public void sendGroupCommand3() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约时间3 20f00w
        commandLists.add(new uSDKDeviceAttribute("20f00w", mSetTime3));

        String value = String.valueOf(mTv_temp_level3.getText());
        commandLists.add(new uSDKDeviceAttribute("20f00C", value.split("℃")[0]));
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "3");
    }

    /**
     * Slot 4 pairs time 20f00x with temperature 20f00D under tag 4.
     */
    public void sendGroupCommand4() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约时间4 20f00x
        commandLists.add(new uSDKDeviceAttribute("20f00x", mSetTime4));

        String value = String.valueOf(mTv_temp_level4.getText());
        commandLists.add(new uSDKDeviceAttribute("20f00D", value.split("℃")[0]));
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "4");
    }

    /**
     * Slot 5 pairs time 20f00y with temperature 20f00E under tag 5.
     */
    public void sendGroupCommand5() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约时间5 20f00y
        commandLists.add(new uSDKDeviceAttribute("20f00y", mSetTime5));

        String value = String.valueOf(mTv_temp_level5.getText());
        commandLists.add(new uSDKDeviceAttribute("20f00E", value.split("℃")[0]));
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "5");
    }

    /**
     * Slot 6 pairs time 20f00z with temperature 20f00F under tag 6.
     */
    public void sendGroupCommand6() {
        ArrayList<uSDKDeviceAttribute> commandLists = new ArrayList<uSDKDeviceAttribute>();
        // 预约时间6 20f00z
        commandLists.add(new uSDKDeviceAttribute("20f00z", mSetTime6));

        String value = String.valueOf(mTv_temp_level6.getText());
        commandLists.add(new uSDKDeviceAttribute("20f00F", value.split("℃")[0]));
        commandLists.add(new uSDKDeviceAttribute("20f00I", mCycle_appoint));

        sendGroupCommand(mDevice, commandLists, "6");
    }

    /**
     * The booking cycle code that every group command sends. initDeviceInfo sets it from the
     * device, and the cycle wheel's scroll listener from the user's choice.
     */
    private String mCycle_appoint = null;
}
