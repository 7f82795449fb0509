/*
 * Runs a background service that starts the device SDK, relays app commands to a water purifier,
 * and turns SDK callbacks into app broadcasts and status-bar notifications. onCreate registers
 * AlarmServiceReceiver for the action strings. onStart launches StartSdkThread, which starts the
 * SDK and passes the handler to the SDK notification center for purifier list changes. The handler
 * finds the purifier, subscribes to it, copies filter readings into the public static fields,
 * rebroadcasts them, and posts alarm or early-warning notifications. The handler and the receiver
 * share mCurrentDevice, the device MAC saved in shared preferences, CONFIG_TAG and UNBING_TAG, and
 * most branches look up the device again from that saved MAC.
 */
package com.lorverex.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.lorverex.haierwater.AlarmNotifyActivity;
import com.lorverex.haierwater.EarlyWarningActivity;
import com.lorverex.haierwater.R;
import com.lorverex.util.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AlarmService extends Service {
	/**
	 * Intent action names. initFilter registers the receiver for CONFIG, REMOTELOGIN, SENDTOKEN
	 * and UNSUBCRIBE, but not for the HOLD_* or *HOLDING_SUCCESS/FAILED names.
	 */
	public static final String CONFIG = "com.lorverex.haierwater.usdkconfig";
	public static final String REMOTELOGIN = "com.lorverex.haierwater.usdkremotelogin";
	public static final String SENDTOKEN = "com.lorverex.haierwater.usdksendtoken";
	public static final String UNSUBCRIBE = "com.lorverex.haierwater.usdksendunsubcribe";
	public static final String HOLD_ON = "com.lorverex.haierwater.usdkholdon";
	public static final String HOLD_OFF = "com.lorverex.haierwater.usdkholdoff";
	public static final String HOLDING_SUCCESS = "com.lorverex.haierwater.usdkholdingsuccess";
	public static final String HOLDING_FAILED = "com.lorverex.haierwater.usdkholdingfailed";
	public static final String UNHOLDING_SUCCESS = "com.lorverex.haierwater.usdkunholdingsuccess";
	public static final String UNHOLDING_FAILED = "com.lorverex.haierwater.usdkunholdingfailed";
	/**
	 * initFilter also registers these four. They are not final, so the receiver matches whatever
	 * value they hold when a broadcast arrives.
	 */
	public static String STOPALARM = "com.lorverex.haierwater.usdkstopalarm";
	public static String READYTOWORK = "com.lorverex.haierwater.usdkreadytowork";
	public static String HOLDING = "com.lorverex.haierwater.usdkholding";
	public static String CANCELHOLDING = "com.lorverex.haierwater.usdkcancelholding";
	/**
	 * Latest filter readings, kept as public statics so other code can read them without waiting
	 * for a broadcast. They keep these zero strings until a handler read succeeds. filter_health
	 * is written only by message 103.
	 */
	public static String FILTERELEMENT = "000";
	public static String FILTERELEMENT_OUT = "000";
	public static String FILTER_TOTAL = "000";
	public static String perliminary_filter = "00";
	public static String adsorbent_filter = "00";
	public static String refined_filter = "00";
	public static String antiosmosis_filter = "00";
	public static String taste_filter = "00";
	public static String filter_health = "000";

	/**
	 * Created with the service, registered in onCreate through initFilter, and unregistered in
	 * onDestroy.
	 */
	private AlarmServiceReceiver receiver = new AlarmServiceReceiver();
	/**
	 * Set by startSdk on the worker thread, not on the main thread.
	 */
	private uSDKManager mUsdkManager = null;
	/**
	 * The purifier that the handler and the receiver act on. Most paths reassign it from the saved
	 * MAC before use. READYTOWORK uses it as it stands, so that action depends on an earlier
	 * lookup.
	 */
	private uSDKDevice mCurrentDevice;
	/**
	 * Holds the result of the last startSDK or setDeviceConfigInfo call.
	 */
	private uSDKErrorConst mCommond_result;
	private StartSdkThread mThread;
	/**
	 * Set to this service in onCreate, before the receiver is registered. The handler uses it for
	 * broadcasts and preference writes.
	 */
	private Context context;
	/**
	 * When this is 1, the next message 101 treats the first usable purifier as newly configured.
	 * It saves that purifier's identity and versions, reads it, and then resets this tag to 0.
	 */
	public static int CONFIG_TAG = 0;
	/**
	 * When CONFIG_TAG is not 1, message 101 subscribes to and reads the online purifier only while
	 * this is true.
	 */
	public static boolean UNBING_TAG = true;// 解绑后重启是否登录

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service. Every
	 * message below therefore runs on that thread, including ones caused by work on
	 * StartSdkThread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message codes come from the SDK notifications this handler subscribed to. Codes
			// other than 101, 103 and 105 are ignored.
			switch (msg.what) {
			case 101:// 获取设备
				List<uSDKDevice> list;
				list = uSDKDeviceManager.getSingleInstance().getDeviceList();
				if (list != null && !list.isEmpty()) {
					uSDKDevice first = list.get(0);
					uSDKDeviceStatusConst firstStatus = first.getStatus();
					if (firstStatus.equals(uSDKDeviceStatusConst.STATUS_ONLINE)
							|| firstStatus.equals(uSDKDeviceStatusConst.STATUS_OFFLINE)
							|| firstStatus.equals(uSDKDeviceStatusConst.STATUS_READY)) {

					} else if (firstStatus
							.equals(uSDKDeviceStatusConst.STATUS_UNAVAILABLE)) {

					}
				}
				try {
					uSDKDevice specify_d = uSDKDeviceManager
							.getSingleInstance().getDeviceByMac(
									SharedPreferencesUtil
											.GetDeviceMac(getApplicationContext()));
					uSDKDeviceStatusConst specify_status = specify_d
							.getStatus();
					if (specify_status.equals(uSDKDeviceStatusConst.STATUS_ONLINE)
							|| specify_status
									.equals(uSDKDeviceStatusConst.STATUS_OFFLINE)
							|| specify_status
									.equals(uSDKDeviceStatusConst.STATUS_READY)) {

					} else if (specify_status
							.equals(uSDKDeviceStatusConst.STATUS_UNAVAILABLE)) {

					}

				} catch (Exception e) {
				}

				uSDKDevice purifier;

				// 只处理第一台可用的净水器
				for (Iterator<uSDKDevice> iterator = list.iterator(); iterator
						.hasNext();) {
					purifier = iterator.next();
					// A match needs the purifier type and any status other than UNAVAILABLE.
					// Offline or ready purifiers match here too, but the reads below also require
					// STATUS_ONLINE.
					if (purifier.getType().equals(
							uSDKDeviceTypeConst.WATER_PURIFIER)
							&& !purifier.getStatus().equals(
									uSDKDeviceStatusConst.STATUS_UNAVAILABLE)) {
						// Configuration path: send the confirm broadcast, then persist this
						// purifier's details. Later lookups by saved MAC, in this handler and in
						// the receiver, then find this device.
						if (CONFIG_TAG == 1) {
							BroadUtil.sendConfirmBroad(getApplicationContext());
							mCurrentDevice = purifier;
							SharedPreferencesUtil.SaveDeviceMac(
									getApplicationContext(),
									mCurrentDevice.getDeviceMac());
							SharedPreferencesUtil
									.saveDevicesmartLinkSoftwareVersion(context,
											mCurrentDevice
													.getSmartLinkSoftwareVersion());
							SharedPreferencesUtil
									.saveDevicesmartLinkHardwareVersion(
											context,
											mCurrentDevice
													.getSmartLinkHardwareVersion());
							SharedPreferencesUtil.saveDevicesmartLinkPlatform(
									context,
									mCurrentDevice.getSmartLinkPlatform());
							SharedPreferencesUtil
									.saveDevicesmartLinkDevfileVersion(
											context,
											mCurrentDevice
													.getSmartLinkDevfileVersion());
							SharedPreferencesUtil.saveDeviceeProtocolVer(
									context,
									mCurrentDevice.getEProtocolVer());

							SharedPreferencesUtil.saveTypeIdentifier(
									getApplicationContext(),
									mCurrentDevice.getTypeIdentifier());
							SharedPreferencesUtil.saveDeviceType(
									getApplicationContext(),
									mCurrentDevice.getType().getValue());
							// Subscribes once for any matching purifier. If the purifier is
							// online, it is subscribed a second time below, and only that second
							// result decides whether a read happens.
							List<String> devicelist_config = new ArrayList<String>();
							devicelist_config.add(mCurrentDevice
									.getDeviceMac());
							uSDKNotificationCenter
									.defaultCenter().subscribeDevice(handler,
											devicelist_config);

							// An offline or ready purifier is saved and subscribed but not read.
							// CONFIG_TAG is still reset below.
							if (purifier.getType().equals(
									uSDKDeviceTypeConst.WATER_PURIFIER)
									&& purifier
											.getStatus()
											.equals(uSDKDeviceStatusConst.STATUS_ONLINE)) {
								mCurrentDevice = purifier;
								List<String> devicelist = new ArrayList<String>();
								devicelist.add(mCurrentDevice.getDeviceMac());
								uSDKErrorConst error = uSDKNotificationCenter
										.defaultCenter().subscribeDevice(
												handler, devicelist);
								if (error.equals(uSDKErrorConst.RET_USDK_OK)) {
									List<uSDKDeviceAttribute> list_device = new ArrayList<uSDKDeviceAttribute>();
									// Builds a one-item operation: attribute 2000ZZ with an empty
									// value. The attribute map is read only if the device returns
									// RET_USDK_OK for it.
									uSDKDeviceAttribute attr = new uSDKDeviceAttribute(
											"2000ZZ", "");
									list_device.add(attr);
									if (mCurrentDevice != null) {
										uSDKErrorConst error_device = mCurrentDevice
												.execDeviceOperation(
														list_device, 0, null);
										if (error_device
												.equals(uSDKErrorConst.RET_USDK_OK)) {
											// A missing key gives null and a NullPointerException,
											// and a non-numeric value gives a
											// NumberFormatException. The empty catch swallows
											// either. The statics are assigned only after all five
											// parses, so a failure leaves them and the broadcasts
											// untouched.
											try {
											HashMap<String, uSDKDeviceAttribute> map_device = (HashMap<String, uSDKDeviceAttribute>) mCurrentDevice
													.getAttributeMap();
											String filter_before = map_device
													.get("622001")
													.getAttrvalue();
											String filter_after = map_device
													.get("622002")
													.getAttrvalue();
											String filter_total = map_device
													.get("622003")
													.getAttrvalue();
											// The five per-stage values under keys 622009 to
											// 62200d are parsed as whole percentages.
											int i_perliminary = Integer
													.parseInt(map_device.get(
															"622009")
															.getAttrvalue());
											int i_adsorbent = Integer
													.parseInt(map_device.get(
															"62200a")
															.getAttrvalue());
											int i_refined = Integer
													.parseInt(map_device.get(
															"62200b")
															.getAttrvalue());
											int i_antiosmosis = Integer
													.parseInt(map_device.get(
															"62200c")
															.getAttrvalue());
											int i_taste = Integer
													.parseInt(map_device.get(
															"62200d")
															.getAttrvalue());
											FILTERELEMENT = filter_before;
											FILTERELEMENT_OUT = filter_after;
											FILTER_TOTAL = filter_total;
											int[] percents = { i_perliminary,
													i_adsorbent, i_refined,
													i_antiosmosis, i_taste };
											// Finds the lowest stage percentage. Example: {80, 35,
											// 60, 90, 50} gives 35.
											int lowest = percents[0];
											for (int i = 0; i < percents.length; i++) {
												if (lowest > percents[i]) {
													lowest = percents[i];
												}
											}
											// The lowest percentage is sent as the health value in
											// the first broadcast below.
											String filter_health = lowest
													+ "";

											perliminary_filter = i_perliminary
													+ "";
											adsorbent_filter = i_adsorbent + "";
											refined_filter = i_refined + "";
											antiosmosis_filter = i_antiosmosis
													+ "";
											taste_filter = i_taste + "";
											// Sends two broadcasts: the three readings with the
											// health value, then the five stage percentages as
											// strings.
											BroadUtil.sendFilterElement(context,
													filter_before,
													filter_after, filter_total,
													filter_health);
											BroadUtil.sendFilterAttr(context,
													i_perliminary + "",
													i_adsorbent + "", i_refined
															+ "", i_antiosmosis
															+ "", i_taste + "");
											} catch (Exception e) {
											}
										}
									}
								}
							}
							// Reset after handling, so later list changes take the else branch.
							CONFIG_TAG = 0;
						} else {
							// The condition tests the purifier that matched in the loop, but the
							// device read is the one stored under the saved MAC. If that lookup
							// gives null, dereferencing it throws, and the catch at the end ends
							// the branch silently.
							if (purifier.getType().equals(
									uSDKDeviceTypeConst.WATER_PURIFIER)
									&& purifier
											.getStatus()
											.equals(uSDKDeviceStatusConst.STATUS_ONLINE)
									&& UNBING_TAG) {
								try {
									mCurrentDevice = uSDKDeviceManager
											.getSingleInstance()
											.getDeviceByMac(
													SharedPreferencesUtil
															.GetDeviceMac(getApplicationContext()));
									List<String> devicelist = new ArrayList<String>();
									devicelist.add(mCurrentDevice
											.getDeviceMac());
									uSDKErrorConst error = uSDKNotificationCenter
											.defaultCenter().subscribeDevice(
													handler, devicelist);
									if (error
											.equals(uSDKErrorConst.RET_USDK_OK)) {
										List<uSDKDeviceAttribute> list_device = new ArrayList<uSDKDeviceAttribute>();
										uSDKDeviceAttribute attr = new uSDKDeviceAttribute(
												"2000ZZ", "");
										list_device.add(attr);
										if (mCurrentDevice != null) {
											uSDKErrorConst error_device = mCurrentDevice
													.execDeviceOperation(
															list_device, 0,
															null);
											if (error_device
													.equals(uSDKErrorConst.RET_USDK_OK)) {
												// This branch has no inner try. A missing key or a
												// bad number jumps to the outer catch and skips both
												// broadcasts, while the statics stay as they were.
												HashMap<String, uSDKDeviceAttribute> map_device = (HashMap<String, uSDKDeviceAttribute>) mCurrentDevice
														.getAttributeMap();
												String filter_before = map_device
														.get("622001")
														.getAttrvalue();
												String filter_after = map_device
														.get("622002")
														.getAttrvalue();
												String filter_total = map_device
														.get("622003")
														.getAttrvalue();
												int i_perliminary = Integer
														.parseInt(map_device
																.get("622009")
																.getAttrvalue());
												int i_adsorbent = Integer
														.parseInt(map_device
																.get("62200a")
																.getAttrvalue());
												int i_refined = Integer
														.parseInt(map_device
																.get("62200b")
																.getAttrvalue());
												int i_antiosmosis = Integer
														.parseInt(map_device
																.get("62200c")
																.getAttrvalue());
												int i_taste = Integer
														.parseInt(map_device
																.get("62200d")
																.getAttrvalue());
												FILTERELEMENT = filter_before;
												FILTERELEMENT_OUT = filter_after;
												FILTER_TOTAL = filter_total;
												int[] percents = { i_perliminary,
														i_adsorbent, i_refined,
														i_antiosmosis, i_taste };
												int lowest = percents[0];
												for (int i = 0; i < percents.length; i++) {
													if (lowest > percents[i]) {
														lowest = percents[i];
													}
												}
												String filter_health = lowest
														+ "";

												perliminary_filter = i_perliminary
														+ "";
												adsorbent_filter = i_adsorbent
														+ "";
												refined_filter = i_refined + "";
												antiosmosis_filter = i_antiosmosis
														+ "";
												taste_filter = i_taste + "";
												BroadUtil.sendFilterElement(
														context, filter_before,
														filter_after,
														filter_total,
														filter_health);
												BroadUtil
														.sendFilterAttr(
																context,
																i_perliminary
																		+ "",
																i_adsorbent
																		+ "",
																i_refined + "",
																i_antiosmosis
																		+ "",
																i_taste + "");
											}
										}
									}
								} catch (Exception e) {
								}
							}

						}
						// Stops the loop after the first matching purifier, whichever branch ran.
						break;
					}
				}

				break;
			// msg.obj maps device MAC to its alarm list. Only the list stored under the saved MAC
			// is used.
			case 105:// 报警消息
				HashMap<String, List<uSDKDeviceAlarm>> notification = (HashMap<String, List<uSDKDeviceAlarm>>) msg.obj;
				try {
					List<uSDKDeviceAlarm> alarms = notification
							.get(SharedPreferencesUtil
									.GetDeviceMac(getApplicationContext()));
					StringBuilder sb = new StringBuilder();
					// Each known code adds its label and a space, and unknown codes add nothing.
					// Example: alarms 522002 then 522007 give "初滤报警 漏水报警 ".
					for (int i = 0; i < alarms.size(); i++) {
						String alarmMessage = alarms.get(i).getAlarmMessage();
						if (alarmMessage.equals("522001")) {
							sb.append("出水水质报警 ");
						} else if (alarmMessage.equals("522002")) {
							sb.append("初滤报警 ");
						} else if (alarmMessage.equals("522003")) {
							sb.append("吸附报警 ");
						} else if (alarmMessage.equals("522004")) {
							sb.append("精滤报警 ");
						} else if (alarmMessage.equals("522005")) {
							sb.append("反渗透报警 ");
						} else if (alarmMessage.equals("522006")) {
							sb.append("口感报警 ");
						} else if (alarmMessage.equals("522007")) {
							sb.append("漏水报警 ");
						}
					}
					// A notification is posted only when some code was known. If the saved MAC has
					// no entry, alarms is null, the loop throws, and the catch drops the message.
					if (sb != null && !sb.toString().equals("")) {
						sendNotification(sb.toString());
					}
				} catch (Exception e) {
				}

				break;
			// Reads the attribute map the SDK already holds for the saved device. Unlike message
			// 101, it runs no operation first.
			case 103:// 读取设备属性
				try {
					mCurrentDevice = uSDKDeviceManager.getSingleInstance()
							.getDeviceByMac(
									SharedPreferencesUtil.GetDeviceMac(getApplicationContext()));
					HashMap<String, uSDKDeviceAttribute> map = (HashMap<String, uSDKDeviceAttribute>) mCurrentDevice
							.getAttributeMap();
					if (map != null) {
						String filter_before = map.get("622001").getAttrvalue();
						String filter_after = map.get("622002").getAttrvalue();
						String filter_total = map.get("622003").getAttrvalue();
						// The standby state counts as on only when the value under 222001 equals
						// "222001". Any other value broadcasts off. The state text is also saved
						// under the "daiji" preference key. The receiver's HOLDING and
						// CANCELHOLDING write 222001 and 222002.
						String holdStatus = map.get("222001").getAttrvalue();
						if (holdStatus.equals("222001")) {
							BroadUtil.sendHoldStatus_On(getApplicationContext());
							SharedPreferencesUtil.SaveOneString(
									getApplicationContext(), "daiji", "待机已开启");
						} else {
							BroadUtil
									.sendHoldStatus_Off(getApplicationContext());
							SharedPreferencesUtil.SaveOneString(
									getApplicationContext(), "daiji", "待机已取消");
						}
						// The three readings are stored before the stage values are parsed. A
						// parse failure after this point leaves them updated but keeps the old
						// stage strings and sends no broadcasts.
						FILTERELEMENT = filter_before;
						FILTERELEMENT_OUT = filter_after;
						FILTER_TOTAL = filter_total;
						int i_perliminary = Integer.parseInt(map.get("622009")
								.getAttrvalue());
						int i_adsorbent = Integer.parseInt(map.get("62200a")
								.getAttrvalue());
						int i_refined = Integer.parseInt(map.get("62200b")
								.getAttrvalue());
						int i_antiosmosis = Integer.parseInt(map.get("62200c")
								.getAttrvalue());
						int i_taste = Integer.parseInt(map.get("62200d")
								.getAttrvalue());
						int[] percents = { i_perliminary, i_adsorbent, i_refined,
								i_antiosmosis, i_taste };
						int lowest = percents[0];
						for (int i = 0; i < percents.length; i++) {
							if (lowest > percents[i]) {
								lowest = percents[i];
							}
						}
						// The stage statics keep the raw attribute strings, not the parsed ints.
						// For example, "08" is stored as "08", while 8 is used for the minimum and
						// the warning.
						perliminary_filter = map.get("622009").getAttrvalue();
						adsorbent_filter = map.get("62200a").getAttrvalue();
						refined_filter = map.get("62200b").getAttrvalue();
						antiosmosis_filter = map.get("62200c").getAttrvalue();
						taste_filter = map.get("62200d").getAttrvalue();
						filter_health = lowest + "";
						// 滤芯剩1%～10%时预警，与ElementManagementActivity提醒的范围相同
						String[] names = { "初滤", "吸附", "精滤", "反渗透", "口感" };
						String warning = "";
						// Example: {80, 5, 60, 10, 0} gives "吸附5% 反渗透10% ". A 0 and anything above
						// 10 are left out.
						for (int i = 0; i < percents.length; i++) {
							if (percents[i] > 0 && percents[i] <= 10) {
								warning += names[i] + percents[i] + "% ";
							}
						}
						// The early warning is posted only when some stage is in range. The two
						// broadcasts below are sent either way.
						if (warning.length() != 0) {
							sendEarlyWarning(warning);
						}
						BroadUtil.sendFilterElement(context, filter_before, filter_after,
								filter_total, filter_health);
						BroadUtil.sendFilterAttr(context, perliminary_filter,
								adsorbent_filter, refined_filter,
								antiosmosis_filter, taste_filter);
					}
				} catch (Exception e) {
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs on StartSdkThread. Only when startSDK returns RET_USDK_OK does it subscribe the handler
	 * to purifier list changes and turn on debug logging. Otherwise nothing subscribes, and no 101
	 * message arrives from here.
	 */
	private void startSdk() {
		mUsdkManager = uSDKManager.getSingleInstance();
		mCommond_result = mUsdkManager.startSDK(getApplicationContext());
		if (mCommond_result == uSDKErrorConst.RET_USDK_OK) {
			uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(
					handler, uSDKDeviceTypeConst.WATER_PURIFIER);
			mUsdkManager.initLog(uSDKLogLevelConst.USDK_LOG_DEBUG, false);
		}
	}

	/**
	 * Sets context and registers the receiver once for each service instance. onDestroy undoes the
	 * registration.
	 */
	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
		initFilter();
	}

	/** 发送预警消息 **/
	public void sendEarlyWarning(String text) {
		Intent mIntent = new Intent(this, EarlyWarningActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				mIntent, 0);
		Notification notification = new Notification(R.drawable.haierlogo,
				text, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, "水盒子滤芯预警:" + text,  "点击取消预警", pendingIntent);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(100, notification);
	}

	/** 发送报警消息 **/
	public void sendNotification(String text) {
		// Stores the alarm text in preferences first, then posts a notification whose tap opens
		// AlarmNotifyActivity. It uses the same id 100 as the early warning.
		SharedPreferencesUtil.saveNotificationtext(getApplicationContext(),text);
		Intent mIntent = new Intent(this, AlarmNotifyActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				mIntent, 0);
		Notification notification = new Notification(R.drawable.haierlogo,
				text, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, "水盒子报警:" + text,  "点击取消报警", pendingIntent);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(100, notification);
	}

	/**
	 * Every start command creates and runs a new StartSdkThread, so startSDK is called again on
	 * each start. mThread keeps only the newest thread.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		mThread = new StartSdkThread();
		mThread.start();
		super.onStart(intent, startId);
	}

	/**
	 * Unregisters the receiver that onCreate registered. It is not registered anywhere else.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Adds the two actions written as literals here, usdkconfig_confirm and usdksubcribe, next to
	 * the constants above.
	 */
	private void initFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONFIG);
		filter.addAction("com.lorverex.haierwater.usdkconfig_confirm");
		filter.addAction("com.lorverex.haierwater.usdksubcribe");
		filter.addAction(READYTOWORK);
		filter.addAction(HOLDING);
		filter.addAction(CANCELHOLDING);
		filter.addAction(REMOTELOGIN);
		filter.addAction(SENDTOKEN);
		filter.addAction(STOPALARM);
		filter.addAction(UNSUBCRIBE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) { // the flag exists from Android 13 on
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * The receiver is registered without a Handler, so onReceive runs on the main thread. It picks
	 * a branch by comparing the action with each constant in turn.
	 */
	class AlarmServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(CONFIG)) {
				// Copies the ssid and pwd extras into the SDK configuration info and requests
				// smart-config mode. The result is kept in mCommond_result.
				uSDKDeviceConfigInfo info = new uSDKDeviceConfigInfo();
				info.setApSid(intent.getStringExtra("ssid"));
				info.setApPassword(intent.getStringExtra("pwd"));
				mCommond_result = uSDKDeviceManager.getSingleInstance()
						.setDeviceConfigInfo(
								uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG,
								false, info);
				if (mCommond_result.equals(uSDKErrorConst.RET_USDK_OK)) {
				}
			} else if (action.equals("com.lorverex.haierwater.usdksubcribe")) {
				// Only forwards the request as a new broadcast through BroadUtil.sendReadyToWork.
				BroadUtil.sendReadyToWork(getApplicationContext());
			} else if (action.equals(READYTOWORK)) {
				// Uses whatever device an earlier handler or receiver step stored, and returns if
				// none has been stored yet.
				if (mCurrentDevice == null) {
					return;
				}
				List<String> devicelist = new ArrayList<String>();
				devicelist.add(mCurrentDevice.getDeviceMac());
				uSDKNotificationCenter.defaultCenter().subscribeDevice(handler,
						devicelist);

				List<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
				uSDKDeviceAttribute attr = new uSDKDeviceAttribute("2000ZZ", "");
				list.add(attr);
				if (mCurrentDevice != null) {
					uSDKErrorConst error = mCurrentDevice.execDeviceOperation(
							list, 0, null);
					if (error.equals(uSDKErrorConst.RET_USDK_OK)) {
						HashMap<String, uSDKDeviceAttribute> map = (HashMap<String, uSDKDeviceAttribute>) mCurrentDevice
								.getAttributeMap();
						if (map != null) {
							map.get("622001").getAttrvalue();
						}
					}
				}

			} else if (action.equals(REMOTELOGIN)) {
				// Builds a remote device from the extras. A missing onLine extra defaults to true,
				// which gives STATUS_ONLINE. After logging in with the token to the fixed gateway
				// host and port, it subscribes the handler only if login returned RET_USDK_OK.
				String deviceMac = intent.getStringExtra("mac");
				String typeId = intent.getStringExtra("typeId");
				boolean online = intent.getBooleanExtra("onLine", true);
				uSDKDeviceStatusConst status = online ? uSDKDeviceStatusConst.STATUS_ONLINE
						: uSDKDeviceStatusConst.STATUS_OFFLINE;
				String smartLinkVersion = intent.getStringExtra("smartLinkVersion");
				String smartLinkPlatform = intent.getStringExtra("smartLinkPlatform");
				String token = intent.getStringExtra("token");

				uSDKDevice device = uSDKDevice.newRemoteDeviceInstance(
						deviceMac, typeId, status, smartLinkVersion, smartLinkPlatform);
				List<String> remote_maclist = new ArrayList<String>();
				List<uSDKDevice> remote_devicelist = new ArrayList<uSDKDevice>();
				remote_devicelist.add(device);
				remote_maclist.add(device.getDeviceMac());
				uSDKErrorConst result = uSDKDeviceManager.getSingleInstance()
						.remoteUserLogin(token, "gw.haier.net", 56701,
								remote_devicelist);
				if (result.equals(uSDKErrorConst.RET_USDK_OK))
					uSDKNotificationCenter.defaultCenter().subscribeDevice(
							handler, remote_maclist);

			} else if (action.equals(HOLDING)) {
				// Sends attribute 222001 with an empty value to the device under the saved MAC. A
				// toast and a broadcast report success or failure. If the lookup fails, the catch
				// swallows it, and there is no toast and no broadcast.
				List<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
				uSDKDeviceAttribute attr = new uSDKDeviceAttribute("222001", "");
				list.add(attr);
				try {
					mCurrentDevice = uSDKDeviceManager.getSingleInstance()
							.getDeviceByMac(
									SharedPreferencesUtil.GetDeviceMac(getApplicationContext()));
					uSDKErrorConst error = mCurrentDevice.execDeviceOperation(
							list, 0, null);
					if (error.equals(uSDKErrorConst.RET_USDK_OK)) {
						Toast.makeText(getApplicationContext(), "进入待机",
								Toast.LENGTH_SHORT).show();
						BroadUtil.sendHoldingSuccess(getApplicationContext());
					} else {
						Toast.makeText(getApplicationContext(), "待机失败，请重试",
								Toast.LENGTH_SHORT).show();
						BroadUtil.sendHoldingFailed(getApplicationContext());
					}
				} catch (Exception e) {
				}

			} else if (action.equals(CANCELHOLDING)) {
				List<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
				// Same as HOLDING but sends 222002, and reports through the unholding broadcasts.
				uSDKDeviceAttribute attr = new uSDKDeviceAttribute("222002", "");
				list.add(attr);
				try {
					mCurrentDevice = uSDKDeviceManager.getSingleInstance()
							.getDeviceByMac(
									SharedPreferencesUtil.GetDeviceMac(getApplicationContext()));
					uSDKErrorConst error = mCurrentDevice.execDeviceOperation(
							list, 0, null);
					if (error.equals(uSDKErrorConst.RET_USDK_OK)) {
						Toast.makeText(getApplicationContext(), "取消待机成功",
								Toast.LENGTH_SHORT).show();
						BroadUtil.sendunHoldingSuccess(getApplicationContext());
					} else {
						Toast.makeText(getApplicationContext(), "取消待机失败",
								Toast.LENGTH_SHORT).show();
						BroadUtil.sendunHoldingFailed(getApplicationContext());
					}
				} catch (Exception e) {
				}

			} else if (action.equals(STOPALARM)) {
				List<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
				// Sends attribute 2000ZX with an empty value to the saved device and ignores the
				// returned status.
				uSDKDeviceAttribute attr = new uSDKDeviceAttribute("2000ZX", "");
				list.add(attr);
				try {
					mCurrentDevice = uSDKDeviceManager.getSingleInstance()
							.getDeviceByMac(
									SharedPreferencesUtil.GetDeviceMac(getApplicationContext()));

					mCurrentDevice.execDeviceOperation(list, 0, null);
				} catch (Exception e) {
				}
			} else if (action.equals(UNSUBCRIBE)) {
				// Any failure in the lookup or the unsubscribe is swallowed. The MAC is still
				// cleared below because that step sits outside the try.
				try {
					mCurrentDevice = uSDKDeviceManager.getSingleInstance()
							.getDeviceByMac(
									SharedPreferencesUtil.GetDeviceMac(getApplicationContext()));
					List<String> devicelist = new ArrayList<String>();
					devicelist.add(mCurrentDevice.getDeviceMac());
					uSDKNotificationCenter
							.defaultCenter().unSubscribeDeviceMessage(
									devicelist);
				} catch (Exception e) {
				}
				// 退订之后才清除保存的MAC，退订要用它查找设备
				SharedPreferencesUtil.SaveDeviceMac(getApplicationContext(), "");

			}
		}

	}

	/**
	 * Keeps the startSDK call off the main thread. super.run() does nothing here because no
	 * Runnable was passed to this Thread.
	 */
	private class StartSdkThread extends Thread {
		@Override
		public void run() {
			super.run();
			startSdk();
		}
	}
}
