/*
 * Tests the app's update flow under Robolectric: the stub server publishes a version, the start
 * screen's CheckNewVersionService is run, and the clock is advanced to reach the home screen and
 * the update dialog. describe reads the install intent's content URI to confirm which downloaded
 * apk would be installed. One test covers an optional version that is offered once per day. The
 * other covers a forced version that sends a later start straight to the installer.
 */
package com.pridatra.catchtoy.update;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    ToyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.loginAs(server, server.addUser("Alice"));
    }

    /** Starts the app as the user does and lets the system run the version check it started. */
    StartActivity startApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Robolectric does not run a started service by itself, so the helper runs the version
        // check here.
        TestSupport.runStartedService(CheckNewVersionService.class);
        return start;
    }

    @Test
    public void aNewerOptionalVersionIsDownloadedAndTheHomeScreenOffersItOnceADay() throws Exception {
        server.publishVersion(2, false);
        StartActivity start = startApp();
        // 3 seconds take the start screen to the home screen, and 3 more let the home screen show
        // the dialog tagged update.
        TestSupport.advance(3000);
        MainActivity main = TestSupport.next(start, MainActivity.class);
        TestSupport.advance(3000);
        UpdateDialogFragment dialog = (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        assertEquals("新版本 2", dialog.mDescription.getText().toString());

        dialog.mConfirm.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The expected size is the length of that text, 24, so the string compared is "new.apk
        // 24".
        assertEquals("new.apk " + "file /download/app-2.apk".length(), describe(install.getData()));
        TestSupport.idle();
        // Once the main looper has been idled, the confirm click must leave no dialog behind.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));

        // the same day, the next start does not ask again
        start = startApp();
        TestSupport.advance(3000);
        main = TestSupport.next(start, MainActivity.class);
        TestSupport.advance(3000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void aForcedVersionOnDiskSendsTheNextStartToTheInstaller() throws Exception {
        // Version 3 is published as forced.
        server.publishVersion(3, true);
        StartActivity start = startApp();
        TestSupport.advance(3000);
        TestSupport.next(start, MainActivity.class);

        start = startApp();
        // On the second start the apk from the first run is expected on disk; one second on the
        // clock is enough for the installer intent, a toast and the start screen finishing.
        TestSupport.advance(1000);
        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("new.apk " + "file /download/app-3.apk".length(), describe(install.getData()));
        assertEquals("需安装新版应用", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }

    /** What the installer learns of the apk it is handed: its name and size through the app's FileProvider. */
    static String describe(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read; the name and size come from the provider's
            // OpenableColumns.
            c.moveToFirst();
            return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
