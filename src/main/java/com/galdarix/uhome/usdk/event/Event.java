package com.galdarix.uhome.usdk.event;

/**
 * A request or a parsed reply. The type doubles as the request code, the sn is the sn a reply
 * answers, and notify marks a server push that has no waiting request.
 */
public class Event {

    private Object source;
    private int type;
    private int sn;
    private boolean notify;

    public Event(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public void setCode(int code) {
        this.type = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getReplySn() {
        return sn;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isNotification() {
        return notify;
    }

    public String toString() {
        return "Event [type=" + type + ", sn=" + sn + ", notify=" + notify + ", source=" + source + "]";
    }
}
