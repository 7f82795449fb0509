/*
 * Envelope that carries a HashMap, given to its constructor, beside the inherited value and code.
 */
package com.galdarix.uhome.usdk.model2;

import java.io.Serializable;
import java.util.HashMap;

public class HashMapEnvelope extends BaseEnvelope implements Serializable {



    private HashMap map;


    public HashMapEnvelope(Object value, int code, HashMap map) {
        super(value, code);
        this.map = map;

    }


}
