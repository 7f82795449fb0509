package com.galdarix.uhome.usdk.api;

/**
 * SdkController.fireSetLogLevel maps the ordinal to the server's level, so the order stays.
 */
public enum uSDKLogLevelConst {
	USDK_LOG_NONE,
	USDK_LOG_ERROR,
	USDK_LOG_DEBUG
}
