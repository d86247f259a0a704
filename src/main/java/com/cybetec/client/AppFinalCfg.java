/*
 * Fixed identity and version values for the app, held in final static fields with getters only and
 * no setters. AppCfg starts from the same identity values and compares its own id against getAppId
 * here to tell whether it has been changed. getThis wraps these constants in a new App object.
 */
package com.cybetec.client;

import com.cybetec.client.NewClass.App;

public final class AppFinalCfg {

	private static final String TAG = AppFinalCfg.class.getSimpleName();
	
	private static final Long appId = 113064l;
	private static final String appName = "Best Android Game News";
	private static final String clientSlug = "best-android-game-news";
	private static final Long appIcon = 186379l;
	
	private static final Long appVersionId = 113749l;
	private static final String appVersionToken = "YOUR_APP_VERSION_TOKEN";
	
	private static final Long clientVersionId = 5l;
	
	private static final boolean wallpaperApp = true;
	
	public static Long getAppId() {
		return appId;
	}
	public static String getAppName() {
		return appName;
	}
	public static String getClientSlug() {
		return clientSlug;
	}
	/**
	 * Compares the values as strings, so boxed ids with equal values match; a null argument throws
	 * NullPointerException.
	 */
	public static boolean isOriginApp(Long appId) {
		return getAppId().toString().equals(appId.toString());
	}
	public static Long getAppIcon() {
		return appIcon;
	}
	
	public static Long getAppVersionId() {
		return appVersionId;   
	}
	public static String getAppVersionToken() {
		return appVersionToken;   
	}
	public static Long getClientVersionId() {
		return clientVersionId;  
	}
	
	public static boolean isWallpaperApp() {
		return wallpaperApp;
	}
	/**
	 * Always carries the fixed values, even after AppCfg's setters have changed its own copies.
	 */
	public static App getThis() {
		App app = new App();
		app.setId(getAppId());
		app.setName(getAppName());
		app.setSlug(getClientSlug());
		app.setIcon(getAppIcon());
		return app;
	}
}
