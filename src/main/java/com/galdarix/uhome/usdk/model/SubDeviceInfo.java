package com.galdarix.uhome.usdk.model;

import java.io.Serializable;

/**
 * A sub-device of a gateway device: its id and its kind.
 */
public class SubDeviceInfo implements Serializable {

	public String deviceId;
	public int kind;
}
