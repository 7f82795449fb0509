package com.galdarix.uhome.net.connection.packet;

import com.galdarix.uhome.usdk.event.Event;

/**
 * A sent request kept under its sn until its reply event is set. Callers wait on the record's
 * monitor; PacketManager sets the result and then notifies.
 */
public class CommandRecord extends PendingReply {

    private int sn;
    /**
     * The caller's udpSeq for device commands, 0 for internal events and -1 otherwise.
     */
    private int scene;
    private boolean inside;
    private boolean broadcast;
    private long timestamp;
    private volatile Event result;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getJson() {
        return data == null ? "" : new String(data);
    }

    public void setResult(Event result) {
        this.result = result;
    }

    public Event getResult() {
        return result;
    }

    public Event getEvent() {
        return result;
    }

    public Event getResponse() {
        return result;
    }

    /**
     * Internal requests report only the attributes that changed.
     */
    public boolean isChangeNotify() {
        return inside;
    }

    /**
     * Requests sent without a caller's udpSeq report no command result.
     */
    public boolean isNotifyDisabled() {
        return scene < 0;
    }
}
