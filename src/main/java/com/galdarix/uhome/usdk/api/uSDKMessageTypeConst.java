/*
 * Kinds of transparent message: check results, infrared data, big data.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKMessageTypeConst {
	MESSAGE_CHECKING_RESULT,
	MESSAGE_INFRARED_DATA,
	MESSAGE_BIGDATA
}
