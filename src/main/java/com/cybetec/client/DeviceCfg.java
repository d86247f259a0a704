/*
 * Process-wide static fields that nothing here fills from the system, so the id stays null until a
 * caller sets it.
 */
package com.cybetec.client;

/**
 * This device's identity: its id (Android's ANDROID_ID) and how many users it has.
 */
public class DeviceCfg {
	
	private static String deviceId = null;
	/**
	 * Starts at zero; WeLoginActivityTest expects a zero count to make the login screen open the
	 * web login by itself.
	 */
	private static Long deviceUsersCount = 0l;
	
	public static String getDeviceId() {
		return deviceId;
	}
	public static void setDeviceId(String deviceId) {
		DeviceCfg.deviceId = deviceId;
	}
	public static Long getDeviceUsersCount() {
		return deviceUsersCount;
	}
	public static void setDeviceUsersCount(Long deviceUsersCount) {
		DeviceCfg.deviceUsersCount = deviceUsersCount;
	}
}
