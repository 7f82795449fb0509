/*
 * Shows readings from one device, named by the MAC in the launching intent, and sends it infrared
 * and mode commands. onResume logs in to the device with LoginDeviceTask, which is handed
 * mSubHandler and a callback. mSubHandler handles messages with what 102 to 106 for status,
 * attributes, command reports, alarms and pass-through content. Attribute maps from the login
 * result and from those messages go through initDeviceInfo, which turns raw codes into text on six
 * TextViews. Button taps go through doClick to sendCommand from the base class, and the last
 * pass-through content is kept in mCmdContent so it can be sent back.
 */
package com.lorverex.haierwater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.fragment.BaseControlFragment;
import com.lorverex.sdk.task.LoginCallBack;
import com.lorverex.sdk.task.LoginDeviceTask;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.galdarix.uhome.usdk.api.uSDKTransparentMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import elnevik.application.DemoApplication;
import elnevik.consts.Const;

public class IRSensorControlFragment extends BaseControlFragment {

    private TextView mCurrentTemp;
    private TextView mCurrentHumidity;
    private TextView mVOCState;
    private TextView mPMState;
    private TextView mIrState;

    private TextView mPassDataState;

    private DemoApplication mApplication;
    private uSDKDevice mDevice;
    private String mDeviceMac;
    private String mCmdContent;

    /**
     * Created without a Looper argument, so it binds to the thread that builds this object; its
     * cases update views and dialogs directly.
     */
    private Handler mSubHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //设备状态变化
                case 102: {
                    // The status map is keyed by MAC and only this device's entry is shown.
                    final HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
                    if (map != null && map.size() > 0) {
                        uSDKDeviceStatusConst status = map.get(mDeviceMac);
                        Toast.makeText(
                                IRSensorControlFragment.this,
                                "当前的设备装备:"
                                        + status.getValue(),
                                3 * 1000).show();
                    }
                    break;
                }
                //设备属性更新
                case 103: {
                    HashMap<String, HashMap<String, uSDKDeviceAttribute>> value = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) msg
                            .obj;
                    // Forwards this device's changed attributes to the application handler as
                    // MSG_DEVICE_ATTRIBUTE_CHANGE, then refreshes the screen from the device's
                    // full attribute map, not just the changed entries.
                    final HashMap<String, uSDKDeviceAttribute> attributes = value
                            .get(mDevice.getDeviceMac());
                    mHandler.obtainMessage(Const.MSG_DEVICE_ATTRIBUTE_CHANGE,
                            attributes).sendToTarget();
                    initDeviceInfo(mDevice.getAttributeMap());
                    break;
                }
                //指令下发回调
                case 104: {
                    final HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> reportAttributes = (HashMap<Integer, HashMap<String, uSDKDeviceAttribute>>) msg
                            .obj;
                    // Reported attributes are keyed by an integer and only the entry under 1000 is
                    // used; a missing entry gives null, which initDeviceInfo ignores.
                    HashMap<String, uSDKDeviceAttribute> attrs = reportAttributes
                            .get(1000);
                    initDeviceInfo(attrs);
                    break;
                }
                //报警信息
                case 105: {
                    HashMap<String, ArrayList<uSDKDeviceAlarm>> alarms = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) msg.obj;
                    ArrayList<uSDKDeviceAlarm> conds = alarms.get(mDevice
                            .getDeviceMac());
                    //有报警消息才去更新UI
                    if (conds != null && conds.size() > 0) {
                        // Messages of all of this device's alarms are joined with no separator.
                        String content = "";
                        for (uSDKDeviceAlarm con : conds) {
                            content += con.getAlarmMessage();
                        }
                        // One alarm dialog is reused: while it is showing, new text is appended on
                        // a new line and oldAlarmContent grows to match; once dismissed, the next
                        // batch replaces the text. For example, showing "A" then receiving "B"
                        // displays "A\nB".
                        if (mAlarmDialog != null) {
                            if (mAlarmDialog.isShowing()) {
                                mAlarmDialog
                                        .setMessage(oldAlarmContent + "\n"
                                                + content);
                                oldAlarmContent += "\n" + content;
                            } else {
                                mAlarmDialog.setMessage(content);
                                mAlarmDialog.show();
                                oldAlarmContent = content;
                            }
                        } else {
                            mAlarmDialog = getAlarmDialog(content.toString());
                            mAlarmDialog.show();
                            oldAlarmContent = content;
                        }
                    }

                    break;
                }
                //透传消息上报
                case 106: {

                    uSDKTransparentMessage message = (uSDKTransparentMessage) msg.obj;
                    if (message != null) {
                        mCmdContent = message.getMessageContent();
                        // The pass-through dialog is built once and reused; each message replaces
                        // both its text and mCmdContent, so btn_ir_cmd resends only the latest
                        // content.
                        if(mIR_Msg_Dialog == null){
                            mIR_Msg_Dialog = getIRDialog();
                            mIR_Msg_Dialog.setMessage(mCmdContent);
                            mIR_Msg_Dialog.show();
                        }else{
                            mIR_Msg_Dialog.setMessage(mCmdContent);
                            mIR_Msg_Dialog.show();
                        }
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        initData();
        initRootView();
    }

    /**
     * 根据设备属性刷新界面
     */
    @Override
    public void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs) {
        // A null or empty map leaves the views unchanged.
        if (attrs == null || attrs.size() <= 0) {
            return;
        }
        String currentTemp = getAttr(attrs, "60w001");
        // Value is read in tenths with 30 subtracted: "550" gives 550 / 10 = 55, minus 30 = 25℃;
        // integer division drops the last digit, so "559" gives the same result.
        mCurrentTemp.setText(Integer.parseInt(currentTemp) / 10 - 30 + "℃");
        String currentHumidity = getAttr(attrs, "60w002");
        // Also in tenths: "655" gives 65%.
        mCurrentHumidity.setText(Integer.parseInt(currentHumidity) / 10 + "%");

        String VOC = getAttr(attrs, "60w004");
        mVOCState.setText(convertState(VOC));
        String PM = getAttr(attrs, "60w007");
        mPMState.setText(convertState(PM));

        String irStudy = getAttr(attrs,"60w00g");
        // Only 30w0S1 shows the control state; any other value, including a missing one, shows the
        // learning state.
        if("30w0S1".equals(irStudy)){
            mIrState.setText("红外控制状态");
        }else{
            mIrState.setText("红外学习状态");
        }
        String passData = getAttr(attrs,"60w0ZS");
        // Only 30w002 is shown as a data error; every other value reads as normal.
        if("30w002".equals(passData)){
            mPassDataState.setText("透传数据错误");
        }else{
            mPassDataState.setText("透传数据正常");
        }
    }

    /**
     * Maps the grade codes 30w001 to 30w004 to 优, 良, 中 and 差; anything else, null included, falls
     * back to 优.
     */
    public String convertState(String state){
        if("30w001".equals(state))
            return "优";
        else if("30w002".equals(state))
            return "良";
        else if("30w003".equals(state))
            return "中";
        else
        if("30w004".equals(state))
            return "差";

        else
            return "优";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes this screen's single MAC from device messages.
        ArrayList<String> macs = new ArrayList<String>();
        macs.add(mDeviceMac);
        uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
    }

    @Override
    protected void initTestData() {

    }

    public void initData() {
        mApplication = (DemoApplication) getApplication();
        // mHandler is not declared here, so it comes from the base class; it is set to the
        // application's handler, which receives login, result and attribute-change messages from
        // this screen.
        mHandler = mApplication.getHandler();
        mDeviceMac = getIntent().getStringExtra(Const.KEY_BUNDLE_DEVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is attempted on every resume once a MAC was supplied; onLoginDevice decides
        // whether a new task actually starts.
        if (!TextUtils.isEmpty(mDeviceMac)) {
            onLoginDevice();
        }
    }

    public void initRootView() {
        setContentView(R.layout.device_sensor_set);
        initLayout();
    }

    public void initLayout() {
        bindView();
    }

    public void bindView() {
        mCurrentTemp = (TextView) findViewById(R.id.ir_temp_level);
        mCurrentHumidity = (TextView) findViewById(R.id.ir_humidity_level);
        mVOCState = (TextView)findViewById(R.id.ir_voc_level);
        mPMState = (TextView) findViewById(R.id.ir_pm_level);
        mIrState = (TextView) findViewById(R.id.ir_level);
        mPassDataState = (TextView)findViewById(R.id.ir_pass_data_level);
    }

    public void onLoginDevice() {
        // A new task starts only when none exists or the previous one is FINISHED, so repeated
        // resumes never run two logins at once.
        if (mLoginDeviceTask == null
                || mLoginDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {

            LoginCallBack callBack = new LoginCallBack() {
                @Override
                public void onTaskFinish(uSDKErrorConst result) {
                    // On RET_USDK_OK the device object is looked up by MAC and the screen filled
                    // from its current attributes; any other result is sent to the application
                    // handler with its value and the screen closes.
                    if (uSDKErrorConst.RET_USDK_OK == result) {
                        mDevice = uSDKDeviceManager.getSingleInstance()
                                .getDeviceByMac(mDeviceMac);
                        if (mDevice != null) {
                            initDeviceInfo(mDevice.getAttributeMap());
                            mHandler.obtainMessage(Const.MSG_DEVICE_LOGIN,
                                    mDevice).sendToTarget();
                        }
                    } else {
                        mHandler.obtainMessage(Const.MSG_COMMOND_RESULT, "设备登录:"
                                + result.getValue()).sendToTarget();
                        finish();
                    }
                }
            };
            // The callback receives the base class's loading and root layouts.
            callBack.mLoadingView = mLoadingLayout;
            callBack.mRootView = mRootLayout;

            mLoginDeviceTask = new LoginDeviceTask(mSubHandler,callBack);

            // The MAC is the task's only argument.
            mLoginDeviceTask.execute(mDeviceMac);
        }
    }

    public void doClick(View view) {
        String cmd = "";
        switch (view.getId()) {
            // On and off send fixed command strings under attribute 60w0ZT through sendCommand.
            case R.id.btn_ir_turn_on:
                //发送开启指令
                cmd = "01010001000100E67AFA7A81B116C2169616C21696169616C216C21696169616961696169616C216C21696169616C216C216C21696169616961696169616961696169616961696169616961696169616C216961696169616961696169616C2169616C2169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616C2169616C2169616C216C216C2169616C216C216C216CC";
                if (!TextUtils.isEmpty(cmd)) {
                    sendCommand(mDevice, "60w0ZT", cmd);
                }
                break;

            case R.id.btn_ir_turn_off:
                //发送关闭指令
                cmd = "01010001000100E67AFA7A81B116C2169616C21696169616C216C21696169616961696169616C216C21696169616C216C216C21696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616C2169616C2169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616961696169616C2169616C21696169616C216C2169616C216C216C21674";
                if (!TextUtils.isEmpty(cmd)) {
                    sendCommand(mDevice, "60w0ZT", cmd);
                }
                break;

            case R.id.btn_ir_study_on:
                //学习模式
                sendCommand(mDevice, "20w00i", "20w00i");
                break;
            case R.id.btn_ir_study_off:
                //取消学习模式
                sendCommand(mDevice, "20w00j", "20w00j");
                break;
            case R.id.btn_ir_cmd:
                //发送红外命令
                if(TextUtils.isEmpty(mCmdContent)){
                    Toast.makeText(this,"红外命令为空.....",3000).show();
                }else{
                    sendCommand(mDevice, "60w0ZT", mCmdContent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Alarm dialog state shared with the 105 case; oldAlarmContent mirrors the text now shown so
     * new alarms can be appended to it.
     */
    private String oldAlarmContent;
    private AlertDialog mAlarmDialog;
    private AlertDialog mIR_Msg_Dialog;

    /**
     * Builds a dialog titled 报警信息 with tips as its message; setCancelable(false) means back cannot
     * close it, only the 确定 button.
     */
    public AlertDialog getAlarmDialog(String tips) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("报警信息");
        builder.setCancelable(false);
        builder.setMessage(tips);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return builder.create();
    }
    /**
     * 获取红外结果提示框
     *
     * */
    private AlertDialog getIRDialog(){
        // No message is set here; case 106 sets one before each show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle("红外消息").create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
