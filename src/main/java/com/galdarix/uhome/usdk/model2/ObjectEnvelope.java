/*
 * Standalone envelope with its own private value and code, extending Envelope directly rather than
 * BaseEnvelope.
 */
package com.galdarix.uhome.usdk.model2;

import java.io.Serializable;

public class ObjectEnvelope extends Envelope implements Serializable {
    private Object value;
    private int code;

    public ObjectEnvelope(Object value, int code) {
        this.value = value;
        this.code = code;
    }
}
