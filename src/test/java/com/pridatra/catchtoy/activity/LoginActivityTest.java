/*
 * Drives the login flow through Robolectric against the ToyServer that TestSupport returns before
 * each test. Each WeChat test installs the client and taps login through tapLogin. It then hands
 * WXEntryActivity a SendAuth response built by weChatAnswer. Finally it checks the token in
 * AppPrefs, the user in UserManager, the latest toast and the next started activity. Further tests
 * cover a device without WeChat, logout from the profile screen, and a 403 answer that ends the
 * session.
 */
package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;
import com.pridatra.llzwwj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    ToyServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched before every test, so each test reads the users, tokens and request log of the
        // server handed out at that point.
        server = TestSupport.server();
    }

    private LoginActivity tapLogin() {
        // setup() takes the activity through create, start and resume, so the login button is laid
        // out and clickable before the click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login).performClick();
        // Lets the work queued by the click run before callers assert on fragments, toasts or
        // started activities.
        TestSupport.idle();
        return login;
    }

    /**
     * Only errCode varies between tests. The auth code "code-abc" is the key the success test
     * later gives server.userFor to find the user the login produced.
     */
    private static SendAuth.Resp weChatAnswer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code-abc";
        resp.state = "reg_with_wechat";
        return resp;
    }

    @Test
    public void weChatLoginEndsOnHomeWithTheServersToken() throws Exception {
        TestSupport.installWeChat();
        LoginActivity login = tapLogin();
        // While the answer is pending, the waiting dialog is shown and the app has handed off to
        // the WeChat package.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("waiting"));
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());

        TestSupport.wechatAnswers(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK));

        // The saved app token must be the one the server issued to the user it created for this
        // auth code, and the nickname is built from that code.
        ToyServer.User user = server.userFor("code-abc");
        assertEquals(server.tokenOf(user), AppPrefs.getInstance().getAppToken());
        assertEquals("玩家code-abc", UserManager.getInstance().getUserInfo().nickname);
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes intents in order: the WeChat intent was taken above, so
        // this one is the screen opened after login.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledWeChatAnswerLeavesTheUserOnLogin() throws Exception {
        TestSupport.installWeChat();
        LoginActivity login = tapLogin();
        // Consumes the WeChat intent so that the null check below sees only what the cancelled
        // answer started.
        shadowOf(login).getNextStartedActivity();

        TestSupport.wechatAnswers(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));

        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("waiting"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A cancelled answer must never reach the server's login endpoint.
        assertFalse(server.requests.toString().contains("/appv1/login/login"));
    }

    @Test
    public void withoutWeChatTheLoginButtonSaysSo() {
        // WeChat is not installed here, so the tap reports the missing client and no waiting
        // dialog is left behind.
        LoginActivity login = tapLogin();
        assertEquals(login.getString(R.string.no_we_chat), ShadowToast.getTextOfLatestToast());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("waiting"));
    }

    @Test
    public void logoutFromProfileReturnsToLoginAndTheNextStartStaysThere() throws Exception {
        // The user is logged in and loaded before the profile screen opens, so the logout has a
        // session to end.
        TestSupport.loginAs(server, server.addUser("Bob"));
        UserManager.getInstance().refreshUserInfo();
        TestSupport.idle();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        profile.findViewById(R.id.logout).performClick();
        TestSupport.idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(profile.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        // The login screen opened by the logout must not move on by itself, because the session is
        // gone.
        LoginActivity login = TestSupport.next(profile, LoginActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void a403AnswerLogsTheUserOut() throws Exception {
        ToyServer.User user = server.addUser("Carol");
        TestSupport.loginAs(server, user);
        // Expiring the user's token makes the next refresh get a 403 from the server.
        server.expire(user);

        UserManager.getInstance().refreshUserInfo();
        TestSupport.idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.login_expired),
                ShadowToast.getTextOfLatestToast());
        // The redirect to login is read from the application's shadow because no activity is open
        // in this test.
        assertEquals(LoginActivity.class.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
