/*
 * Drives a local server process for the SDK: it launches and connects to that server over a
 * Transport, turns each SDK call into an Event with a numeric code, has PacketManager package it
 * and sends the packet. Requests that expect a reply go through fireEvent or fireEventWithFlags
 * and return a CommandRecord that callers wait on, push events return a PendingReply, and all
 * three return null while started is false. startSdk stores the context, connects and registers
 * the system-event receiver, and resetSdk clears that state again. Device status pushed back is
 * applied to uSDKDeviceManager by handleDeviceStatus and published through uSDKNotificationCenter
 * by the notify methods.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.usdk.event.Event;
import com.galdarix.uhome.usdk.model.ConnectionInfo;
import com.galdarix.uhome.usdk.model.DevCmdInfo;
import com.galdarix.uhome.usdk.model.DeviceGroup;
import com.galdarix.uhome.usdk.model.LogConfig;
import com.galdarix.uhome.usdk.model.PushRequest;
import com.galdarix.uhome.usdk.model.RemoteLoginInfo;
import com.galdarix.uhome.usdk.model.SmartLinkInfo;
import com.galdarix.uhome.usdk.model.SubDeviceInfo;
import com.galdarix.uhome.usdk.model2.HashMapEnvelope;
import com.galdarix.uhome.usdk.model2.ListEnvelope;
import com.galdarix.uhome.usdk.model2.MapEnvelope;
import com.galdarix.uhome.usdk.model2.ObjectEnvelope;
import com.galdarix.uhome.usdk.model2.StatusEnvelope;
import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.usdk.support.PacketManager;
import com.galdarix.uhome.usdk.support.Utils;
import com.galdarix.uhome.usdk.transport.SocketTransport;
import com.galdarix.uhome.usdk.transport.Transport;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkController {

    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static SdkController                    instance   = new SdkController();
    /**
     * Sent raw over the transport by reconnectPending only when non-empty, so the default sends
     * nothing.
     */
    private              String                     pendingServerName                = "";
    /**
     * Millisecond-precision pattern used only by currentTimeString.
     */
    private              DateFormat                 dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
    private              Transport                  transport                        = new SocketTransport();
    /**
     * Receives connection events for this controller; connectServer passes it with each connect
     * attempt.
     */
    private              SessionEventListener       connectionListener               = new SessionEventListener(this);
    /**
     * Non-null exactly while registered: registerReceiver sets it and unregisterReceiver clears
     * it, which also stops a second registration.
     */
    private              SystemEventReceiver        connectivityReceiver;
    uSDKNotificationCenter notificationCenter = uSDKNotificationCenter.defaultCenter();
    PacketManager eventCache = PacketManager.getInstance();
    /**
     * Gates fireEvent, fireEventWithFlags and firePushEvent; set through setStarted and cleared by
     * resetSdk and handleServerException.
     */
    AtomicBoolean          started   = new AtomicBoolean(false);
    /**
     * Stored by startSdk before connecting, so it stays set even when startSdk fails; resetSdk
     * clears it.
     */
    Context context;

    private SdkController() {
    }

    public boolean isStarted() {
        return started.get();
    }

    protected void setStarted(boolean isStart) {
        started.set(isStart);
    }

    protected static SdkController getInstance() {
        return instance;
    }

    protected boolean connectServer() {
        // Always targets the loopback address, where startServerProcess launches the server
        // executable.
        return transport.sendToAddress("127.0.0.1", connectionListener);
    }

    protected void sendString(String path) {
        transport.sendMessage(path);
    }

    protected CommandRecord removeEventBySn(int sn) {
        Logger.debug("deleteEventBySn  the packet's sn is" + sn);
        return eventCache.remove(sn);
    }

    protected void registerReceiver(Context context) {
        // A restart without a reset keeps the receiver it registered before.
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new SystemEventReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    protected void unregisterReceiver(Context context) {
        // Unregisters whenever a receiver is registered and a context exists, even after a server
        // exception cleared started. Callers must clear context only after this runs.
        if (connectivityReceiver != null && context != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }


    /**
     * Connects with up to three attempts; if all fail it launches the server executable and tries
     * exactly one more connect, returning null with nothing sent if that fails too. The start
     * event (code 1) carries network type, Wi-Fi SSID, MAC, model and OS version and is packaged
     * directly with packageEvent, so it goes out although started is still false. The receiver is
     * registered only when packaging gave a packet.
     */
    protected CommandRecord startSdk(Context ctx) {
        CommandRecord packet = null;
        Logger.debug("fireStartSDKEvent start!");
        context = ctx;
        if (!tryConnect()) {
            startServerProcess(ctx);

            if (!connectServer()) {
                return packet;
            }
        }

        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.netType = Utils.getNetworkType(ctx);
        connectionInfo.apSid = Utils.getWifiSsid(ctx);
        connectionInfo.clientMac = Utils.getMacAddress(ctx);
        connectionInfo.clientModel = Utils.getDeviceModel();
        connectionInfo.clientPlatform = Utils.getOsVersion();

        Event event = new Event(connectionInfo);
        event.setCode(1);
        packet = eventCache.packageEvent(event);
        if (packet != null) {
            transport.sendPacket(packet);
            registerReceiver(ctx);
            Logger.debug("fireStartSDKEvent done!");
        }

        return packet;
    }

    /**
     * Returns true whenever a restart was attempted, even if one of its steps threw. Example: a
     * file named "uSDKServer_2.1.0" yields "2.1.0" for the comparison with uiVersion, while no
     * matching file gives a name too short and only a warning. After a restart, resetSdk has
     * cleared context and started, and the new server is not connected here.
     */
    protected boolean checkSdkVersion(Context ctx, String uiVersion) {
        boolean restarted = false;
        String localServerName = findServerFile(ctx);
        // the version follows the "uSDKServer_" prefix
        if (localServerName.length() <= 11) {
            Logger.warn("fireCheckSDKVersionEvent  localServerName error,name is :"
                    + localServerName);
        } else {
            if (Utils.isNewerVersion(localServerName.substring(11), uiVersion)) {
                restarted = true;
                try {

                    sendExitEvent();
                    // Pauses 100 ms after the exit event before resetSdk resets the transport it
                    // was sent on.
                    Thread.sleep(100);
                    resetSdk();
                    startServerProcess(ctx);

                } catch (Exception e) {
                    Logger.error("fireCheckSDKVersionEvent catch exception :"
                            + Utils.stackTraceToString(e));
                }
            }
        }

        return restarted;
    }

    /**
     * Clears device and notification caches, the receiver, pending records, the context, the
     * started flag and the transport, after which every fire method returns null until started is
     * set again.
     */
    protected void resetSdk() {
        uSDKDeviceManager.getSingleInstance().getDeviceMap().clear();
        uSDKNotificationCenter.defaultCenter().clearCache();
        // Must run before context is nulled, since unregisterReceiver needs it.
        unregisterReceiver(context);
        eventCache.releaseAll();
        context = null;
        started.set(false);
        transport.reset();
    }

    protected void sendExitEvent() {
        // Packaged with packagePushEvent directly, so the exit event (code 65) is built regardless
        // of started.
        Event event = new Event("");
        event.setCode(65);
        PendingReply pendingReply = eventCache.packagePushEvent(event);
        transport.sendPacket(pendingReply);
    }

    /**
     * devCmd must be non-null: its sn and group flag are read before the started check in
     * fireEventWithFlags.
     */
    protected CommandRecord fireSendCmd(DevCmdInfo devCmd) {
        Event event = new Event(devCmd);
        event.setCode(2);
        // Carries the caller's sn and group flag. fireCheckDeviceCmd does not.
        CommandRecord packet = fireEventWithFlags(event, devCmd.getSn(), devCmd.isGroupCmd());

        transport.sendPacket(packet);
        return packet;
    }

    protected CommandRecord fireCheckDeviceCmd(DevCmdInfo devCmd) {
        Event event = new Event(devCmd);
        // Unlike fireSendCmd and fireIRCmd, packaged without the command's sn or group flag.
        event.setCode(17);
        CommandRecord packet = fireEvent(event);

        transport.sendPacket(packet);
        return packet;
    }

    protected CommandRecord fireIRCmd(DevCmdInfo devCmd) {
        Event event = new Event(devCmd);
        event.setCode(18);
        CommandRecord packet = fireEventWithFlags(event, devCmd.getSn(), devCmd.isGroupCmd());

        transport.sendPacket(packet);
        return packet;
    }

    /**
     * Returns the first files-directory entry whose name contains "uSDKServer", in listFiles
     * order, which the platform does not guarantee, or "" when the directory is null or nothing
     * matches.
     */
    private String findServerFile(Context context) {
        String serverName = "";
        File file = context.getFilesDir();
        File[] files = new File[0];
        if (file != null) {

            files = file.listFiles();
        }

        for (File f : files) {
            if (f.getName().contains("uSDKServer")) {
                serverName = f.getName();
                break;
            }
        }
        return serverName;
    }

    public void setPendingServerName(String name) {
        pendingServerName = name;
    }

    /**
     * Runs filesDir/uSDKServer_<local server version> with the files directory and a version
     * argument, after making it executable with chmod 700. On any exception it waits 500 ms and
     * runs the executable once more without chmod; a second failure is only logged.
     */
    private void startServerProcess(Context context) {

        String path = context.getFilesDir().getPath();
        String serverVer = uSDKManager.getSingleInstance().getLocalServerVer();
        String serverPath = path + "/uSDKServer_" + serverVer;
        Logger.debug("Run into startuSDKServer " + serverPath);

        String userVer = uSDKManager.getSingleInstance().getuSDKVersion();
        // Keeps the 16 characters at indices 1 to 16, so the version string must be at least 17
        // characters; this line sits outside the try, so a shorter one throws
        // StringIndexOutOfBoundsException to the caller.
        userVer = userVer.substring(1, 17);
        try {
            Runtime.getRuntime().exec("chmod 700 " + serverPath);
            Runtime.getRuntime().exec(
                    serverPath + " -d " + path + "/" + " -v " + userVer, null,
                    null);
            Logger.debug("exec " + serverPath + " success!");
            // Gives the launched process 500 ms before control returns to the caller's connect
            // attempt.
            Thread.sleep(500);
        } catch (Exception e) {
            Logger.error("exec " + serverPath + " catch exception :"
                    + Utils.stackTraceToString(e));
            try {
                Thread.sleep(500);
                Runtime.getRuntime().exec(
                        serverPath + " -d " + path + "/" + " -v " + userVer, null,
                        null);
                Thread.sleep(100);
            } catch (Exception e1) {
                Logger.error("try exec " + serverPath
                        + " again, catch exception :"
                        + Utils.stackTraceToString(e1));
            }
        }
    }

    protected CommandRecord fireGetDeviceConfigInfo() {
        Event event = new Event("");
        event.setCode(8);
        CommandRecord packet = fireEvent(event);

        transport.sendPacket(packet);
        return packet;
    }

    protected void fireQueryStatus() {
        Event event = new Event("");
        event.setCode(4);
        PendingReply pendingReply = firePushEvent(event);
        transport.sendPacket(pendingReply);
    }

    protected void fireRefreshDevices() {
        Event event = new Event("");
        event.setCode(67);
        PendingReply pendingReply = firePushEvent(event);
        transport.sendPacket(pendingReply);
    }

    protected void firePushRequest(PushRequest request) {
        Event event = new Event(request);
        event.setCode(48);
        PendingReply pendingReply = firePushEvent(event);
        transport.sendPacket(pendingReply);
    }

    protected void disconnect() {
        transport.reset();
    }

    protected String currentTimeString() {
        GregorianCalendar calendar = new GregorianCalendar();
        return dateFormat.format(calendar.getTime());
    }


    /**
     * Makes at most three connect attempts, resetting the transport after each failure and
     * sleeping 100 ms between attempts but not after the third, so a full failure sleeps about 200
     * ms.
     */
    private boolean tryConnect() {
        boolean connected = false;
        for (int i = 0; i < 3; i++) {
            connected = connectServer();
            if (connected) {
                break;
            }
            try {
                disconnect();
                if (i < 2) {
                    Thread.sleep(100);
                }

            } catch (Exception e) {
                Logger.error("tryConnectWork catch exception:" + Utils.stackTraceToString(e));
            }
        }

        return connected;
    }

    /**
     * Clears started first, so fire methods return null from then on, then reports a
     * server-exception event to listeners and resets the transport; the receiver and context are
     * kept.
     */
    final void handleServerException() {
        started.set(false);
        Event event = new Event(uSDKErrorConst.RET_USDK_SERVER_EXCEPTION);
        reportServerException(event);
        disconnect();
    }

    final void reconnectPending() {

        if (!TextUtils.isEmpty(pendingServerName)) {
            sendString(pendingServerName);
        }
    }

    protected CommandRecord fireSetDeviceConfig(uSDKDeviceConfigInfo configInfo) {
        CommandRecord packet = null;
        // A null config sends nothing and returns null. fireSmartConfig has no such check.
        if (configInfo == null) {
            Logger.warn("fireSetDevConfigInfoEvent the info is null!");

        } else {

            Event event = new Event(configInfo);
            event.setCode(7);
            packet = fireEvent(event);

            transport.sendPacket(packet);
        }

        return packet;
    }

    protected CommandRecord fireSmartConfig(uSDKDeviceConfigInfo configInfo) {
        CommandRecord packet = null;

        Event event = new Event(configInfo);
        event.setCode(16);
        packet = fireEvent(event);

        transport.sendPacket(packet);
        return packet;
    }

    protected void fireSubscribeDevices(List deviceList) {
        // Nothing is packaged or sent for a null or empty list; fireUnsubscribeDevices skips the
        // same cases without logging.
        if (deviceList == null || deviceList.size() == 0) {
            Logger.warn("fireSubscribeDevEvent the mac list is empty,so give up send packet.");
        } else {
            Event event = new Event(deviceList);
            event.setCode(5);
            CommandRecord packet = fireEvent(event);

            transport.sendPacket(packet);
        }
    }

    protected void fireUnsubscribeDevices(List deviceList) {
        if (deviceList != null && deviceList.size() != 0) {
            Event event = new Event(deviceList);
            event.setCode(6);
            CommandRecord packet = fireEvent(event);

            transport.sendPacket(packet);
        }
    }

    protected void fireSystemEvent(int systemEvent) {
        Event event = new Event(systemEvent);
        event.setCode(41);
        PendingReply pendingReply = firePushEvent(event);
        transport.sendPacket(pendingReply);
    }

    protected CommandRecord fireDeviceDescQuery(String mac) {
        CommandRecord commandRecord = null;
        Event event = new Event(mac);
        event.setCode(70);
        commandRecord = fireEvent(event);
        transport.sendPacket(commandRecord);
        return commandRecord;
    }

    /**
     * Builds a fixed code-2 command for mac with one attribute, sn 0 and no group, and packages it
     * with packageInternalEvent; there is no started check here and the record is not returned to
     * the caller.
     */
    protected void fireBindDevice(String mac) {
        DevCmdInfo devCmd = new DevCmdInfo();

        ArrayList cmdList = new ArrayList();
        cmdList.add(new uSDKDeviceAttribute("0000ZZ", ""));
        devCmd.setCmdList(cmdList);
        devCmd.setMac(mac);
        devCmd.setGroupName("");
        devCmd.setSn(0);
        devCmd.setGroupCmd(false);

        Event event = new Event(devCmd);
        event.setCode(2);
        CommandRecord packet = eventCache.packageInternalEvent(event);

        transport.sendPacket(packet);

    }

    /**
     * Returns null while not started; AssistantManager.smartLinkManage waits on the returned
     * record.
     */
    protected CommandRecord fireSmartLink(SmartLinkInfo smartLinkInfo) {
        CommandRecord commandRecord = null;
        Event event = new Event(smartLinkInfo);
        event.setCode(19);
        commandRecord = fireEvent(event);

        transport.sendPacket(commandRecord);
        return commandRecord;
    }

    protected CommandRecord fireRemoteLogin(String session, String domain, int port,
                                            List devices) {
        CommandRecord packet = null;

        RemoteLoginInfo remoteInfo = new RemoteLoginInfo();
        remoteInfo.devices = devices;
        remoteInfo.session = session;
        remoteInfo.domain = domain;
        // Sent as the session, the gateway domain and port, and the user's devices.
        remoteInfo.port = port;

        Event event = new Event(remoteInfo);
        event.setCode(3);
        packet = fireEvent(event);

        transport.sendPacket(packet);
        return packet;
    }

    /**
     * The notify methods build an Event and pass it straight to the notification center, with
     * nothing sent over the transport; here the payload is a one-entry map from deviceMac to its
     * status.
     */
    protected void notifyDeviceStatus(String deviceMac, uSDKDeviceStatusConst deviceStatus) {
        HashMap map = new HashMap();
        map.put(deviceMac, deviceStatus);
        Event event = new Event(map);
        event.setCode(40);
        notificationCenter.notifyDeviceMessage(event);
    }

    protected void notifyDeviceAttrs(Map devMap) {
        Event event = new Event(devMap);
        event.setCode(49);
        notificationCenter.notifyDeviceMessage(event);
    }

    protected void notifyDeviceAttrMap(Map map) {
        Event event = new Event(map);
        event.setCode(34);
        notificationCenter.notifyDeviceMessage(event);
    }

    protected void notifySubDeviceAttrs(HashMap attrMap, ComplexDevice complexDevice) {
        MapEnvelope envelope = new MapEnvelope(complexDevice, 2);
        envelope.setMap(attrMap);

        Event event = new Event(envelope);
        event.setCode(72);
        notificationCenter.notifySubDeviceMessage(event);
    }

    protected void notifySubDeviceStatus(ComplexDevice complexDevice, int entity,
                                         uSDKDeviceStatusConst deviceStatus) {
        StatusEnvelope envelope = new StatusEnvelope(complexDevice, entity, deviceStatus);
        Event event = new Event(envelope);
        event.setCode(73);
        notificationCenter.notifySubDeviceMessage(event);
    }

    protected void notifyDeviceAlarms(String mac, ArrayList alarmList) {
        HashMap map = new HashMap();
        map.put(mac, alarmList);
        Event event = new Event(map);
        event.setCode(56);
        notificationCenter.notifyDeviceMessage(event);
    }

    protected void notifySubDeviceAlarms(ComplexDevice device, int entity, ArrayList alarmList) {
        ListEnvelope envelope = new ListEnvelope(device, entity, alarmList);
        Event event = new Event(envelope);
        event.setCode(80);
        notificationCenter.notifySubDeviceMessage(event);
    }

    protected void notifySubDevListChange(HashMap objectMap) {
        Logger.info("notifySubDevListChange---" + objectMap.size());
        ObjectEnvelope envelope = new ObjectEnvelope(objectMap, 2);
        Event event = new Event(envelope);
        event.setCode(82);
        notificationCenter.notifySubDeviceMessage(event);
    }

    /**
     * Uses code 34 like notifyDeviceAttrMap, but goes through notifySubDeviceMessage with a device
     * and entity envelope.
     */
    protected void notifySubDeviceAttrMap(ComplexDevice device, int entity, HashMap hashMap) {
        HashMapEnvelope envelope = new HashMapEnvelope(device, entity, hashMap);
        Event event = new Event(envelope);
        event.setCode(34);
        notificationCenter.notifySubDeviceMessage(event);
    }

    /**
     * Maps the level's ordinal for the server: ordinal 1 gives 1, ordinal 2 gives 9, any other
     * gives 0, so a constant at ordinal 2 sends level 9. The local Logger level changes even when
     * the SDK is not started and no packet is built.
     */
    protected CommandRecord fireSetLogLevel(uSDKLogLevelConst logLevel, boolean enable) {
        int level = 0;
        CommandRecord packet = null;
        switch (logLevel.ordinal()) {
            case 1:
                level = 1;
                break;
            case 2:
                level = 9;
                break;
            default:
                break;
        }

        LogConfig logConfig = new LogConfig();
        Logger.setLevel(logLevel, enable);
        logConfig.setLevel(level);
        if (enable) {

            // With logging enabled the server is told to write uHomeSDK/uSDKServer.log under
            // external storage, the folder being created if missing; when disabled an empty path
            // is sent.
            String rootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File filePath = new File(rootPath, "uHomeSDK");
            if (!filePath.exists()) {
                filePath.mkdir();
            }

            logConfig.setPath(filePath.getAbsolutePath() + "/uSDKServer.log");
        } else {
            logConfig.setPath("");
        }

        Event event = new Event(logConfig);
        event.setCode(9);
        packet = fireEvent(event);
        transport.sendPacket(packet);
        return packet;
    }

    private void reportServerException(Event event) {
        notificationCenter.notifyServerException(event);
    }

    /**
     * isAlarm selects the alarm path, in which the attributes are read as alarms. Otherwise they
     * are diffed. hasSubDevices routes the update to each listed sub-device instead of the main
     * device.
     */
    void handleDeviceStatus(Event event) {
        Logger.info("handleDeviceStatus begin");
        DeviceGroup deviceGroup = (DeviceGroup) event.getSource();
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDeviceByMac(deviceGroup.getMac());
        // Unknown device or no attributes: nothing is reported.
        if (device == null || deviceGroup == null || deviceGroup.getAttributes() == null || deviceGroup.getAttributes().size() == 0) {
            Logger.warn("push dev status(could be alarm) fail,because device is " + device + ", or status is empty!");
            return;
        }

        ArrayList attributes = deviceGroup.getAttributes();
        // Alarm path: for each listed sub-device it finds or creates the ComplexDevice, merges it
        // into the manager, marks it ready, applies the alarms, and announces status, alarms and a
        // list change.
        if (deviceGroup.isAlarm()) {
            if (deviceGroup.hasSubDevices()) {
                if (deviceGroup.getSubDevices() != null && deviceGroup.getSubDevices().length > 0) {
                    SubDeviceInfo[] infos = deviceGroup.getSubDevices();
                    ComplexDevice complexDevice;
                    for (SubDeviceInfo deviceInfo : infos) {
                        complexDevice = uSDKDeviceManager.getSingleInstance().getComplexDevice(deviceGroup.getMac(), deviceInfo.deviceId);
                        ArrayList dList = new ArrayList();
                        if (complexDevice == null) {
                            Logger.info("child deviceList is not has this id = " + deviceInfo.deviceId + " device, so create it!");
                            complexDevice = new ComplexDevice(deviceInfo, device);
                        }
                        dList.add(complexDevice);
                        uSDKDeviceManager.getSingleInstance().compareComplexDevList(deviceGroup.getMac(), dList);
                        uSDKDeviceManager.getSingleInstance().changeComplexDeviceStatus(deviceGroup.getMac(), deviceInfo.deviceId, uSDKDeviceStatusConst.STATUS_READY);
                        notifySubDeviceStatus(complexDevice, 2, uSDKDeviceStatusConst.STATUS_READY);
                        // Every sub-device takes its alarm list from the same attribute list of
                        // the group.
                        complexDevice.setAlarmListFromAttrList(attributes);
                        notifySubDeviceAlarms(complexDevice, 2, complexDevice.getAlarmList());

                        dList = new ArrayList();
                        // Re-reads the manager's entry for this id after compareComplexDevList
                        // instead of reusing complexDevice for the list-change notice.
                        dList.add(uSDKDeviceManager.getSingleInstance().getComplexDevice(deviceGroup.getMac(), deviceInfo.deviceId));
                        HashMap map = new HashMap();
                        map.put(deviceGroup.getMac(), dList);
                        notifySubDevListChange(map);

                    }
                }
            } else {
                device.setAlarmListFromAttrList(attributes);
                notifyDeviceAlarms(device.getDeviceMac(), device.getAlarmList());
            }
        } else {
            // Non-alarm path: the same find-or-create, merge and ready steps per sub-device, after
            // which only changed attributes are announced.
            if (deviceGroup.hasSubDevices()) {
                if (deviceGroup.getSubDevices() != null && deviceGroup.getSubDevices().length > 0) {
                    SubDeviceInfo[] infos = deviceGroup.getSubDevices();
                    ComplexDevice complexDevice;
                    for (SubDeviceInfo deviceInfo : infos) {
                        complexDevice = uSDKDeviceManager.getSingleInstance().getComplexDevice(deviceGroup.getMac(), deviceInfo.deviceId);
                        ArrayList dList = new ArrayList();
                        if (complexDevice == null) {
                            Logger.info("child deviceList is not has this id = " + deviceInfo.deviceId + " device, so create it!");
                            complexDevice = new ComplexDevice(deviceInfo, device);
                        }
                        dList.add(complexDevice);
                        uSDKDeviceManager.getSingleInstance().compareComplexDevList(deviceGroup.getMac(), dList);
                        uSDKDeviceManager.getSingleInstance().changeComplexDeviceStatus(deviceGroup.getMac(), deviceInfo.deviceId, uSDKDeviceStatusConst.STATUS_READY);
                        notifySubDeviceStatus(complexDevice, 2, uSDKDeviceStatusConst.STATUS_READY);

                        dList = new ArrayList();
                        dList.add(uSDKDeviceManager.getSingleInstance().getComplexDevice(deviceGroup.getMac(), deviceInfo.deviceId));
                        HashMap map = new HashMap();
                        map.put(deviceGroup.getMac(), dList);
                        notifySubDevListChange(map);

                        HashMap hashMap = new HashMap();
                        // compareAttrMap fills hashMap, and its return value decides whether
                        // anything is announced.
                        if (complexDevice.compareAttrMap(attributes, hashMap)) {
                            notifySubDeviceAttrs(hashMap, complexDevice);
                        }
                    }
                }
            } else {
                HashMap hashMap = new HashMap();
                HashMap dataMap = new HashMap();
                if (device.compareAttrMap(attributes, hashMap)) {
                    // Wraps the changes in a map keyed by the device MAC, e.g. {mac -> {changed
                    // attributes}}.
                    dataMap.put(device.getDeviceMac(), hashMap);
                    notifyDeviceAttrs(dataMap);
                }
            }
        }
    }

    /**
     * Only packages the event; each caller sends the result itself.
     */
    protected CommandRecord fireEvent(Event event) {
        CommandRecord packet = null;
        if (!started.get()) {
            Logger.warn("must start sdk before fire event!");
            return packet;
        } else {
            packet = eventCache.packageEvent(event);

            return packet;
        }
    }

    /**
     * scene and broadcast go to packageEvent; callers pass the command's sn and group flag.
     */
    protected CommandRecord fireEventWithFlags(Event event, int scene, boolean broadcast) {
        CommandRecord packet = null;
        if (!started.get()) {
            Logger.warn("must start sdk before fire event!");
            return packet;
        } else {
            packet = eventCache.packageEvent(event, scene, broadcast);

            return packet;
        }
    }

    /**
     * Push events get a PendingReply rather than a CommandRecord, and the not-started case logs at
     * info level, not warn.
     */
    protected PendingReply firePushEvent(Event event) {
        PendingReply packet = null;
        if (!started.get()) {
            Logger.info("sdk not start so send fail.");
            return packet;
        } else {
            packet = eventCache.packagePushEvent(event);

            return packet;
        }
    }

}
