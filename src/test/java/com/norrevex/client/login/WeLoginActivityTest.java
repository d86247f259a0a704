/*
 * Checks WeLoginActivity's first screen in Robolectric without network work: the form and buttons
 * are visible, and whether the screen opens the web login on its own depends on DeviceCfg's user
 * count. setUp resets both static DeviceCfg fields, since they outlive each test and the login
 * screen reads them.
 */
package com.norrevex.client.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cybetec.client.Codes;
import com.cybetec.client.DeviceCfg;
import com.norrevex.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeLoginActivityTest {

    @Before
    public void setUp() {
        DeviceCfg.setDeviceId(null);
        DeviceCfg.setDeviceUsersCount(0l);
    }

    @Test
    public void opensLoginScreenAndStartsWebLoginOnDeviceWithoutUsers() {
        Activity activity = Robolectric.setupActivity(WeLoginActivity.class);
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.pw));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_pw).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_footer).getVisibility());
        // With no users on the device, creating the screen has already asked for WebLoginActivity
        // with the shared request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Codes.WEB_LOGIN_FROM_WE_LOGIN_ACTIVITY, started.requestCode);

        // Any count above zero stops that, so the second screen starts nothing for a result.
        DeviceCfg.setDeviceUsersCount(1l);
        assertNull(shadowOf(Robolectric.setupActivity(WeLoginActivity.class)).getNextStartedActivityForResult());
    }

    @Test
    public void footerOpensCybetecPage() {
        // Keeps the automatic web login from being the next started intent, so the intent read
        // afterwards is the footer's.
        DeviceCfg.setDeviceUsersCount(1l);
        Activity activity = Robolectric.setupActivity(WeLoginActivity.class);
        activity.findViewById(R.id.login_footer).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the action and an https scheme are checked, not the full address.
        assertEquals("https", page.getData().getScheme());
    }
}
