/*
 * Robolectric tests for the profile screen and the invite-code binding screen it opens, run
 * against the stub toy server. setUp gives the user a settled recharge of 10 (100 coins) and
 * builds the ProfileActivity that every test clicks through. The first test checks the shown user
 * details, the two sound switches and the preferences behind them, a balance refresh, and the web
 * pages two rows open. The others go through bind(), which fills in a code, presses confirm and
 * returns the toast text.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    ToyServer server;
    ToyServer.User user;
    ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Amy");
        server.settle(server.rechargeOrder(user, 10));
        profile = TestSupport.profileOf(server, user);
    }

    @Test
    public void profileShowsTheUserFollowsItsChangesAndTheSwitchesToggleTheSettings() throws Exception {
        // The balance of 100 comes from the recharge of 10 made in setUp.
        assertTrue(TestSupport.screen(profile).contains("Amy, " + user.id + ", 我的余额, 100币, "));

        // Tapping the whole row toggles its switch; one tap leaves each switch and its AppPrefs
        // setting off.
        profile.findViewById(R.id.game_music).performClick();
        assertFalse(((Switch) profile.findViewById(R.id.bg_music_switch)).isChecked());
        assertFalse(AppPrefs.getInstance().isGameMusic());
        profile.findViewById(R.id.game_effect).performClick();
        assertFalse(((Switch) profile.findViewById(R.id.game_effect_switch)).isChecked());
        assertFalse(AppPrefs.getInstance().isGameEffect());

        // A further recharge of 30 adds 300 coins; refreshUserInfo refetches the user, and the
        // screen must follow to 100 + 300 = 400.
        server.settle(server.rechargeOrder(user, 30));
        UserManager.getInstance().refreshUserInfo();
        TestSupport.waitForText(profile, "400币");

        // The balance row and the service row each start a web page activity, whose address
        // arrives in the url_string extra.
        profile.findViewById(R.id.my_balance).performClick();
        assertEquals("https://toyserver.example:444/h5/pay.html",
                shadowOf(profile).getNextStartedActivity().getStringExtra("url_string"));
        profile.findViewById(R.id.item_service).performClick();
        assertEquals("http://h5.app.example/service.html",
                shadowOf(profile).getNextStartedActivity().getStringExtra("url_string"));
    }

    private BindInviteCodeActivity openBind() {
        profile.findViewById(R.id.item_bind_invite_code).performClick();
        return TestSupport.next(profile, BindInviteCodeActivity.class);
    }

    private static String bind(BindInviteCodeActivity bind, String code) throws Exception {
        ((EditText) bind.findViewById(R.id.invite_code)).setText(code);
        // Returns the text of the toast the confirm click produced; success and refusal are both
        // reported this way.
        return TestSupport.toastAfterClick(bind.findViewById(R.id.confirm));
    }

    @Test
    public void bindingAnotherUsersCodeShowsItBound() throws Exception {
        ToyServer.User friend = server.addUser("Ben");
        BindInviteCodeActivity bind = openBind();

        assertEquals("绑定成功", bind(bind, friend.id));
        // The stub server stores the friend's id as the user's invite id, and the locally cached
        // user info catches up asynchronously, hence the wait.
        assertEquals(friend.id, user.inviteId);
        TestSupport.waitFor(() -> friend.id.equals(UserManager.getInstance().getUserInfo().invite_id));
        // Once bound, the input area is hidden and the bound code is shown, also on a freshly
        // opened bind screen.
        assertEquals(View.GONE, bind.findViewById(R.id.bind_layout).getVisibility());
        assertTrue(TestSupport.screen(bind).contains("已绑定邀请码:" + friend.id));
        BindInviteCodeActivity again = openBind();
        assertEquals(View.GONE, again.findViewById(R.id.bind_layout).getVisibility());
        assertTrue(TestSupport.screen(again).contains("已绑定邀请码:" + friend.id));
    }

    @Test
    public void anEmptyUnknownOrOwnCodeIsRefused() throws Exception {
        BindInviteCodeActivity bind = openBind();
        // An empty code is refused on the device: no bind request reaches the server.
        assertEquals("请输入邀请码", bind(bind, ""));
        assertFalse(server.requests.toString().contains("/appv1/invite/bind"));

        // An id no user has and the user's own id are both refused; the invite id stays "0" and
        // the input area stays visible for another try.
        assertEquals("邀请码无效", bind(bind, "99999"));
        assertEquals("邀请码无效", bind(bind, user.id));
        assertEquals("0", user.inviteId);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_layout).getVisibility());
    }
}
