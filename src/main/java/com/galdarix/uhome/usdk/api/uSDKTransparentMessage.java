/*
 * Holds one pass-through message: the sender's MAC, its kind and its text. The setters are
 * protected, so this package fills it in, and the app reads the content through getMessageContent.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * Data a device passes through unchanged, such as infrared codes.
 */
public class uSDKTransparentMessage implements Serializable {

	private String mac;
	private String content;
	private uSDKMessageTypeConst type;

	protected void setMac(String mac) {
		this.mac = mac;
	}

	protected void setContent(String content) {
		this.content = content;
	}

	public String getMessageContent() {
		return content;
	}

	protected void setType(uSDKMessageTypeConst type) {
		this.type = type;
	}

	public String toString() {
		return "uSDKTransparentMessage [mac=" + mac + ", type=" + type + ", content=" + content + "]";
	}
}
