/*
 * WeLoginActivityTest expects WeLoginActivity to start WebLoginActivity with this code.
 */
package com.cybetec.client;

/**
 * Request codes of activities started for a result.
 */
public class Codes {
	public static final int WEB_LOGIN_FROM_WE_LOGIN_ACTIVITY = 1001;
}
