/*
 * The configuration modes setDeviceConfigInfo accepts; smart config is the only one.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceConfigModeConst {
	CONFIG_MODE_SMARTCONFIG
}
