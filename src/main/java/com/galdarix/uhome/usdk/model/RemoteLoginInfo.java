package com.galdarix.uhome.usdk.model;

import java.util.List;

/**
 * A remote login: the user's session, the gateway domain and port, and the user's devices.
 */
public class RemoteLoginInfo {

	public String session;
	public String domain;
	public int port;
	public List devices;
}
