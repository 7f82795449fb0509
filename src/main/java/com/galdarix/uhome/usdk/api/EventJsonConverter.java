/*
 * Translates between SDK Event objects and JSON messages whose numeric "cmd" field names the
 * operation. Outgoing requests pass through buildEvent2Json or buildPushEventJson. These switch on
 * the event type and hand off to a protected builder that writes the cmd and fields taken from the
 * event source. Incoming text passes through parseJson2Event, which reads "cmd" and dispatches to
 * a private parser. Ack parsers copy "sn" onto the Event. Push parsers (cmd 2xx) flag the Event as
 * a notification. Several parsers and builders also change shared state as a side effect: they
 * read or update devices in the uSDKDeviceManager singleton, look up the sent command in
 * PacketManager by sn, or report attributes and alarms through SdkController.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.usdk.event.Event;
import com.galdarix.uhome.usdk.model.BindSessionInfo;
import com.galdarix.uhome.usdk.model.ConnectionInfo;
import com.galdarix.uhome.usdk.model.DevCmdInfo;
import com.galdarix.uhome.usdk.model.DeviceGroup;
import com.galdarix.uhome.usdk.model.DeviceSetting;
import com.galdarix.uhome.usdk.model.ErrorCodeMapper;
import com.galdarix.uhome.usdk.model.LogConfig;
import com.galdarix.uhome.usdk.model.RemoteLoginInfo;
import com.galdarix.uhome.usdk.model.SubDeviceInfo;
import com.galdarix.uhome.usdk.model.SmartLinkInfo;
import com.galdarix.uhome.usdk.model2.StatusEnvelope;
import com.galdarix.uhome.usdk.support.PacketManager;
import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.usdk.support.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields; all state it reads or changes lives in the singletons its methods call.
 */
public class EventJsonConverter{

    /**
     * Covers the five event types 67, 4, 48, 65 and 41; any other type logs a warning and returns
     * null. A builder that hits a JSONException also returns null, so callers cannot tell the two
     * null cases apart. Example: a type 4 event whose source is a session string becomes
     * {"cmd":125,"session":<source>}.
     */
    public JSONObject buildPushEventJson(Event event) {
        JSONObject json = null;

        switch (event.getType()) {
            case 67:
                json = buildRemoteLogoutJson(event);
                break;
            case 4:
            	json = buildRemoteLogoutSessionJson(event);
                break;

            case 48:
                json = buildNetTypeChangeJson(event);
                break;
            case 65:
                json = buildSystemEventJson(event);
                break;
            case 41:
            	json = buildSystemEventDataJson(event);
                break;
            default:
                Logger.warn("buildPushEventJson can't build any json,the event is " + event);
                break;
        }
        return json;
    }

    /**
     * Maps the thirteen request event types listed below to their builders. Unknown types give
     * null, and so does a builder whose JSONException is caught. Exceptions other than
     * JSONException, such as a failed cast of the event source, are not caught here or in the
     * builders.
     */
    public JSONObject buildEvent2Json(Event event) {
        JSONObject json;
        switch (event.getType()) {
            case 1:
                json = buildStartSDKJson(event);
                break;
            case 16:
                json = buildSmartConfigJson(event);
                break;
            case 5:
                json = buildSubscribeDevJson(event);
                break;
            case 6:
                json = buildUnsubscribeDevJson(event);
                break;
            case 8:
                json = buildGetDevConfigInfoJson(event);
                break;
            case 7:
                json = buildSetDevConfigInfoJson(event);
                break;
            case 9:
                json = buildSetLogLevelJson(event);
                break;
            case 18:
                json = buildIRCmdJson(event);
                break;
            case 17:
                json = buildCheckDevJson(event);
                break;
            case 2:
                json = buildSendCmdJson(event);
                break;
            case 3:
                json = buildRemoteLoginJson(event);
                break;
            case 70:
                json = buildFetchDevDescJson(event);
                break;
            case 19:
                json = buildSmartLinkInfoJson(event);
                break;
            default:
                Logger.warn("buildEvent2Json  method can't find event type :" + event);
                json = null;
                break;
        }
        return json;
    }

    /**
     * Returns null in several cases: for blank input, for text that fails to parse (after logging
     * the stack trace), for an unknown or missing cmd, for cmd 115 and 212, and whenever the
     * chosen parser itself returns null. Only a JSONException thrown while parsing or inside a
     * parser is caught.
     */
    public Event parseJson2Event(String jsonString) {
        Event event = null;
        if (Utils.isBlank(jsonString)) {
            Logger.warn("parseJson2Event json is empty,the jsonString is " + jsonString);
        } else {
            Logger.info("parseJson2Event begin!");
            try {
                JSONObject json = new JSONObject(jsonString);
                // optInt yields 0 when "cmd" is absent or not numeric, and 0 matches no case, so
                // such input ends in the default branch with a warning.
                int event_cmd = json.optInt("cmd");
                Logger.info("parseJson2Event cmd is " + event_cmd);

                switch (event_cmd) {
                    case 102:
                        event = parseExeCmdAckJson(json);
                        break;
                    case 107:
                        event = parseVersionAckJson(json);
                        break;
                    case 111:
                        event = parseGetDevConfigAckJson(json);
                        break;
                    case 113:
                        event = parseErrnoOnlyAckJson(json);
                        break;
                    case 115:
                        // The ack for cmd 115 is dropped on purpose: only a debug line is logged
                        // and no Event is built.
                        Logger.debug("抛弃日志的ack");
                        break;
                    case 117:
                        event = parseTransparentMessageJson(json);
                        break;
                    case 119:
                        event = parseSetDevConfigAckJson(json);
                        break;
                    case 121:
                        event = parseDevStatusAckJson(json);
                        break;
                    case 124:
                        event = parseErrnoAckJson(json);
                        break;
                    case 128:
                        event = parseSmartLinkInfoAckJson(json);
                        break;
                    case 130:
                        event = parseStringAckJson(json);
                        break;
                    case 201:
                        event = parsePushDevStatusJson(json);
                        break;
                    case 202:
                        event = parseBusinessMessageJson(json);
                        break;
                    case 203:
                        event = parseInfraredDataJson(json);
                        break;
                    case 204:
                        event = parsePushDevListJson(json);
                        break;
                    case 206:
                        event = parsePushConnectStatusJson(json);
                        break;
                    case 208:
                        event = parseBigDataJson(json);
                        break;
                    case 209:
                        event = parseBindSessionJson(json);
                        break;
                    case 210:
                        event = parseSessionEventJson(json);
                        break;
                    case 212:
                        Logger.debug("receive remote cache,cotent is " + jsonString);
                        // The raw input string, not the parsed JSONObject, is handed to
                        // SdkController; no Event is built, so the caller receives null.
                        SdkController.getInstance().setPendingServerName(jsonString);
                        break;
                    case 213:
                        event = parsePushSubDevOnlineJson(json);
                        break;
                    default:
                        Logger.warn("parseJson2Event method can't parse2event the json is " + jsonString);
                        break;
                }
            } catch (JSONException e) {
                Logger.error("parseJson2Event catch exception:" + Utils.stackTraceToString(e));
            }
        }
        return event;
    }

    /**
     * Looks up the sub-device by gateway "mac" plus "sub_device_id". If none is found, the push is
     * ignored with a warning and null is returned. Otherwise the device is set to STATUS_OFFLINE,
     * whatever the push carries, and a type 73 notification wraps that state.
     */
    private Event parsePushSubDevOnlineJson(JSONObject json) {
        Event event = null;
        String gatewayMac = json.optString("mac");
        String subDeviceId = json.optString("sub_device_id");

        ComplexDevice subDevice = uSDKDeviceManager.getSingleInstance().getComplexDevice(gatewayMac, subDeviceId);
        if (subDevice == null) {
            Logger.warn("parsePushSubDevOnlineChangeJson find error,the subDevice(id=" + subDeviceId + ",mac=" + gatewayMac+")is null,so give up this work.");
        } else {

            // The manager's stored status is changed before the envelope is built, so both carry
            // STATUS_OFFLINE.
            uSDKDeviceManager.getSingleInstance().changeComplexDeviceStatus(gatewayMac, subDeviceId, uSDKDeviceStatusConst.STATUS_OFFLINE);

            StatusEnvelope envelope = new StatusEnvelope(subDevice, 2, uSDKDeviceStatusConst.STATUS_OFFLINE);

            event = new Event(envelope);
            event.setNotify(true);
            event.setType(73);

        }

        return event;
    }

    /**
     * On success the Event source is the whole ack re-serialized as a JSON string. On any nonzero
     * errno it is an empty string, so the error code itself is not passed on. Both cases use type
     * 71 and the ack's sn.
     */
    private Event parseStringAckJson(JSONObject json) {
        Event event = null;
        int errno = json.optInt("errno");
        if (errno == 0) {
            event = new Event(json.toString());
        } else {
            event = new Event("");
        }

        event.setSn(json.optInt("sn"));
        event.setType(71);
        return event;
    }

    /**
     * Carries only the mapped error constant. A missing "errno" reads as 0 and is mapped like a
     * success.
     */
    private Event parseErrnoAckJson(JSONObject json) {
        int errno = json.optInt("errno");
        Event event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(json.optInt("sn"));
        event.setType(38);
        return event;
    }

    /**
     * Stores the "data" text as a checking-result transparent message on the device with this mac.
     * If the mac is unknown, the message is discarded. The returned type 34 Event carries only the
     * mapped errno, never the message, so the content reaches callers only through the device
     * object.
     */
    private Event parseTransparentMessageJson(JSONObject json) {
        String mac = json.optString("mac");
        int errno = json.optInt("errno");
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac);
        uSDKTransparentMessage message = new uSDKTransparentMessage();
        message.setType(uSDKMessageTypeConst.MESSAGE_CHECKING_RESULT);
        message.setContent(json.optString("data"));
        if (device != null) {
            device.setTransparentMessage(message);
        }
        Event event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(json.optInt("sn"));
        event.setType(34);
        return event;
    }

    /**
     * Only a successful ack with a "status" array produces a notification. The attributes are
     * reported under the udpSeq (scene) of the command record for this sn. The type 34 event is
     * returned in every case.
     */
    private Event parseDevStatusAckJson(JSONObject json) {

        json.optString("mac");
        int sn = json.optInt("sn");
        int errno = json.optInt("errno");

        if (errno == 0) {
            if (json.has("status")) {

                // The same key is read through optJSONArray, so a "status" value that is not an
                // array yields null here.
                JSONArray dataArray = json.optJSONArray("status");

                int dataLength = dataArray.length();

                // Keyed by attribute name, so if "status" repeats a name the later entry
                // overwrites the earlier one.
                Map<String,uSDKDeviceAttribute> attrMap = new HashMap<String,uSDKDeviceAttribute>();

                if (dataArray != null && dataLength > 0) {
                    for (int i = 0; i < dataLength; i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        uSDKDeviceAttribute deviceAttribute = new uSDKDeviceAttribute(obj.optString("name"), obj.optString("value"));
                        attrMap.put(deviceAttribute.getAttrname(),deviceAttribute);
                    }
                }
                // The sn is matched against the command that was sent. Without that record the
                // parsed attributes are never reported, because the scene to key them under is
                // unknown.
                CommandRecord commandRecord = PacketManager.getInstance().get(sn);
                if (commandRecord != null) {

                    Map deviceAttrMap = new HashMap<String,Map<String,uSDKDeviceAttribute>>();

                    // The outer map always has one entry: the record's scene mapped to every
                    // attribute from this ack.
                    deviceAttrMap.put(commandRecord.getScene(),attrMap);
                    SdkController.getInstance().notifyDeviceAttrMap(deviceAttrMap);

                }
            }
        }

        Event event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(sn);
        event.setType(34);
        return event;
    }

    /**
     * bind_type 0 gives type 68 and 1 gives type 66. Any other value leaves the type untouched by
     * this method while still returning a notify Event with the mac and session.
     */
    private Event parseBindSessionJson(JSONObject json) {
        Event event = null;
        String session = json.optString("session");
        int bind_type = json.optInt("bind_type");
        BindSessionInfo info = new BindSessionInfo(json.optString("mac"), session);
        event = new Event(info);
        event.setNotify(true);
        switch (bind_type) {
            case 0:
                event.setType(68);
                break;
            case 1:
                event.setType(66);
                break;
            default:
                break;
        }
        return event;
    }

    private Event parseBusinessMessageJson(JSONObject json) {
        Event event = null;
        // Unlike the transparent messages below, this content is stored as bytes decoded from the
        // hex text in "data" by Utils.hexToBytes.
        uSDKBusinessMessage message = new uSDKBusinessMessage();
        message.setDeviceMac(json.optString("mac"));
        message.setMessageContent(Utils.hexToBytes(json.optString("data")));
        // Only for logging: the decoded bytes are turned into a String with the platform default
        // charset.
        Logger.debug("bussiness msg content is " + new String(message.getMessageContent()));
        event = new Event(message);
        event.setNotify(true);
        event.setType(50);
        return event;
    }

    /**
     * Shares buildTransparentEvent with parseBigDataJson; only the message type and the event type
     * (51 here) differ.
     */
    private Event parseInfraredDataJson(JSONObject json) {
        Event event = buildTransparentEvent(json, uSDKMessageTypeConst.MESSAGE_INFRARED_DATA);
        event.setType(51);
        return event;
    }

    /**
     * Same path as infrared data, but with MESSAGE_BIGDATA and event type 52.
     */
    private Event parseBigDataJson(JSONObject json) {
        Event event = buildTransparentEvent(json, uSDKMessageTypeConst.MESSAGE_BIGDATA);
        event.setType(52);
        return event;
    }

    /**
     * Fills a transparent message with "mac" and the raw "data" text and returns it as a notify
     * Event. The caller must set the event type, because this helper does not.
     */
    private Event buildTransparentEvent(JSONObject json, uSDKMessageTypeConst type) {
        uSDKTransparentMessage message = new uSDKTransparentMessage();
        message.setMac(json.optString("mac"));
        message.setContent(json.optString("data"));
        message.setType(type);
        Event event = new Event(message);
        event.setNotify(true);
        return event;
    }

    /**
     * Packs a status push into a DeviceGroup.
     */
    private Event parsePushDevStatusJson(JSONObject json) {
        String mac = json.optString("mac");
        // optBoolean gives false when "isalarm" is missing or not a boolean, so a push without the
        // key counts as a non-alarm update.
        boolean alarm = json.optBoolean("isalarm");
        DeviceGroup group = new DeviceGroup();
        group.setAlarm(alarm);
        group.setMac(mac);


        if (json.has("sub_device_ids")) {
            JSONArray childArray = json.optJSONArray("sub_device_ids");
            // This marks only that the key is present, so it is true even when the array is
            // empty.
            group.setHasSubDevices(true);

            Logger.info("parsePushDevStatusJson: receivce subDevice status. child size is "+childArray.length());
            // Sub-devices are set only for a non-empty array; otherwise they keep whatever
            // DeviceGroup starts with.
            if(childArray.length() > 0){
                SubDeviceInfo[] infoList = new SubDeviceInfo[childArray.length()];

                for(int i = 0;i<childArray.length();i++){
                    JSONObject obj = childArray.optJSONObject(i);
                    SubDeviceInfo subDeviceInfo = new SubDeviceInfo();
                    subDeviceInfo.deviceId = obj.optString("sub_device_id");
                    // A missing "sub_device_type" reads as 0.
                    subDeviceInfo.kind = obj.optInt("sub_device_type");
                    infoList[i]=subDeviceInfo;
                }
                group.setSubDevices(infoList);
            }
        }

        ArrayList<uSDKDeviceAttribute> attributeArrayList = null;
        if (json.has("status")) {
            JSONArray pktArray = json.optJSONArray("status");
            if(pktArray.length() > 0){
                attributeArrayList = new ArrayList<uSDKDeviceAttribute>();

                for(int i = 0;i<pktArray.length();i++){
                    JSONObject obj = pktArray.optJSONObject(i);
                    // Attributes are kept as an ordered list, so duplicate names survive here,
                    // unlike the name-keyed maps built by the ack parsers.
                    uSDKDeviceAttribute deviceAttribute = new uSDKDeviceAttribute(obj.optString("name"), obj.optString("value"));
                    attributeArrayList.add(deviceAttribute);
                }
            }
        } else {
            Logger.warn("parsePushDevStatusJson: the json not has status!");
        }
        // Attributes are null, not an empty list, when "status" is missing or empty.
        group.setAttributes(attributeArrayList);

        Event event = new Event(group);
        event.setNotify(true);
        event.setType(49);
        return event;
    }

    /**
     * Builds new uSDKDevice objects from the push instead of updating the ones held by
     * uSDKDeviceManager. A missing or empty "devices" array still yields a type 39 notify Event,
     * carrying an empty list rather than null.
     */
    private Event parsePushDevListJson(JSONObject json) {
        Event event = null;
        List<uSDKDevice> deviceList = new ArrayList();

        if (json.has("devices")) {
            JSONArray jsonArray = json.optJSONArray("devices");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    uSDKDevice device = new uSDKDevice();
                    device.setIp(obj.optString("ip"));
                    device.setDeviceMac(obj.optString("mac"));
                    int status = obj.optInt("connect_status");
                    int netType = obj.optInt("local_or_remote");
                    // "local_or_remote" 1 means NET_LOCAL and 2 means NET_REMOTE. Any other value,
                    // including a missing key read as 0, leaves the net type the new device starts
                    // with.
                    if (1 == netType) {
                        device.setNetType(uSDKDeviceNetTypeConst.NET_LOCAL);
                    } else if (2 == netType) {
                        device.setNetType(uSDKDeviceNetTypeConst.NET_REMOTE);
                    }
                    device.setType(uSDKDeviceTypeConst.getInstance(obj.optInt("type")));
                    // Both type and status go through getInstance lookups from the raw integers,
                    // for example "connect_status" into uSDKDeviceStatusConst.
                    device.setStatus(uSDKDeviceStatusConst.getInstance(status));

                    device.setTypeIdentifier(obj.optString("typeid"));

                    device.setRoomname(obj.optString("room_name"));
                    device.setEProtocolVer(obj.optString("eProtocolVer"));
                    device.setSmartLinkDevfileVersion(obj.optString("smartlink_device_file_version"));
                    device.setSmartLinkHardwareVersion(obj.optString("smartlink_hard_version"));
                    device.setSmartLinkPlatform(obj.optString("smartlink_platform"));
                    device.setSmartLinkSoftwareVersion(obj.optString("smartlink_soft_version"));

                    deviceList.add(device);
                }
            }
        } else {
            Logger.warn("parsePushDevListJson: the json don't has device!");
        }
        event = new Event(deviceList);
        event.setNotify(true);
        event.setType(39);
        return event;
    }

    /**
     * Produces a single-entry map from mac to the mapped connection status, with type 40. If the
     * manager knows the mac, the stored device's status is updated first. An unknown mac still
     * produces the notification.
     */
    private Event parsePushConnectStatusJson(JSONObject json) {
        Event event = null;
        String mac = json.optString("mac");
        int status = json.optInt("connect_status");
        Map statusMap = new HashMap<String, uSDKDeviceStatusConst>();
        statusMap.put(mac, uSDKDeviceStatusConst.getInstance(status));
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac);
        if (device != null) {
            device.setStatus(uSDKDeviceStatusConst.getInstance(status));
        }
        event = new Event(statusMap);
        event.setNotify(true);
        event.setType(40);
        return event;
    }

    /**
     * Only the session string becomes the source of the type 53 notification.
     */
    private Event parseSessionEventJson(JSONObject json) {
        Event event = null;
        String session = json.optString("session");
        json.optInt("session_event");
        event = new Event(session);
        event.setNotify(true);
        event.setType(53);
        return event;
    }

    /**
     * Used for cmd 113 acks: type 36 with the mapped errno and the ack's sn.
     */
    private Event parseErrnoOnlyAckJson(JSONObject json) {
        Event event;
        int sn = json.optInt("sn");
        int errno = json.optInt("errno");
        event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(sn);
        event.setType(36);
        return event;
    }

    /**
     * Only errno and sn reach the type 55 Event; none of the configuration fields in the ack are
     * passed on.
     */
    private Event parseSetDevConfigAckJson(JSONObject json) {
        Event event;
        int sn = json.optInt("sn");
        int errno = json.optInt("errno");
        json.optString("mac");
        json.optString("ip");
        json.optString("eProtocolVer");
        json.optString("typeid");
        json.optString("ap_sid");
        json.optString("ap_password");
        json.optInt("config_seed_id");
        event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(sn);
        event.setType(55);
        return event;
    }

    /**
     * Both outcomes use type 37 with the ack's sn. A nonzero errno puts an error constant in the
     * source, while success puts a uSDKDeviceConfigInfo there, so the class of the source tells
     * the two apart.
     */
    private Event parseGetDevConfigAckJson(JSONObject json) {
        Event event;
        int sn = json.optInt("sn");
        int errno = json.optInt("errno");
        if (errno != 0) {
            event = new Event(ErrorCodeMapper.toErrorConst(errno));
            event.setSn(sn);
            event.setType(37);
        } else {

            // These nulls are replaced below by optString results, and optString returns "" for
            // missing keys. Among the values passed to the config info, only apList can end up
            // null.
            String eProtocolVer = null, typeid = null, ip = null,
                    mac = null, roomname = null;
            int devType = 0;
            List<uSDKDeviceConfigInfoAP> apList = null;

            if (json.has("ap_list")) {

                JSONArray apArray = json.optJSONArray("ap_list");
                // apList stays null when "ap_list" is missing or empty.
                if (apArray != null && apArray.length() > 0) {
                    apList = new ArrayList<uSDKDeviceConfigInfoAP>();
                    for (int i = 0; i < apArray.length(); i++) {
                        JSONObject apObj = apArray.optJSONObject(i);
                        String apSid = apObj.optString("sid");
                        int apPower = apObj.optInt("power");
                        int encryptint = apObj.optInt("encryption_type");
                        // The numeric "encryption_type" is converted through getInstance; a
                        // missing key reads as 0.
                        uSDKApEncryptionTypeConst encryptionType = uSDKApEncryptionTypeConst.getInstance(encryptint);
                        uSDKDeviceConfigInfoAP apInfo = new uSDKDeviceConfigInfoAP(apSid, apPower, encryptionType);
                        apList.add(apInfo);
                    }
                }
            } else {
                Logger.warn("parseGetDevConfigAckJson: the json not has ap_list!");
            }

            eProtocolVer = json.optString("eProtocolVer");
            typeid = json.optString("typeid");
            devType = json.optInt("type");
            mac = json.optString("mac");
            ip = json.optString("ip");
            roomname = json.optString("room_name");

            uSDKDeviceConfigInfo deviceInfo = new uSDKDeviceConfigInfo(eProtocolVer, typeid,
                    uSDKDeviceTypeConst.getInstance(devType), mac, ip, roomname, apList);

            event = new Event(deviceInfo);
            event.setSn(sn);
            event.setType(37);
        }
        return event;
    }

    /**
     * The "version" is written to uSDKManager before errno is read, so even a failed ack replaces
     * the stored server version, with "" if the key is missing. The Event gets type 32.
     */
    private Event parseVersionAckJson(JSONObject json) {
        Event event = null;

        int sn = json.optInt("sn");
        String version = json.optString("version");

        uSDKManager.getSingleInstance().setRunningServerVer(version);
        int errno = json.optInt("errno");
        event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(sn);
        event.setType(32);
        return event;
    }

    /**
     * When errno is 0 and the gateway mac is known to the manager, the ack's "status" attributes
     * take one of two paths. With "isalarm" set they become alarm lists; otherwise they are
     * compared and reported according to the command record for this sn. A nonzero errno or an
     * unknown gateway skips both paths. A type 34 Event is still returned in all cases except one:
     * a non-alarm ack whose command record is gone returns null.
     */
    private Event parseExeCmdAckJson(JSONObject json) {
        Event event;
        Logger.info("begin parse cmd ack Json");

        int sn = json.optInt("sn");
        String mac = json.optString("mac");
        // An empty id means the ack concerns the gateway device itself; each later sub-device
        // branch tests this with TextUtils.isEmpty.
        String subDeviceId = "";
        if (json.has("sub_device_id")) {
            subDeviceId = json.optString("sub_device_id");
        }
        int errno = json.optInt("errno");
        if (errno == 0) {

            List<uSDKDeviceAttribute> attributeList = new ArrayList<uSDKDeviceAttribute>();

            // The list keeps every entry for alarms and comparison. The map is keyed by name, so a
            // repeated name keeps only its last value.
            Map<String,uSDKDeviceAttribute> deviceAttrMap = new HashMap<String,uSDKDeviceAttribute>();

            boolean isAlarm = json.optBoolean("isalarm");

            if (json.has("status")) {
                JSONArray dataArray = json.optJSONArray("status");

                int dataLength = dataArray.length();

                if (dataArray != null && dataLength > 0) {
                    for (int i = 0; i < dataLength; i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        uSDKDeviceAttribute deviceAttribute = new uSDKDeviceAttribute(obj.optString("name"), obj.optString("value"));
                        attributeList.add(deviceAttribute);
                        deviceAttrMap.put(deviceAttribute.getAttrname(),deviceAttribute);
                    }
                }
            } else {
                Logger.warn("parseExeCmdAckJson: the json not has status!");
            }

            uSDKDevice deviceInstance = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac);
            // Looked up even when subDeviceId is empty, but the result is used only in branches
            // where the id is non-empty.
            ComplexDevice subDeviceInstance = uSDKDeviceManager.getSingleInstance().getComplexDevice(mac,subDeviceId);

            if (deviceInstance != null) {
                // The alarm path does not consult PacketManager, so alarm acks are reported even
                // when no command record exists for the sn.
                if (isAlarm) {
                    if (!TextUtils.isEmpty(subDeviceId)) {
                        if (subDeviceInstance == null) {
                            Logger.warn("parseExeCmdAckJson: the subDevice is null, so give up notify alarm msg");
                        } else {
                            subDeviceInstance.setAlarmListFromAttrList(attributeList);

                            SdkController.getInstance().notifySubDeviceAlarms(subDeviceInstance, 2, subDeviceInstance.getAlarmList());
                        }
                    } else {
                        deviceInstance.setAlarmListFromAttrList(attributeList);
                        SdkController.getInstance().notifyDeviceAlarms(mac, deviceInstance.getAlarmList());
                    }
                } else {
                    Map changedMap = new HashMap<String,uSDKDeviceAttribute>();
                    boolean changed = false;
                    // The record is fetched before comparing, but it is checked for null only
                    // after compareAttrMap has run.
                    CommandRecord commandRecord = PacketManager.getInstance().get(sn);

                    // for a sub-device the comparison result is not used; an unknown sub-device
                    // has nothing to compare
                    if (!TextUtils.isEmpty(subDeviceId)) {
                        if (subDeviceInstance != null) {
                            subDeviceInstance.compareAttrMap(attributeList, changedMap);
                        }
                    } else {
                        changed = deviceInstance.compareAttrMap(attributeList, changedMap);
                    }
                    // Returning null here discards the ack Event as well, so parseJson2Event gives
                    // its caller nothing for this sn.
                    if (commandRecord == null) {
                        Logger.warn("parseExeCmdAckJson: the source cmd packet is not find,so give up this ack!");
                        return null;
                    } else if (commandRecord.isChangeNotify()) {
                        if (changed) {
                            Map notifyMap = new HashMap<String,Map<String,uSDKDeviceAttribute>>();
                            Logger.debug("changedlist------>" + changedMap.size());
                            notifyMap.put(deviceInstance.getDeviceMac(),changedMap);
                            SdkController.getInstance().notifyDeviceAttrs(notifyMap);
                        }
                    } else if(!commandRecord.isNotifyDisabled()) {
                        if (!TextUtils.isEmpty(subDeviceId)) {
                            Map notifyMap = new HashMap<String,Map<String,uSDKDeviceAttribute>>();

                            notifyMap.put(commandRecord.getScene(),deviceAttrMap);

                            SdkController.getInstance().notifySubDeviceAttrs((HashMap) notifyMap, subDeviceInstance);
                        } else {
                            Map notifyMap = new HashMap<String,Map<String,uSDKDeviceAttribute>>();

                            notifyMap.put(commandRecord.getScene(),deviceAttrMap);

                            SdkController.getInstance().notifyDeviceAttrMap(notifyMap);
                        }
                    }
                }
            }
        }
        event = new Event(ErrorCodeMapper.toErrorConst(errno));
        event.setSn(sn);
        event.setType(34);
        Logger.info("begin parse cmd ack Json done, the event is " + event);
        return event;
    }


    /**
     * Builds cmd 101 from a DevCmdInfo source, one "operators" entry per attribute, in list order.
     */
    protected JSONObject buildSendCmdJson(Event event) {
        DevCmdInfo cmdInfo = (DevCmdInfo) event.getSource();
        List<uSDKDeviceAttribute> cmdList = cmdInfo.getCmdList();
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 101);
            json.put("mac", cmdInfo.getMac());
            json.put("sub_device_id",cmdInfo.getSubDeviceId());

            if(cmdInfo.isGroupCmd()){
                json.put("isGrpOpt",true);
                // The group name must be a decimal integer string; for example "3" is sent as 3.
                // Otherwise Integer.valueOf throws NumberFormatException, which the JSONException
                // catch does not handle.
                json.put("GrpName",Integer.valueOf(cmdInfo.getGroupName()).intValue());
            }
            else{
                // Non-group commands always send GrpName -1 with isGrpOpt false.
                json.put("GrpName",-1);
                json.put("isGrpOpt",false);
            }

            // "attrnum" is taken from the same list that fills "operators", so the two always
            // agree.
            json.put("attrnum", cmdList.size());
            JSONArray arrayList = new JSONArray();
            for (uSDKDeviceAttribute attribute : cmdList) {
                JSONObject obj = new JSONObject();
                obj.put("name", attribute.getAttrname());
                obj.put("value", attribute.getAttrvalue());
                arrayList.put(obj);
            }
            json.put("operators", arrayList);
        } catch (JSONException e) {
            Logger.error("buildSendCmdJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * The event is ignored; the message consists of cmd 122 alone.
     */
    protected JSONObject buildSystemEventJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 122);
        } catch (JSONException e) {
            Logger.error("buildSystemEventJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }
    /**
     * Sends cmd 207, using the event source as the "system_event" value as it stands.
     */
    protected JSONObject buildSystemEventDataJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 207);
            json.put("system_event", event.getSource());
        } catch (JSONException e) {
            Logger.error("buildSystemEventJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }
    /**
     * The event is ignored; the message consists of cmd 126 alone.
     */
    protected JSONObject buildRemoteLogoutJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 126);
        } catch (JSONException e) {
            Logger.error("buildRemoteLogoutJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 125, using the event source as the session value.
     */
    protected JSONObject buildRemoteLogoutSessionJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 125);
            json.put("session", event.getSource());
        } catch (JSONException e) {
            Logger.error("buildRemoteLogoutJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * A null RemoteLoginInfo gives a message with only cmd 123. Otherwise "num" is the length of
     * the built "devices" array, so it is 0 when the device list is null or empty.
     */
    protected JSONObject buildRemoteLoginJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 123);
            RemoteLoginInfo info = (RemoteLoginInfo) event.getSource();
            if (info != null) {
                json.put("session", info.session);
                json.put("domain", info.domain);
                json.put("port", info.port);
                JSONArray array = new JSONArray();
                if (info.devices != null && info.devices.size() > 0) {
                    Iterator<uSDKDevice> iter = info.devices.iterator();
                    while (iter.hasNext()) {
                        uSDKDevice dev = iter.next();
                        JSONObject obj = new JSONObject();
                        obj.put("mac", dev.getDeviceMac());
                        obj.put("typeid", dev.getTypeIdentifier());

                        // The online flag is derived from the device's status constant instead of
                        // being sent as the raw status.
                        boolean isOnline = uSDKDeviceStatusConst.isOnline(dev.getStatus());
                        obj.put("online", isOnline);

                        obj.put("version", dev.getSmartLinkSoftwareVersion());
                        obj.put("platform", dev.getSmartLinkPlatform());

                        array.put(obj);
                    }
                }
                json.put("num", array.length());
                json.put("devices", array);
            }
        } catch (JSONException e) {
            Logger.error("buildRemoteLoginJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 120. "datalen" is the length() of the data value, measured on that value before it
     * is sent. A null source leaves only the cmd.
     */
    protected JSONObject buildIRCmdJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 120);
            DevCmdInfo irCmdInfo = (DevCmdInfo) event.getSource();
            if (irCmdInfo != null) {
                json.put("mac", irCmdInfo.getMac());
                json.put("datalen", irCmdInfo.getData().length());
                json.put("data", irCmdInfo.getData());
            }
        } catch (JSONException e) {
            Logger.error("buildIRCmdJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 116 plus the mac when a DevCmdInfo source is present.
     */
    protected JSONObject buildCheckDevJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            DevCmdInfo cmdInfo = (DevCmdInfo) event.getSource();
            json.put("cmd", 116);
            if (cmdInfo != null) {
                json.put("mac", cmdInfo.getMac());
            }
        } catch (JSONException e) {
            Logger.error("buildCheckDevJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 129, using the event source as the "typeid" value.
     */
    protected JSONObject buildFetchDevDescJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("typeid", event.getSource());
            json.put("cmd", 129);
        } catch (JSONException e) {
            Logger.error("buildFetchDevDescJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * The source is cast to DeviceSetting; a different source type throws ClassCastException,
     * which is not caught here.
     */
    protected JSONObject buildNetTypeChangeJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 205);
            DeviceSetting info = (DeviceSetting) event.getSource();
            json.put("net_type", info.netType);
            json.put("ap_sid", info.apSid);
        } catch (JSONException e) {
            Logger.error("buildNetTypeChangeJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * The event is ignored; the message consists of cmd 110 alone.
     */
    protected JSONObject buildGetDevConfigInfoJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 110);
        } catch (JSONException e) {
            Logger.error("buildGetDevConfigInfoJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 112. Device fields are added only when the source is a uSDKDeviceConfigInfo; any
     * other source yields a message holding just the cmd.
     */
    protected JSONObject buildSetDevConfigInfoJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 112);
            if (event.getSource() instanceof uSDKDeviceConfigInfo) {
                uSDKDeviceConfigInfo info = (uSDKDeviceConfigInfo) event.getSource();
                json.put("typeid", info.getTypeIdentifier());
                // ordinal() depends on the enum's declaration order, so reordering
                // uSDKDeviceDHCPTypeConst changes the value sent on the wire.
                json.put("use_dhcp", uSDKDeviceDHCPTypeConst.DHCP_USED.ordinal());

                // The static addressing fields are always sent empty, alongside the DHCP flag set
                // above.
                json.put("ip", "");
                json.put("mask", "");
                json.put("gw", "");
                json.put("dns", "");
                json.put("room_name", info.getRoomname());

                json.put("password", "");
                json.put("ap_sid", info.getApSid());
                json.put("ap_password", info.getApPassword());


                //domain support
                json.put("main_domain",info.getMainGatewayDomain());
                json.put("main_domain_port",info.getMainGatewayPort());
                json.put("assistant_domain",info.getAccessGatewayDomain());
                json.put("assistant_domain_port", info.getAccessGatewayPort());
            }
        } catch (JSONException e) {
            Logger.error("buildSetDevConfigInfoJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }


    /**
     * Sends cmd 114 with the level and file path from a LogConfig source. The file size limit is
     * fixed at 1024 * 1024 = 1048576.
     */
    protected JSONObject buildSetLogLevelJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 114);
            LogConfig cfg = (LogConfig) event.getSource();
            json.put("level", cfg.getLevel());
            json.put("file_max_size", 1024 * 1024);
            json.put("file_path", cfg.getFilePath());
        } catch (JSONException e) {
            Logger.error("buildSetLogLevelJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    //开始构建json数据
    protected JSONObject buildStartSDKJson(Event event) {
        // Returns the message from inside the try. The trailing null is reached only after a
        // logged JSONException, which matches the null-on-failure result of the other builders.
        JSONObject json = new JSONObject();
        try {
            ConnectionInfo connectionInfo = (ConnectionInfo) event.getSource();
            json.put("config_file_dir", "");
            // A net type of 0 or below falls back to net_type 3.
            if (connectionInfo.netType > 0) {
                json.put("net_type", connectionInfo.netType);
            } else {
                json.put("net_type", 3);
            }
            json.put("ap_sid", connectionInfo.apSid);
            json.put("client_mac", connectionInfo.clientMac);
            json.put("client_model", connectionInfo.clientModel);
            json.put("client_platform", connectionInfo.clientPlatform);
            json.put("client_sdk_version", "");
            json.put("cmd", 106);
            return json;
        } catch (JSONException e) {
            Logger.error("buildStartSDKJson catch excetion:" + Utils.stackTraceToString(e));
        }
        return null;
    }

    /**
     * Sends cmd 118. Access point credentials and the wait flag, sent as "is_answer", are added
     * only for a uSDKDeviceConfigInfo source.
     */
    protected JSONObject buildSmartConfigJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 118);
            if (event.getSource() instanceof uSDKDeviceConfigInfo) {
                uSDKDeviceConfigInfo info = (uSDKDeviceConfigInfo) event.getSource();
                json.put("ap_sid", info.getApSid());
                json.put("ap_password", info.getApPassword());
                json.put("is_answer", info.isWait());
            }

        } catch (JSONException e) {
            Logger.error("buildSmartConfigJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 103 and, while building, marks every known device in the list as subscribed. The
     * flags are therefore set once the JSON is built, whether or not it is sent. Macs the manager
     * does not know are still listed in "macs".
     */
    protected JSONObject buildSubscribeDevJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 103);

            List<String> devList = (List<String>) event.getSource();

            JSONArray jsonArray = new JSONArray();

            if (devList != null && devList.size() > 0) {
                Iterator<String> iter = devList.iterator();
                while (iter.hasNext()) {
                    JSONObject obj = new JSONObject();
                    String mac = iter.next();
                    obj.put("mac", mac);
                    jsonArray.put(obj);

                    //set the subscribe
                    uSDKDevice tmpDev = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac);
                    if (tmpDev != null) {
                        tmpDev.setSubscribe(true);
                    }
                }
            }
            json.put("num", devList.size());
            json.put("macs", jsonArray);
        } catch (JSONException e) {
            Logger.error("buildSubscribeDevJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Mirrors buildSubscribeDevJson with cmd 105, clearing the subscribe flag on each known device
     * while building.
     */
    protected JSONObject buildUnsubscribeDevJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 105);
            List<String> devList = (List<String>) event.getSource();

            JSONArray jsonArray = new JSONArray();

            if (devList != null && devList.size() > 0) {
                Iterator<String> iter = devList.iterator();
                while (iter.hasNext()) {
                    JSONObject obj = new JSONObject();
                    String mac = iter.next();
                    obj.put("mac", mac);
                    jsonArray.put(obj);

                    //set the un subscribe
                    uSDKDevice tmpDev = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac);
                    if (tmpDev != null) {
                        tmpDev.setSubscribe(false);
                    }
                }
            }
            json.put("num", devList.size());
            json.put("macs", jsonArray);
        } catch (JSONException e) {
            Logger.error("buildUnsubscribeDevJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * Sends cmd 127. Some keys differ from the field names: log_duration becomes
     * "log_duration_time", mode_configure "enter_configuration", mode_reset "reset" and
     * mode_restore "restore". parseSmartLinkInfoAckJson reads the same keys back.
     */
    protected JSONObject buildSmartLinkInfoJson(Event event) {
        JSONObject json = new JSONObject();
        try {
            SmartLinkInfo smartLinkInfo = (SmartLinkInfo) event.getSource();
            json.put("mac", smartLinkInfo.mac);
            json.put("log_ip", smartLinkInfo.log_ip);
            json.put("log_port", smartLinkInfo.log_port);
            json.put("log_enable", smartLinkInfo.log_enable);
            json.put("led_enable", smartLinkInfo.led_enable);

            json.put("mgip", smartLinkInfo.mgip);
            json.put("mgport", smartLinkInfo.mgport);
            json.put("agip", smartLinkInfo.agip);
            json.put("agport", smartLinkInfo.agport);

            json.put("log_duration_time", smartLinkInfo.log_duration);
            json.put("enter_configuration", smartLinkInfo.mode_configure);
            json.put("reset", smartLinkInfo.mode_reset);
            json.put("restore", smartLinkInfo.mode_restore);



            json.put("cmd", 127);
        } catch (JSONException e) {
            Logger.error("buildStartSDKJson catch excetion:" + Utils.stackTraceToString(e));
            json = null;
        }
        return json;
    }

    /**
     * The error field is always set, but the other fields are filled only when errno is 0;
     * otherwise they keep SmartLinkInfo's initial values. The Event uses type 32, the same type as
     * the version ack, so only the sn tells the two kinds of reply apart.
     */
    private Event parseSmartLinkInfoAckJson(JSONObject json) {
        Event event;
        int sn = json.optInt("sn");
        int errno = json.optInt("errno");

        SmartLinkInfo info = new SmartLinkInfo();
        info.error = ErrorCodeMapper.toErrorConst(errno);
        if(errno == 0){
            info.log_duration = json.optInt("log_duration_time");
            info.led_enable = json.optInt("led_enable");
            info.log_enable = json.optInt("log_enable");
            info.log_ip = json.optString("log_ip");
            info.log_port = json.optInt("log_port");
            info.mode_configure = json.optInt("enter_configuration");
            info.mode_reset = json.optInt("reset");
            info.mode_restore = json.optInt("restore");

            info.mgip = json.optString("mgip");
            info.mgport = json.optInt("mgport");

            info.agip = json.optString("agip");
            info.agport = json.optInt("agport");
        }

        event = new Event(info);
        event.setSn(sn);
        event.setType(32);
        return event;
    }
}
