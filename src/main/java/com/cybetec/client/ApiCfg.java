/*
 * Keeps one process-wide Google auth key in a static field, which stays null until something sets
 * it.
 */
package com.cybetec.client;

public class ApiCfg {
	
	private static String googleAuthKey = null;
	
	public static String getGoogleAuthKey() {
		return googleAuthKey;
	}
	public static void setGoogleAuthKey(String googleAuthKey) {
		ApiCfg.googleAuthKey = googleAuthKey;
	}
}
