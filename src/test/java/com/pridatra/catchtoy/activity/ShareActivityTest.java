/*
 * Robolectric tests for the invite poster screen opened from the profile. The first test logs a
 * user in, installs WeChat, waits for the poster to load, then shares it to a chat and to Moments
 * through shareAndAnswer and checks the toast each answer produces. The second checks the screen
 * when the server is offline from the start. The tests read the activity's m-prefixed view fields
 * directly.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.view.View;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;
import com.pridatra.llzwwj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** Shares the poster to a scene; WeChat opens with the request and answers with errCode. */
    static void shareAndAnswer(ShareActivity share, View button, int scene, int errCode) {
        button.performClick();
        Intent weChat = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        // The started WeChat intent carries the scene in this extra; -1 as default makes a missing
        // extra fail the check.
        assertEquals(scene, weChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "invite";
        // The answer is handed to WXEntryActivity, which turns it into the toast the test then
        // checks.
        TestSupport.wechatAnswers(WXEntryActivity.class, resp);
    }

    @Test
    public void theInvitePosterFromProfileIsSharedToAFriendAndToMoments() throws Exception {
        ToyServer server = TestSupport.server();
        ToyServer.User user = server.addUser("Fay");
        TestSupport.loginAs(server, user);
        UserManager.getInstance().refreshUserInfo();
        TestSupport.idle();
        TestSupport.installWeChat();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.item_invite).performClick();

        ShareActivity share = TestSupport.next(profile, ShareActivity.class);
        // The poster is ready once the share layout is shown and the refresh spinner has stopped;
        // the image request names the user's id.
        TestSupport.waitFor(() -> share.mShareLayout.getVisibility() == View.VISIBLE);
        assertFalse(share.mRefreshLayout.isRefreshing());
        assertNotNull(share.mShare.getDrawable());
        assertTrue(server.requests.toString().contains("/img/poster-" + user.id + ".png"));

        // ERR_OK to a chat must give the success toast; ERR_USER_CANCEL to Moments must give the
        // failure toast.
        shareAndAnswer(share, share.mShareToFriend, SendMessageToWX.Req.WXSceneSession, BaseResp.ErrCode.ERR_OK);
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        shareAndAnswer(share, share.mShareToCircle, SendMessageToWX.Req.WXSceneTimeline,
                BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(share.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkThePosterStopsLoadingAndOffersARetry() throws Exception {
        ToyServer server = TestSupport.server();
        TestSupport.loginAs(server, server.addUser("Fay"));
        // Offline before the activity is built, so the first poster load fails and must end in the
        // retry view with the spinner stopped.
        TestSupport.offline(server, true);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        TestSupport.waitFor(() -> share.mNetworkException.getVisibility() == View.VISIBLE);
        assertFalse(share.mRefreshLayout.isRefreshing());
    }
}
