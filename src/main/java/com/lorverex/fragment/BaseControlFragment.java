/*
 * Base Activity for device control screens: subclasses fill their views from attribute maps and
 * supply test data, while this class reads attributes with empty-string defaults and sends single
 * or group commands through background tasks. Sending is suppressed while isShowingReport is true,
 * so switching controls to match a device report does not echo a command back. Every command's
 * result is stored in mCommond_result. The test dialog starts a Handler loop that cycles through
 * mTestCommonds until test mode or the task flag turns off.
 */
package com.lorverex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lorverex.haierwater.R;
import com.lorverex.sdk.data.UsdkData;
import com.lorverex.sdk.task.CommandCallBack;
import com.lorverex.sdk.task.LoginDeviceTask;
import com.lorverex.sdk.task.SendCommandTask;
import com.lorverex.sdk.task.SendGroupCommandTask;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Map;

/**
 * 设备控制界面的基类：登录任务、加载/根布局、测试模式，以及读属性和发命令的方法
 */
public abstract class BaseControlFragment extends Activity {
	/** 应用的Handler（DemoApplication.getHandler()） */
	protected Handler mHandler;
	protected LoginDeviceTask mLoginDeviceTask;
	protected View mRootLayout;
	protected View mLoadingLayout;
	/** 测试模式 */
	protected ToggleButton mTb_TestMode;
	protected Dialog mTestDialog;
	/** isTestModeOn：测试模式开着；isTaskBegin：测试命令在循环发送 */
	protected boolean isTestModeOn;
	protected boolean isTaskBegin;
	protected ArrayList<uSDKDeviceAttribute> mTestCommonds = new ArrayList<uSDKDeviceAttribute>();
	protected UsdkData mUsdkData = UsdkData.getInstance();
	/** 最近一次命令的结果 */
	protected uSDKErrorConst mCommond_result;
	/** 按设备上报的值设开关时为true：这时开关的监听不发命令 */
	protected boolean isShowingReport;

	public abstract void initDeviceInfo(Map<String, uSDKDeviceAttribute> attrs);

	protected abstract void initTestData();

	/** 属性值，没有时为"" */
	protected String getAttr(Map<String, uSDKDeviceAttribute> attrs, String name) {
		// A null map, a missing attribute and a null value all yield "" below, so callers need no
		// null checks.
		uSDKDeviceAttribute attr = attrs == null ? null : attrs.get(name);
		return attr == null || attr.getAttrvalue() == null ? "" : attr.getAttrvalue();
	}

	protected boolean getBooleanAttr(Map<String, uSDKDeviceAttribute> attrs, String name, String value) {
		// True only on an exact match; a missing attribute gives "", so the result is false unless
		// value is "".
		return getAttr(attrs, name).equals(value);
	}

	protected void sendCommand(uSDKDevice device, String name, String value) {
		// The name and value travel on the callback into SendCommandTask, and the result comes
		// back through onTaskFinish.
		CommandCallBack callBack = new CommandCallBack() {
			@Override
			public void onTaskFinish(uSDKErrorConst result) {
				mCommond_result = result;
			}
		};
		callBack.name = name;
		callBack.value = value;
		sendCommand(device, callBack);
	}

	protected void sendCommand(uSDKDevice device, CommandCallBack callBack) {
		// Skipped while isShowingReport is set, so a listener that fires while the screen mirrors
		// a report sends nothing.
		if (device != null && !isShowingReport) {
			new SendCommandTask(device, callBack).execute();
		}
	}

	@SuppressWarnings("unchecked")
	protected void sendGroupCommand(uSDKDevice device, ArrayList<uSDKDeviceAttribute> attrs, String groupName) {
		if (device == null || isShowingReport) {
			return;
		}
		CommandCallBack callBack = new CommandCallBack() {
			@Override
			public void onTaskFinish(uSDKErrorConst result) {
				mCommond_result = result;
			}
		};
		callBack.groupName = groupName;
		// attrs goes to the task as its execute parameter; the callback carries only the group
		// name.
		new SendGroupCommandTask(device, callBack).execute(attrs);
	}

	/** "HH:mm" */
	protected String formatTime(int hour, int minute) {
		// Zero-pads both parts, so 9 and 5 give "09:05".
		return String.format("%02d:%02d", hour, minute);
	}

	/**
	 * 测试对话框：输入间隔毫秒数，确定后在测试模式开着时循环发送mTestCommonds
	 */
	protected Dialog getTestdialog(final uSDKDevice device) {
		final Dialog dialog = new Dialog(this, R.style.NobackDialog);
		dialog.setContentView(R.layout.dialog_test_demo);
		final EditText interval = (EditText) dialog.findViewById(R.id.et_dialog_test_demo);
		dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// An empty field means 1000 ms; text that is not a number makes parseLong throw
				// NumberFormatException.
				final long delay = TextUtils.isEmpty(interval.getText()) ? 1000 : Long.parseLong(interval.getText().toString());
				isTaskBegin = true;
				// Binds to the looper of the calling thread, here the UI thread that runs onClick.
				final Handler loop = new Handler();
				loop.post(new Runnable() {
					private int index;

					@Override
					public void run() {
						if (isTestModeOn && isTaskBegin && mTestCommonds.size() > 0) {
							// index % size wraps around the list, so with 3 commands the order is
							// 0, 1, 2, 0 and so on.
							uSDKDeviceAttribute attr = mTestCommonds.get(index++ % mTestCommonds.size());
							sendCommand(device, attr.getAttrname(), attr.getAttrvalue());
							// The loop ends by not reposting: clearing isTestModeOn or
							// isTaskBegin, or emptying mTestCommonds, stops it at the next tick.
							loop.postDelayed(this, delay);
						}
					}
				});
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel turns test mode off and unchecks the toggle, so this dialog starts no
				// loop.
				isTestModeOn = false;
				mTb_TestMode.setChecked(false);
			}
		});
		return dialog;
	}
}
