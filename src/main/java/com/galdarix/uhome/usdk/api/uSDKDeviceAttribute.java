/*
 * Name and value pair for one device attribute, used in command lists and in the device attribute
 * cache.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class uSDKDeviceAttribute implements Serializable {
    private String attrname;
    private String attrvalue;

    public String getAttrname() {
        return this.attrname;
    }

    /**
     * Both setters turn null into an empty string.
     */
    public void setAttrname(String attrname) {
        this.attrname = (attrname == null ? "" : attrname);
    }

    public String getAttrvalue() {
        return this.attrvalue;
    }

    public void setAttrvalue(String attrvalue) {
        this.attrvalue = (attrvalue == null ? "" : attrvalue);
    }

    /**
     * The constructor does this only for the value; a null name is stored as it is.
     */
    public uSDKDeviceAttribute(String attrname, String attrvalue) {
        this.attrname = attrname;
        if (attrvalue == null) {
            attrvalue = "";
        }
        this.attrvalue = attrvalue;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("uSDKDeviceAttribute [attrname=").append(this.attrname)
                .append(", attrvalue=").append(this.attrvalue).append("]");
        return buffer.toString();
    }
}
