/*
 * Envelope that adds a device status constant to the inherited value and code, all three fixed by
 * the constructor.
 */
package com.galdarix.uhome.usdk.model2;

import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.io.Serializable;

public class StatusEnvelope extends BaseEnvelope implements Serializable {

    private uSDKDeviceStatusConst status;

    public StatusEnvelope(Object value, int code, uSDKDeviceStatusConst status) {
        super(value, code);
        this.status = status;
    }


}
