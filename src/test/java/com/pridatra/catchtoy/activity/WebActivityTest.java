/*
 * Drives the in-app web cashier under Robolectric against the stub ToyServer. Each test logs a
 * user in, opens the profile screen and taps its balance, then plays the page's side by calling
 * the WebViewClient, WebChromeClient or a WebJsBridge directly. The checks read what the app did
 * in reply: the URL it loaded, the activities it started, its toasts, its stored preferences and
 * the profile's balance text. openCashier is the shared entry point, and it stores the profile
 * screen in a field that the payment tests read afterwards, so it must run before those reads.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.WebJsBridge;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;
import com.pridatra.llzwwj.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Set anew for each test: server and user by setUp, and profile only once openCashier has run,
     * so profile stays null in a test that skips that helper.
     */
    ToyServer server;
    ToyServer.User user;
    ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Eve");
        TestSupport.loginAs(server, user);
        // The user info is refreshed and the main looper idled before any screen opens, so the
        // loaded info is in place when a screen reads it.
        UserManager.getInstance().refreshUserInfo();
        TestSupport.idle();
    }

    /** Profile's balance opens the web cashier, where the user moves on to its WeChat part (the WebView plays it). */
    private WebActivity openCashier() {
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.idle();
        profile.findViewById(R.id.my_balance).performClick();
        WebActivity web = TestSupport.next(profile, WebActivity.class);
        WebView page = (WebView) web.findViewById(R.id.container);
        // Reports the page as finished at its loaded URL plus a #wechat fragment; the payment test
        // later expects the page to be reloaded at exactly this address.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl() + "#wechat");
        return web;
    }

    /**
     * Reads the next start recorded on the application rather than on one activity, and consumes
     * it, so a second call returns the start after it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void profilesBalanceOpensTheServersCashierWithTheToken() throws Exception {
        WebActivity web = openCashier();

        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.container));
        // The cashier address carries the logged-in user's token as its t parameter.
        assertEquals("https://toyserver.example:444/h5/pay.html?t=" + server.tokenOf(user), page.getLastLoadedUrl());
        // The page reaches the app through a bridge registered under the JavaScript name android.
        assertTrue(page.getJavascriptInterface("android") instanceof WebJsBridge);
        assertTrue(((WebView) web.findViewById(R.id.container)).getSettings().getUserAgentString()
                .startsWith("YouBigFather-Android cs_"));
        Toolbar toolbar = (Toolbar) web.findViewById(R.id.toolbar);
        assertEquals(web.getString(R.string.recharge_title), toolbar.getTitle());
        // The recharge-list menu item uses an action view, so the click is sent to that view and
        // not to the menu item.
        toolbar.getMenu().findItem(R.id.action_recharge_list).getActionView().performClick();
        TestSupport.next(web, ChargeBillActivity.class);
    }

    @Test
    public void cancellingThePagesFileChooserKeepsThePageAndAnswersItWithNoFile() throws Exception {
        WebActivity web = openCashier();
        WebView page = (WebView) web.findViewById(R.id.container);
        // Seeded with a non-null empty array, so the later null check proves the callback ran and
        // was handed null, rather than that it never ran.
        Uri[][] chosen = {new Uri[0]};
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> chosen[0] = files,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    public String[] getAcceptTypes() {
                        return new String[]{"image/*"};
                    }

                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    public CharSequence getTitle() {
                        return null;
                    }

                    public String getFilenameHint() {
                        return null;
                    }

                    public Intent createIntent() {
                        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    }
                });
        // The activity is expected to launch the chooser for a result; the test then answers that
        // request itself.
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;

        // A cancelled result with no data must leave the cashier open.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(web.isFinishing());
        assertNull(chosen[0]);
    }

    @Test
    public void pageCommandOpensTheRoom() throws Exception {
        // Any room will do; the first key of the server's room map is used.
        String roomId = server.rooms.keySet().iterator().next();
        openCashier();

        // A separate bridge instance, not the one registered on the page, sends command 10010 with
        // the room id after a 3; prefix; the play screen must receive that room as its room_info
        // extra.
        new WebJsBridge().callAndroid(10010, "3;" + roomId);
        TestSupport.idle();

        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(roomId, ((RoomInfo) play.getParcelableExtra("room_info")).getRoomInfo().getId());
    }

    @Test
    public void weChatPaymentFromThePageRefreshesTheBalanceOnceSettled() throws Exception {
        // Makes WeChat appear installed for this test.
        TestSupport.installWeChat();
        WebActivity web = openCashier();
        ToyServer.Order order = server.rechargeOrder(user, 30);

        // The order's id is sent as the prepayid, so the request handed to WeChat can be matched
        // to this order.
        new WebJsBridge().callAndroid(10011, "{\"code\":0,\"data\":{\"appid\":\"wx_placeholder_app_id\","
                + "\"partnerid\":\"1900000000\",\"prepayid\":\"" + order.id + "\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s\"}}");
        TestSupport.idle();
        Intent toWeChat = shadowOf(web).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(order.id, toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // The server marks the order paid before WeChat's success reply arrives, so the balance
        // read after that reply already includes the recharge.
        server.settle(order);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        TestSupport.wechatAnswers(WXPayEntryActivity.class, resp);
        TextView balance = (TextView) profile.findViewById(R.id.balance);
        // Polls until the profile's balance reads 300 coins for the recharge order of 30.
        TestSupport.waitFor(() -> "300币".equals(balance.getText().toString()));
        assertEquals("https://toyserver.example:444/h5/pay.html?t=" + server.tokenOf(user) + "#wechat",
                shadowOf((WebView) web.findViewById(R.id.container)).getLastLoadedUrl());
    }

    @Test
    public void winCommandOpensTheWinPageWithTheGamesTokenAndImage() throws Exception {
        WebActivity web = openCashier();

        // Command 10010 again, with a payload starting 8; followed by a game token and an image
        // URL; the win screen gets the URL, and the token is stored as the last successful game.
        new WebJsBridge().callAndroid(10010, "8;game-7;https://toyserver.example:444/img/win.png");
        TestSupport.idle();

        Intent win = shadowOf(web).getNextStartedActivity();
        assertEquals(WinActivity.class.getName(), win.getComponent().getClassName());
        assertEquals("https://toyserver.example:444/img/win.png", win.getStringExtra("share_img_url"));
        assertEquals("game-7", AppPrefs.getInstance().getLastSuccessGameToken());
    }

    @Test
    public void pageAnswersShowAlipaysUnpaidMemoAndLogOutOnAnExpiredSession() throws Exception {
        WebActivity web = openCashier();
        ToyServer.Order order = server.rechargeOrder(user, 30);

        // An Alipay order string naming the still unpaid order; the expected answer is a toast and
        // an unchanged balance of 0 coins.
        new WebJsBridge().callAndroid(10012, "{\"code\":0,\"data\":{\"orderString\":\"out_trade_no=" + order.id + "\"}}");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());
        assertEquals("0币", ((TextView) profile.findViewById(R.id.balance)).getText().toString());

        // A response with code 403 must end the session: the user is logged out, told the login
        // expired and sent to the login screen.
        new WebJsBridge().callAndroid(10011, "{\"code\":403,\"info\":\"expired\"}");
        TestSupport.idle();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(web.getString(R.string.login_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
