package com.galdarix.uhome.usdk.api;

public enum uSDKApEncryptionTypeConst {

	// The server's encryption_type is the ordinal.
	ENCRYPTION_NONE,
	ENCRYPTION_WEP,
	ENCRYPTION_WPA,
	ENCRYPTION_WPA2;

	// 还原枚举类型, an unknown value gives ENCRYPTION_NONE
	public static uSDKApEncryptionTypeConst getInstance(int value) {
		uSDKApEncryptionTypeConst type = null;
		try {
			type = uSDKApEncryptionTypeConst.values()[value];
		} catch (Exception e) {
			type = ENCRYPTION_NONE;
		}
		return type;
	}
}
