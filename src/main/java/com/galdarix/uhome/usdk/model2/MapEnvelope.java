/*
 * Envelope whose HashMap is not set by the constructor but later through setMap, so it stays null
 * until then.
 */
package com.galdarix.uhome.usdk.model2;

import java.io.Serializable;
import java.util.HashMap;

public class MapEnvelope extends BaseEnvelope implements Serializable {



    private HashMap map;

    public MapEnvelope(Object value, int code) {
        super(value, code);

    }

    public void setMap(HashMap map) {
        this.map = map;
    }
}
