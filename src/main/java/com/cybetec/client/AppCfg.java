/*
 * Holds the app's identity and feature switches in static fields that any code in the process can
 * read and replace at runtime. The identity fields start with the same values as the fixed ones in
 * AppFinalCfg, and isOriginApp tells whether appId still matches them. getThis packs the current
 * identity into an App object. The display and ad flags all start as true until a setter turns
 * them off.
 */
package com.cybetec.client;

import android.content.Context;

import com.cybetec.client.NewClass.App;

public class AppCfg {
	
	private static final String TAG = AppCfg.class.getSimpleName();
	
	private static Long appId = 113064l;
	private static String appName = "Best Android Game News";
	private static String clientSlug = "best-android-game-news";
	private static String clientPackage = "";
	private static Long appIcon = 186379l;
	private static boolean forcedLogin = true;
	
	private static boolean restrictedContent = true; // default is true
	
	private static boolean categoryDialog = true;
	private static boolean suggestionShow = true;
	private static boolean footerShow = true;
	private static boolean menusShow = true;
	private static boolean adShow = true;
	
	public static String getClientPackage() {
		return clientPackage;
	}
	public static void setClientPackage(String clientPackage) {
		AppCfg.clientPackage = clientPackage;
	}
	
	/**
	 * Stores the context's package name in clientPackage as a side effect, replacing any value
	 * given to setClientPackage, then adds a fixed suffix; for a package "a.b" this returns
	 * "a.b.android.action.broadcast".
	 */
	public static String getSendPostReceiver(Context context) {
		clientPackage = context.getPackageName();
		return clientPackage + ".android.action.broadcast";
	}
	
	public static Long getAppId() {
		return appId;
	}
	public static void setAppId(Long appId) {
		AppCfg.appId = appId;
	}
	
	public static String getAppName() {
		return appName;
	}
	public static void setAppName(String appName) {
		AppCfg.appName = appName;
	}
	
	public static String getClientSlug() {
		return clientSlug;
	}
	public static void setClientSlug(String clientSlug) {
		AppCfg.clientSlug = clientSlug;
	}
	
	/**
	 * Compares the values as strings, so two separate Long objects with the same value still
	 * match; a null argument throws NullPointerException.
	 */
	public static boolean isOriginApp(Long appId) {
		return getAppId().toString().equals(appId.toString());
	}
	/**
	 * Stays true until setAppId stores an id whose value differs from the fixed one in
	 * AppFinalCfg.
	 */
	public static boolean isOriginApp() {
		return getAppId().toString().equals(AppFinalCfg.getAppId().toString());
	}
	
	public static Long getAppIcon() {
		return appIcon;
	}
	public static void setAppIcon(Long appIcon) {
		AppCfg.appIcon = appIcon;
	}
	
	/**
	 * Builds a new App on each call from the current fields, so setter calls made afterwards do
	 * not change an App already returned.
	 */
	public static App getThis() {
		App app = new App();
		app.setId(getAppId());
		app.setName(getAppName());
		app.setSlug(getClientSlug());
		app.setIcon(getAppIcon());
		return app;
	}
	public static void setForcedLogin(boolean forced) {
		forcedLogin = forced;
	}
	public static boolean isForcedLogin() {
		return forcedLogin;
	}
	public static boolean isRestrictedContent() {
		return restrictedContent;
	}
	public static void setRestrictedContent(boolean restricted) {
		AppCfg.restrictedContent = restricted;
	}
	public static void setCategoryDialog(boolean show) {
		categoryDialog = show;
	}
	public static void setSuggestionShow(boolean show) {
		suggestionShow = show;
	}
	public static void setFooterShow(boolean show) {
		footerShow = show;
	}
	public static void setMenusShow(boolean show) {
		menusShow = show;
	}
	public static void setAdShow(boolean show) {
		adShow = show;
	}
	public static boolean isCategoryDialog() {
		return categoryDialog;
	}
	public static boolean isSuggestionShow() {
		return suggestionShow;
	}
	public static boolean isFooterShow() {
		return footerShow;
	}
	public static boolean isMenusShow() {
		return menusShow;
	}
	public static boolean isAdShow() {
		return adShow;
	}
	
}
