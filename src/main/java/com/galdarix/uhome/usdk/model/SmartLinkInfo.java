/*
 * Plain public-field holder with no behaviour; callers set and read the mac, the numeric settings,
 * the address and port pairs and the error value directly.
 */
package com.galdarix.uhome.usdk.model;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public class SmartLinkInfo
{

	/**
	 * device MAC
	 */
	public String mac;
	public int led_enable;
	public int mode_configure;
	public int mode_restore;
	public int log_enable;
	public String log_ip;
	public int log_port;
	public int log_duration;
	public int mode_reset;
	public String mgip;
	public int mgport;
	public String agip;
	public int agport;
    public uSDKErrorConst error;
    

}
