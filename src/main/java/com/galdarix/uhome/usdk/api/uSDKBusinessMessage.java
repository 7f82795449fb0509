package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * A business message pushed for one device, as the decoded bytes of its hex data.
 */
public class uSDKBusinessMessage implements Serializable {

	private String deviceMac;
	private byte[] messageContent;

	protected void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	protected void setMessageContent(byte[] messageContent) {
		this.messageContent = messageContent;
	}

	public byte[] getMessageContent() {
		return messageContent;
	}
}
