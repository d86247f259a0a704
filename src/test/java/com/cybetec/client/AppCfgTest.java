/*
 * Checks that AppCfg's setters change what getThis and isOriginApp report while the slug stays
 * fixed, and that AppFinalCfg keeps its fixed identity. The test runs under Robolectric so that
 * getSendPostReceiver gets a real application context.
 */
package com.cybetec.client;

import com.cybetec.client.NewClass.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCfgTest {

	@Test
	public void appCfgFollowsSetters() {
		try {
			AppCfg.setAppId(5000l);
			AppCfg.setAppName("Other");
			App app = AppCfg.getThis();
			assertEquals(Long.valueOf(5000), app.getId());
			assertEquals("Other", app.getName());
			assertEquals("best-android-game-news", app.getSlug());
			assertTrue(AppCfg.isOriginApp(Long.valueOf(5000)));
			assertFalse(AppCfg.isOriginApp());
		} finally {
			AppCfg.setAppId(AppFinalCfg.getAppId());
			AppCfg.setAppName(AppFinalCfg.getAppName());
		}
		// The no-argument check turns true again only once the id and name are restored.
		assertTrue(AppCfg.isOriginApp());
		assertEquals("com.norrevex.client.android.action.broadcast",
				AppCfg.getSendPostReceiver(RuntimeEnvironment.getApplication()));
		assertEquals("com.norrevex.client", AppCfg.getClientPackage());
	}

	@Test
	public void appFinalCfgGivesFixedIdentity() {
		App app = AppFinalCfg.getThis();
		assertEquals(Long.valueOf(113064), app.getId());
		assertEquals("Best Android Game News", app.getName());
		assertEquals(Long.valueOf(186379), app.getIcon());
		assertTrue(AppFinalCfg.isOriginApp(Long.valueOf(113064)));
		assertFalse(AppFinalCfg.isOriginApp(1l));
	}
}
