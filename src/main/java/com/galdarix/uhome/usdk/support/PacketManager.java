/*
 * Singleton that turns events into outgoing command records and matches incoming replies to them.
 * packageEvent and packageInternalEvent convert an event to JSON, stamp it with a sequence number
 * from nextSn, and register the record in a concurrent map under that number. parsePacket decodes
 * an incoming body into an event. Notifications are returned, while replies remove their record by
 * reply sn, receive the event as its result, and wake threads waiting on that record. releaseAll
 * wakes every waiter and empties the map, and push events are built without a number or
 * registration.
 */
package com.galdarix.uhome.usdk.support;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.net.connection.packet.Packet;
import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.usdk.api.EventJsonConverter;
import com.galdarix.uhome.usdk.event.Event;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketManager {
        private EventJsonConverter converter;
        /**
         * Pending commands keyed by sn. An entry stays until a matching reply removes it in
         * parsePacket or releaseAll clears the map.
         */
        private ConcurrentHashMap<Integer, CommandRecord> packets;
        /**
         * Starts at 0, so the first sn handed out is 1.
         */
        private AtomicInteger sn = new AtomicInteger();
        /**
         * Created eagerly when the class loads. getInstance always returns this one object.
         */
        private static PacketManager instance = new PacketManager();

        /**
         * Wakes each thread waiting on a pending record without setting a result. It then empties
         * the map and resets the counter so the next sn is 1.
         */
        public void releaseAll() {
            if (packets != null && packets.size() > 0) {
                CommandRecord item;
                Set<Map.Entry<Integer, CommandRecord>> entrySet = packets.entrySet();
                for (Map.Entry<Integer, CommandRecord> entry : entrySet) {
                    item = entry.getValue();
                    if (item != null) {
                        synchronized (item) {
                            item.notifyAll();
                        }
                    }

                }
            }

            packets.clear();
            sn.set(0);
        }

        private PacketManager() {
            sn.set(0);
            packets = new ConcurrentHashMap<Integer, CommandRecord>();
            converter = new EventJsonConverter();
        }

        /**
         * A record whose sn is already in the map replaces the earlier one. A null record is
         * ignored.
         */
        protected void register(CommandRecord record) {
            if (record != null) {
                packets.put(record.getSn(), record);
            }
        }

        /**
         * Returns null when no record has that sn.
         */
        public CommandRecord remove(int packetSn) {
            return packets.remove(packetSn);
        }

        public CommandRecord get(int packetSn) {
            return packets.get(packetSn);
        }

        public static PacketManager getInstance() {
            return instance;
        }
        /**
         * Wraps back to 1 after overflow. At MAX_VALUE the increment returns MIN_VALUE, and the
         * following call sees MIN_VALUE, resets to 0 and returns 1.
         */
        private int nextSn() {
            if (sn.get() == Integer.MIN_VALUE) {
                sn.set(0);
            }
            return sn.incrementAndGet();

        }
        /**
         * 解析指定数据包，并返回该包的事件对象
         *
         * @param packet 要解析的数据包
         * @return 数据包包含的事件对象
         */
    public Event parsePacket(Packet packet) {
        Event result = null;
        if (packet == null) {
            Logger.warn("parseIn the packet is null");
            return result;
        }

        // The body is decoded with the platform default charset, the same one getBytes uses when
        // the package methods encode outgoing JSON.
        final String content = new String(packet.getBody(), Charset.defaultCharset());
        Logger.debug("begin parse coming packet,this packet json content is " + content);
        final Event event = converter.parseJson2Event(content);
        Logger.debug("parse coming packet and build event done,the event is " + event);
        if (event == null) {
            Logger.warn("parseJson2Event the event is null,and the jsonContent is " + content);
            return result;
        }

        // Notifications go back to the caller. Replies make this method return null and reach
        // their sender only through the waiting record.
        if (event.isNotification()) {
            result = event;
        } else {
            // remove rather than get, so a second reply with the same sn finds nothing and is
            // discarded.
            CommandRecord record = remove(event.getReplySn());
            if (record == null) {
                Logger.debug("because eventSource not find,so give up the event " + event);
                return result;
            }
            record.setResult(event);
            Logger.debug("packet sn is " + record.getSn() + "result is" + event);

            //判断非空并唤醒
            try {
                // Holds this thread for 100 ms before notifying. An interrupt ends the pause early
                // and is printed, and the notify still follows.
                Thread.sleep(100, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // notifyAll needs the record's monitor, and waiters must synchronize on this same
            // record object to be woken.
            synchronized (record) {
                record.notifyAll();
                Logger.debug("notify source object!");

            }
        }
        return result;
    }

    /**
     * 根据请求构建请求包，将同时完成对请求的缓存，当响应请求的响应包时,请求才终结
     *
     * @param request       构建请求包的请求
     * @return 返回构建成功的命令包记录对象
     */    
    public CommandRecord packageEvent(Event request) {
        // Uses scene -1 and no broadcast.
        return packageEvent(request, -1, false);
    }

    /**
     * Follows the same flow as the three-argument packageEvent, but marks the record as inside
     * with scene 0 and logs the JSON at info level.
     */
    public CommandRecord packageInternalEvent(Event request) {
        CommandRecord result = null;
        final JSONObject json = converter.buildEvent2Json(request);
        if (json == null) {
            Logger.warn("build inside event json fail,the result is null!");
            return result;
        }
        //获取新的sn
        final int newSn = nextSn();
        final CommandRecord record = new CommandRecord();
        try {
            // The sn written into the JSON body is also the map key that parsePacket later looks
            // up from the reply's sn. If put throws, the number is consumed but no record is
            // registered.
            json.put("sn", newSn);
            record.setSn(newSn);
            record.setScene(0);
            record.setInside(true);
            //当前系统时间
            record.setTimestamp(System.currentTimeMillis());
            record.setData(json.toString().getBytes());
            //注册命令包记录对象
            register(record);

        } catch (JSONException e) {

            Logger.error("packageInsideEvent catch exception:" + Utils.stackTraceToString(e));
            return result;
        }
        /**
         * 构建事件对象记录并加入缓存，返回命令包记录对象
         */
        Logger.info("build inside even json done,json content is " + new String(record.getData()));
        result = record;
        return result;
    }
    /**
     * Builds the JSON and stamps a fresh sn into it and onto the record, with scene, broadcast
     * flag and creation time. The record is registered before it is returned, so a reply arriving
     * right after sending can already be matched.
     */
    public CommandRecord packageEvent(Event event, int scene, boolean broadcast) {
        CommandRecord result = null;
        //将事件事件对象（一般事件）转成JSONOBJECT
        final JSONObject json = converter.buildEvent2Json(event);
        if (json == null) {
            Logger.warn("build event json fail,the result is null!");
            return result;
        }
        //获取新的sn
        final int newSn = nextSn();
        //命令包记录对象
        final CommandRecord record = new CommandRecord();
        try {
            json.put("sn", newSn);
            record.setSn(newSn);
            record.setScene(scene);
            record.setBroadcast(broadcast);
            //当前系统时间
            record.setTimestamp(System.currentTimeMillis());
            record.setData(json.toString().getBytes());
            //注册命令包记录对象
            register(record);

        } catch (JSONException e) {

            Logger.error("packageEvent catch exception:" + Utils.stackTraceToString(e));
            return result;
        }
        /**
         * 构建普通事件对象记录并加入缓存，返回命令包记录对象
         */
        Logger.debug("build even json done,json content is " + new String(record.getData()));
        result = record;
        return result;
    }

    /**
     * 根据事件构建push包
     *
     * @param event 构造push包的指令event对象
     * @return 返回构造成功的push包
     */    
        public PendingReply packagePushEvent(Event event) {
            PendingReply result = null;
            final JSONObject json = converter.buildPushEventJson(event);
            if (json == null) {
                Logger.warn("build push event json fail,the result is null!");
                return result;
            }

            // Push packets get no sn and are not registered, so no reply is tracked for them. Only
            // the JSON bytes are set.
            final CommandRecord record = new CommandRecord();
            record.setData(json.toString().getBytes());

            result = record;

            return result;
        }

}
