/*
 * Static helpers tied to the running app. They check whether its package is com.cybetec.client,
 * open that package's Play Store page, and read the stored login token from the default shared
 * preferences.
 */
package com.cybetec.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

public class Cfg {
	
	private static final String CYBETEC_PACKAGE = "com.cybetec.client";
	
	/**
	 * True when the running app is Cybetec's own.
	 */
	public static boolean isCybetec(Context context) {
		return CYBETEC_PACKAGE.equals(context.getPackageName());
	}
	
	/**
	 * Opens Cybetec's app page in the store.
	 */
	public static void startCybeTec(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + CYBETEC_PACKAGE)));
	}
	
	/**
	 * The signed-in user's token from the app's preferences, null when none.
	 */
	public static String getToken(Context context) {
		// A missing key gives null; CfgTest relies on this before it stores "t1".
		return PreferenceManager.getDefaultSharedPreferences(context).getString("token", null);
	}
}
