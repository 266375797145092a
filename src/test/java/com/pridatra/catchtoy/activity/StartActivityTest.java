/*
 * Robolectric tests for the start screen, covering where it leads with no saved token, with a
 * token, with an error answer for the user info, and when launched from a push before the storage
 * permission is granted. setUp makes a fresh stub server and grants WRITE_EXTERNAL_STORAGE so the
 * start flow is not held up by a permission request; the last test denies it again. Each test
 * advances the clock 3000 ms to reach the screen that follows the start screen.
 */
package com.pridatra.catchtoy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.update.CheckNewVersionService;
import com.pridatra.catchtoy.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    ToyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutTokenTheAppEndsOnTheLoginScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(start.mStartBg);
        // Waits until the start screen holds exactly one open connection to the stub server.
        TestSupport.waitFor(() -> server.openSockets() == 1);
        // Runs the version check service the start screen launched; it stores version code 1 from
        // the stub's answer.
        TestSupport.runStartedService(CheckNewVersionService.class);
        assertEquals(1, AppPrefs.getNewVersionInfo().mVersionCode);
        // With no token, no user info request is made.
        assertFalse(server.requests.toString().contains("/appv1/user/info"));

        // After 3000 ms the start screen opens login and finishes itself.
        TestSupport.advance(3000);
        LoginActivity login = TestSupport.next(start, LoginActivity.class);
        assertTrue(start.isFinishing());
        assertTrue(TestSupport.screen(login).contains("微信登录"));
    }

    @Test
    public void withSavedTokenTheAppRefreshesTheUserAndOpensHome() throws Exception {
        TestSupport.loginAs(server, server.addUser("Alice"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.idle();
        // The saved token lets the start screen load the user's info before home opens.
        assertEquals("Alice", UserManager.getInstance().getUserInfo().nickname);

        TestSupport.advance(3000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorAnswerForTheUserStillRefreshesThePayPageAndOpensHome() throws Exception {
        TestSupport.loginAs(server, server.addUser("Alice"));
        // The stub answers the user info with code 1 and no data; the start screen must still
        // fetch the pay page address and go on to home.
        server.answers.put("/appv1/user/info", "{\"code\":1,\"info\":\"busy\",\"data\":null}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.waitFor(() -> server.requests.toString().contains("/appv2/user/get-url"));

        TestSupport.advance(3000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushTappedOnFirstLaunchReachesHomeOnceTheStoragePermissionIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.loginAs(server, server.addUser("Alice"));
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("push_data", "{\"toCode\":4}");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, push).setup();
        StartActivity start = controller.get();
        // With the permission denied, the start screen asks for it first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // Discards the activity start recorded so far, so the checks below see only what follows
        // the grant.
        shadowOf(start).getNextStartedActivity();

        // The grant is delivered while paused, as when the system dialog covers the screen, then
        // resume continues the flow.
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.onRequestPermissionsResult(120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        TestSupport.runStartedService(CheckNewVersionService.class);
        TestSupport.advance(3000);

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The push payload is passed unchanged to home.
        assertEquals("{\"toCode\":4}", home.getStringExtra("push_data"));
        // Nothing else is started after home: no further activity and no further service.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
