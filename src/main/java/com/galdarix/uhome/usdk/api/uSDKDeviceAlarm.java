package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * One alarm: its code (the alarm attribute's name) and when it was reported.
 */
public class uSDKDeviceAlarm implements Serializable {

	private String alarmMessage;
	private String time;

	public uSDKDeviceAlarm(String alarmMessage, String time) {
		this.alarmMessage = alarmMessage;
		this.time = time;
	}

	public String getAlarmMessage() {
		return alarmMessage;
	}

	public String toString() {
		return "uSDKDeviceAlarm [alarmMessage=" + alarmMessage + ", time=" + time + "]";
	}
}
