/*
 * Builds LoopjPost clients preloaded with identity headers. onlyApp adds the app id, version id
 * and version token from AppFinalCfg, and quest adds device_id on top of those.
 */
package com.cybetec.client;

import com.cybetec.client.norrevex.LoopjPost;

/**
 * Clients for the login service that say who calls it.
 */
public class Cook {
	
	/**
	 * Tells the service which app calls.
	 */
	public static LoopjPost onlyApp() {
		return new LoopjPost()
				.addHeader("app_id", AppFinalCfg.getAppId().toString())
				.addHeader("app_version_id", AppFinalCfg.getAppVersionId().toString())
				.addHeader("app_version_token", AppFinalCfg.getAppVersionToken());
	}
	
	/**
	 * Also tells the service which device calls, once its id is known.
	 */
	public static LoopjPost quest() {
		LoopjPost loopjPost = onlyApp();
		// Until a device id is set, the header is left out rather than sent empty, so LoginService
		// records no device for the login.
		if (DeviceCfg.getDeviceId() != null)
			loopjPost.addHeader("device_id", DeviceCfg.getDeviceId());
		return loopjPost;
	}
}
