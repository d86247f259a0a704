/*
 * Runs Cfg, MyContextWrapper and Connection against Robolectric's application, whose preferences
 * and network state the tests read and change.
 */
package com.cybetec.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.cybetec.client.norrevex.Connection;
import com.cybetec.client.settings.MyContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CfgTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsComeFromPreferences() {
		// Order matters: the null and "en" checks run before anything is stored, and afterwards
		// the same calls must pick up "t1" and "de".
		assertNull(Cfg.getToken(context));
		assertEquals("en", MyContextWrapper.wrap(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
		// commit writes synchronously, so the reads that follow see both values.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("token", "t1").putString("language", "de").commit();
		assertEquals("t1", Cfg.getToken(context));
		assertEquals("de", MyContextWrapper.wrap(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void connectionFollowsTheNetwork() {
		assertTrue(Connection.isConnected(context));
		// Robolectric starts with a connected network; clearing the active network info makes
		// isConnected take its null branch.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Connection.isConnected(context));
	}
}
