/*
 * Boots the launcher activity with the service running and pumps the main looper for about a
 * second so that network callbacks can land. It then dumps the visible view tree and whatever
 * activity the screen asked to start next.
 */
package com.norrevex.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import loginservice.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user opens it: the login service stand-in on ports 80 and 443,
 * then the manifest's launcher activity, and prints what its screen shows. Not part of the tests: the
 * README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Ports 80 and 443 are the ones that ImageUrl and WebLoginActivity address; the finally
        // block stops both servers even when the activity fails to start.
        LoginService service = new LoginService(80, 443);
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Gives the device a fixed ANDROID_ID before the activity is created, so every run
            // looks like the same device.
            Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Resolves the launcher class from the manifest's launch intent rather than naming it;
            // setup drives the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Fifty rounds of a 20 ms sleep followed by idle give background HTTP replies about a
            // second to post back to the main thread.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(activity.getMainLooper()).idle();
            }
            print(activity.getWindow().getDecorView(), "");
            // getNextStartedActivity also removes that intent from the shadow's queue.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("started next: " + (next == null ? "nothing" : next));
        } finally {
            service.stop();
        }
    }

    /**
     * Prints visible views depth first, indenting two more spaces per level and adding quoted text
     * for TextViews; an invisible or gone view hides its whole subtree.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
