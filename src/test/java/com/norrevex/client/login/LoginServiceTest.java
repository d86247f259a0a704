/*
 * Drives WeLoginActivity in Robolectric against a real LoginService on ports 80 and 443, started
 * once for the whole class, covering password login, the per-device account list and the web login
 * redirect. The service remembers which users logged in from which device across tests, so each
 * test uses its own ANDROID_ID, and setUp clears the static device id that earlier tests left in
 * DeviceCfg. HTTP replies arrive on background threads, so each step pumps the main looper through
 * await before asserting.
 */
package com.norrevex.client.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetec.client.DeviceCfg;
import com.norrevex.client.R;

import loginservice.LoginService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's network jobs against the login service stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    /**
     * Shared by every test, and its device map outlives each one.
     */
    static LoginService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new LoginService(80, 443);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void setUp() {
        DeviceCfg.setDeviceId(null);
    }

    // runs the main looper until done, for at most 5 seconds
    static void await(BooleanSupplier done) throws InterruptedException {
        // Returns quietly after five seconds without throwing, so a timeout shows up only when the
        // caller's next assertion fails.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // idle runs the tasks that callbacks posted to the main looper in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity screenOf(String device) {
        // ANDROID_ID is written before the activity starts so that the screen reads this device;
        // setupActivity creates, starts and resumes it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        return Robolectric.setupActivity(WeLoginActivity.class);
    }

    static void logIn(Activity activity, String email, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.pw)).setText(password);
        activity.findViewById(R.id.login_pw).performClick();
        // Waits until the activity finishes; a failed login never finishes, so that case costs the
        // full five seconds.
        await(activity::isFinishing);
    }

    @Test
    public void passwordLogin() throws Exception {
        Activity activity = screenOf("phone-1");
        // With the wrong password the service answers suc false, and the screen stays open showing
        // the invalid_login toast.
        logIn(activity, "ada@example.com", "wrong");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast());

        // The second try on the same screen succeeds, and the result carries the user's id,
        // expected here as 7, as a long extra.
        logIn(activity, "ada@example.com", "analytical");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7l, shadowOf(activity).getResultIntent().getLongExtra("user_id", 0));
    }

    @Test
    public void listsAccountsThatLoggedInFromTheDevice() throws Exception {
        // On a device no user logged in from, the account list stays gone once login_info shows.
        Activity fresh = screenOf("phone-new");
        View info = fresh.findViewById(R.id.login_info);
        await(() -> info.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fresh.findViewById(R.id.auto_complete_user_list).getVisibility());

        // Logging in from phone-2 makes the service record that user under the device_id header,
        // so a new screen on the same device lists them.
        logIn(screenOf("phone-2"), "alan@example.com", "enigma");
        Activity activity = screenOf("phone-2");
        RecyclerView list = activity.findViewById(R.id.auto_complete_user_list);
        await(() -> list.getChildCount() > 0);
        View account = list.getChildAt(0);
        assertEquals("Alan Turing", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
        // Each joined account gives one line of its service name and mail, ending with a newline.
        assertEquals("Facebook, alan@facebook.example\nTwitter, alan@twitter.example\n",
                ((TextView) account.findViewById(R.id.account_info)).getText().toString());
        ImageView avatar = account.findViewById(R.id.user_icon);
        // The avatar loads from ImageUrl's address; a TransitionDrawable shows that the loaded
        // image replaced the placeholder with a fade.
        await(() -> avatar.getDrawable() instanceof TransitionDrawable);
        assertTrue("the loaded avatar fades in", avatar.getDrawable() instanceof TransitionDrawable);
        // Clicking a listed account sets the result at once, with no password and no waiting.
        account.performClick();
        assertEquals(12l, shadowOf(activity).getResultIntent().getLongExtra("user_id", 0));
    }

    @Test
    public void webLogin() throws Exception {
        // A nonzero user count stops the screen from opening the web login by itself, so the click
        // is what starts it.
        DeviceCfg.setDeviceUsersCount(1l);
        Activity activity = screenOf("phone-3");
        activity.findViewById(R.id.web_login).performClick();
        // Robolectric does not run the started activity, so the test builds WebLoginActivity from
        // the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Reads the address the WebView was asked to load and posts the form itself, because
        // Robolectric's WebView loads no pages.
        URL form = new URL(shadowOf(page).getLastLoadedUrl());

        HttpURLConnection post = (HttpURLConnection) form.openConnection();
        // Redirects stay off so that the Location header, a relative address carrying user_id, can
        // be read and resolved against the form's address.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // setDoOutput makes the request a POST, and getHeaderField then sends it and reads the
        // reply.
        post.getOutputStream().write("email=grace%40example.com&password=cobol".getBytes());
        String next = new URL(form, post.getHeaderField("Location")).toString();
        // Feeds the redirect target to the WebViewClient as if the page had navigated there.
        shadowOf(page).getWebViewClient().onPageStarted(page, next, null);
        assertTrue(web.isFinishing());

        // Hands the web activity's result back by hand, as the system would through
        // onActivityResult; the login screen then finishes with the same id, 19.
        shadowOf(activity).receiveResult(intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(19l, shadowOf(activity).getResultIntent().getLongExtra("user_id", 0));
    }
}
