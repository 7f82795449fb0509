/*
 * Envelope that carries an ArrayList of items, given at construction, beside the inherited value
 * and code.
 */
package com.galdarix.uhome.usdk.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class ListEnvelope extends BaseEnvelope implements Serializable {

    private ArrayList items;


    public ListEnvelope(Object value, int code, ArrayList items) {
        super(value, code);
        this.items = items;
    }
}
