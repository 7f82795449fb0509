/*
 * Device kinds with their numeric type codes and Chinese labels. Because the codes are sparse,
 * getInstance finds a code by searching values() in turn rather than by ordinal.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceTypeConst {

	// The codes are elnevik.consts.Const's DEVICE_TYPE_* values.
	UNKNOWN(0, "未知设备"),
	FRIDGE(1, "冰箱"),
	SPLIT_AIRCONDITION(2, "分体空调"),
	WASHING_MACHINE(5, "洗衣机"),
	WATER_HEATER(6, "电热水器"),
	MICROWAVE_OVEN(7, "烤箱"),
	WINE_CABINET(8, "酒柜"),
	COMMERCIAL_AIRCONDITION(13, "商用空调"),
	SENSOR(19, "红外传感器"),
	GAS_WATER_HEATER(24, "燃气热水器"),
	HEATING(25, "壁挂炉"),
	WATER_PURIFIER(26, "净水器");

	private final int code;
	private final String typeInfo;

	uSDKDeviceTypeConst(int code, String typeInfo) {
		this.code = code;
		this.typeInfo = typeInfo;
	}

	public String getValue() {
		return typeInfo;
	}

	// 还原枚举类型, an unknown code gives UNKNOWN
	public static uSDKDeviceTypeConst getInstance(int code) {
		// Codes skip numbers: 3 matches no constant and gives UNKNOWN, while 5 gives
		// WASHING_MACHINE even though its ordinal is 3.
		for (uSDKDeviceTypeConst type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
