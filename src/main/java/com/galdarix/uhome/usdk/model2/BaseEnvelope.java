/*
 * Abstract envelope holding a value object and an integer code, both set by subclasses through its
 * constructor.
 */
package com.galdarix.uhome.usdk.model2;

import java.io.Serializable;

public abstract class BaseEnvelope extends Envelope implements Serializable {
    protected Object value;
    protected int code;

    protected BaseEnvelope(Object value, int code) {
        this.value = value;
        this.code = code;
    }

}
