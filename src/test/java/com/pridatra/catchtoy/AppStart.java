/*
 * Robolectric test that launches StartActivity with a launcher intent and prints the screen it
 * shows. It then moves the main looper clock on 3 s, opens the activity the start screen launched
 * (if any), and prints that screen. The server and the app's singletons are reset first, and
 * storage permission is granted, before the activity starts.
 */
package com.pridatra.catchtoy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pridatra.catchtoy.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, on the stand-in server, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, so the app starts with no previous session or
        // open socket.
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestSupport.idle();
        System.out.println("SCREEN: " + TestSupport.screen(screen));
        // Lets delayed work posted by the start screen, such as a timed hand-off, run out.
        TestSupport.advance(3000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If nothing was started, the second print shows the start screen again.
        if (next != null) {
            // The started intent's component class is built as a real activity, as the system
            // would do.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            TestSupport.idle();
        }
        System.out.println("SCREEN: " + TestSupport.screen(screen));
    }
}
