package com.galdarix.uhome.usdk.api;

/**
 * The ordinal is sent as use_dhcp, so DHCP_USED is 1.
 */
public enum uSDKDeviceDHCPTypeConst {
	DHCP_NOT_USED,
	DHCP_USED
}
