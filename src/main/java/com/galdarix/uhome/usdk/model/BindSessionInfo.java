package com.galdarix.uhome.usdk.model;

/**
 * A device bound to or unbound from a session.
 */
public class BindSessionInfo {

	public String mac;
	public String session;

	public BindSessionInfo(String mac, String session) {
		this.mac = mac;
		this.session = session;
	}
}
