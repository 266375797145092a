/*
 * Plays games in a ToyServer room through PlayActivity. HTTP calls land in the server's request
 * log, and claw controls go over the websocket into wsReceived, which controls() reduces to the
 * control names in order. The helpers fund users (paidUp), log them in with an open socket
 * (login), and open the room as the machine list does (openRoom). They also time presses beyond
 * the app's control interval. The tests cover a win, the side camera with the countdown, a
 * cancelled touch, too few coins, and coins spent elsewhere. They also cover queueing behind
 * another player, the share-to-win lottery, and refused lotteries. Coins, grabs and the room's
 * player are then read straight from the server's fields.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.bean.LotteryInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;
import com.pridatra.llzwwj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    ToyServer server;
    ToyServer.Room room;
    ToyServer.User dora;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Every test plays in the first room the server lists.
        room = server.rooms.values().iterator().next();
        dora = server.addUser("Dora");
    }

    /** A user whose coins came from a settled 10 yuan recharge (100 coins). */
    ToyServer.User paidUp(ToyServer.User user) throws Exception {
        // 10 yuan settles to 100 coins. At 20 coins a game, one game leaves 80 and two leave 60.
        server.settle(server.rechargeOrder(user, 10));
        return user;
    }

    /** Logged in as the start leaves the app: the user loaded and the websocket connected. */
    void login(ToyServer.User user) throws Exception {
        TestSupport.loginAs(server, user);
        UserManager.getInstance().refreshUserInfo();
        WSManager.getInstance().connect();
        // Both steps run asynchronously. The helper returns only once the server counts one open
        // socket and the user info is loaded.
        TestSupport.waitFor(() -> server.openSockets() == 1 && UserManager.getInstance().getUserInfo() != null);
    }

    /** Opens the room as the machine list does (OpenRoomTask): room/machine, then PlayActivity from 1 with the room. */
    ActivityController<PlayActivity> openRoom() {
        final String[] json = new String[1];
        // json[0] is read right after this call, so the room JSON must have reached onReportDetail
        // by the time the call returns.
        ToyApi.getRoomMachine(room.id, new ReportListener() {
            public void onReportDetail(int code, String info, String data) {
                json[0] = data;
            }

            public void onReport(int code, String info) {
            }
        });
        Bundle extras = new Bundle();
        extras.putInt("from", 1);
        // "from" 1 and the parsed RoomInfo are the extras the machine list passes when it opens a
        // room.
        extras.putParcelable("room_info", new Gson().fromJson(json[0], RoomInfo.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtras(extras);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        TestSupport.idle();
        return controller;
    }

    /** A press and release; the app takes one control per 350 ms of wall-clock time. */
    static void press(View button) throws InterruptedException {
        // Sleeping 400 ms first keeps each press more than 350 ms after the previous control, so
        // the app does not drop it.
        Thread.sleep(400);
        // Down sends the direction and up sends stop, which gives the right, stop, up, stop pairs
        // expected in the win test.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idle();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TestSupport.idle();
    }

    static void waitForControls(PlayActivity play) throws Exception {
        TestSupport.waitFor(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
    }

    static DialogFragment waitForDialog(PlayActivity play, String tag) throws Exception {
        TestSupport.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) play.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The controls the stand-in got over the websocket, in order. */
    List<String> controls() {
        List<String> controls = new ArrayList<>();
        for (String frame : server.wsReceived) {
            // Only the first control field of each frame is collected, and frames without one,
            // such as the room join, are skipped.
            Matcher m = Pattern.compile("\"control\":\"(\\w+)\"").matcher(frame);
            if (m.find()) {
                controls.add(m.group(1));
            }
        }
        return controls;
    }

    /** Plays in the open room: the claw right and up onto the toy, then GO; returns the result dialog. */
    DialogFragment playAndWin(PlayActivity play) throws Exception {
        play.findViewById(R.id.to_play).performClick();
        waitForControls(play);
        press(play.mRightButton);
        press(play.mUpButton);
        press(play.mGoButton);
        return waitForDialog(play, "result");
    }

    @Test
    public void aPaidUpUserPlaysInTheRoomAndWins() throws Exception {
        // Eve's earlier game in this room is why her name appears on the play screen.
        server.play(paidUp(server.addUser("Eve")), room, "right", "up", "go");
        MainActivity home = TestSupport.openHome(server, paidUp(dora));
        TestSupport.tap(home, "小熊");
        MachinesActivity machines = TestSupport.next(home, MachinesActivity.class);
        TestSupport.tap(machines, "1号机");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, TestSupport.started()).setup().get();
        TestSupport.idle();
        String screen = TestSupport.screen(play);
        assertTrue(screen, screen.contains("20币/次") && screen.contains("余额:100") && screen.contains("Eve"));
        // The front camera's stream URL is built from the room id.
        assertEquals("rtmp://toyserver.example/live/room-" + room.id + "-front", play.player.getPlayUrl());

        DialogFragment result = playAndWin(play);

        assertTrue(server.wsReceived.toString().contains("\"roomCode\":\"room:" + room.id + "\""));
        // Each direction press yields its name followed by stop, while go is sent alone.
        assertEquals(Arrays.asList("right", "stop", "up", "stop", "go"), controls());
        assertEquals(play.getString(R.string.win), text(result, R.id.title));
        assertEquals(View.VISIBLE, result.getView().findViewById(R.id.share_to_win).getVisibility());
        // The win costs one game: 100 − 20 = 80.
        TestSupport.waitFor(() -> TestSupport.screen(play).contains("余额:80"));
        assertTrue(dora.grabs.get(0).won);
    }

    @Test
    public void theSideCameraTurnsTheButtonsTheCountdownGrabsAndRetryStartsTheNextGame() throws Exception {
        login(paidUp(dora));
        PlayActivity play = openRoom().get();
        // Switching to the right-side camera changes the stream, and on that view the left button
        // sends "down".
        play.mChangeButton.performClick();
        assertEquals("rtmp://toyserver.example/live/room-" + room.id + "-right", play.player.getPlayUrl());
        play.findViewById(R.id.to_play).performClick();
        waitForControls(play);
        press(play.mLeftButton);
        // Advancing 30 s of scheduler time runs out the countdown, which sends go without a press.
        TestSupport.advance(30000);
        assertEquals(Arrays.asList("down", "stop", "go"), controls());
        DialogFragment result = waitForDialog(play, "result");
        assertEquals(play.getString(R.string.fail), text(result, R.id.title));
        assertEquals(View.GONE, play.findViewById(R.id.playing).getVisibility());

        result.getView().findViewById(R.id.retry).performClick();

        waitForControls(play);
        // The retry started a second game: 100 − 2 × 20 = 60.
        assertEquals(60, dora.coins);
        assertFalse(dora.grabs.get(0).won);
    }

    @Test
    public void aControlTouchTheSystemCancelsStopsTheClaw() throws Exception {
        login(paidUp(dora));
        PlayActivity play = openRoom().get();
        play.findViewById(R.id.to_play).performClick();
        waitForControls(play);
        Thread.sleep(400);
        play.mRightButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idle();
        // A touch cancelled by the system must still send stop. It is awaited because the frame
        // arrives asynchronously.
        play.mRightButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));

        TestSupport.waitFor(() -> controls().contains("stop"));
        assertEquals(Arrays.asList("right", "stop"), controls());
    }

    @Test
    public void withoutEnoughCoinsPlayOpensTheRechargePage() throws Exception {
        // Dora has no coins, so the tap shows the recharge page and never asks the server for a
        // game queue.
        login(dora);
        PlayActivity play = openRoom().get();

        play.findViewById(R.id.to_play).performClick();

        assertEquals(play.getString(R.string.need_charge), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("/h5/pay.html"));
        assertFalse(server.requests.toString().contains("game-queue"));
    }

    @Test
    public void noGameStartsWhenTheCoinsWereSpentOnAnotherMachineMeanwhile() throws Exception {
        // 2 yuan gives 20 coins, exactly one game, which the play in the second room spends. The
        // start here then fails with 0 coins left.
        server.settle(server.rechargeOrder(dora, 2));
        login(dora);
        PlayActivity play = openRoom().get();
        server.play(dora, new ArrayList<>(server.rooms.values()).get(1), "go");

        play.findViewById(R.id.to_play).performClick();

        TestSupport.waitFor(() -> "连接错误,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(play.getSupportFragmentManager().findFragmentByTag("waiting"));
        assertEquals(View.GONE, play.findViewById(R.id.playing).getVisibility());
        assertEquals(0, dora.coins);
    }

    /** Dora queues in the room while Eve plays; Eve's game ends and the server calls Dora. */
    ActivityController<PlayActivity> queueBehindEve() throws Exception {
        ToyServer.User eve = paidUp(server.addUser("Eve"));
        // Playing without controls leaves Eve as the room's player with her game still running.
        server.play(eve, room);
        login(paidUp(dora));
        ActivityController<PlayActivity> controller = openRoom();
        PlayActivity play = controller.get();
        assertEquals("Eve", play.mPlayingMemberNickName.getText().toString());
        play.findViewById(R.id.to_play).performClick();
        TestSupport.idle();
        // Dora is first in the queue behind Eve.
        assertTrue(TestSupport.screen(play).contains("您排在第1位"));
        return controller;
    }

    @Test
    public void aQueuedUserIsCalledOnAnotherScreenAndPlaysFromTheQueueDialog() throws Exception {
        // The play screen is torn down, so the call reaches Dora while ShareActivity is in front.
        // A go from the current player ends Eve's game.
        queueBehindEve().pause().stop().destroy();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        server.play(room.player, room, "go");

        TestSupport.waitFor(() -> share.getSupportFragmentManager().findFragmentByTag("queue") != null);
        Fragment queue = share.getSupportFragmentManager().findFragmentByTag("queue");
        queue.getView().findViewById(R.id.to_play).performClick();
        TestSupport.idle();

        PlayActivity play = TestSupport.next(share, PlayActivity.class);
        waitForControls(play);
        // The queue dialog's play button starts Dora's game: she holds the room and has paid 20 of
        // her 100 coins.
        assertEquals(dora, room.player);
        assertEquals(80, dora.coins);
    }

    @Test
    public void cancelInTheQueueDialogGivesTheTurnAway() throws Exception {
        PlayActivity play = queueBehindEve().get();
        // Ending Eve's game makes the server call Dora, and the queue dialog shows on the open
        // play screen.
        server.play(room.player, room, "go");
        DialogFragment queue = waitForDialog(play, "queue");

        queue.getView().findViewById(R.id.cancel).performClick();
        TestSupport.idle();

        // Cancelling gives the turn away: the room has no player and the queue text and dialog are
        // gone.
        assertNull(room.player);
        assertFalse(TestSupport.screen(play).contains("您排在"));
        assertNull(play.getSupportFragmentManager().findFragmentByTag("queue"));
    }

    @Test
    public void shareToWinDrawsTheLotteryAndSharesToMoments() throws Exception {
        TestSupport.installWeChat();
        login(paidUp(dora));
        PlayActivity play = openRoom().get();
        playAndWin(play).getView().findViewById(R.id.share_to_win).performClick();
        TestSupport.idle();

        WinActivity win = TestSupport.next(play, WinActivity.class);
        // The lottery grid has nine cells.
        assertEquals(9, win.mWinGrid.getCount());
        win.mGo.performClick();
        // Six seconds of scheduler time let the draw finish before its result is read.
        TestSupport.advance(6000);

        // Only the cell the server drew is selected, and the toast numbers it from 1, so cell 0
        // reads as prize 1.
        int drawn = dora.grabs.get(0).drawnCell;
        for (int i = 0; i < 9; i++) {
            assertEquals(i == drawn ? 1 : 0, ((LotteryInfo.DataBean) win.mWinGrid.getAdapter().getItem(i)).getSelected());
        }
        assertEquals("恭喜获得奖品" + (drawn + 1) + "号", ShadowToast.getTextOfLatestToast());
        assertTrue(win.getSupportFragmentManager().findFragmentByTag("win") != null);

        win.mShareButton.performClick();
        TestSupport.waitFor(() -> shadowOf(win).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(win).getNextStartedActivity().getComponent().getPackageName());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The transaction "catch_result" ties this answer to the result share, and the success
        // hides the share layout.
        resp.transaction = "catch_result";
        TestSupport.wechatAnswers(WXEntryActivity.class, resp);

        assertEquals(win.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, win.mShareLayout.getVisibility());
    }

    @Test
    public void theLotteryOfAGameTheServerDidNotGiveOrOfAnErrorPageIsRefused() throws Exception {
        login(dora);
        // A game token the server never issued, so no lottery chance exists for it.
        AppPrefs.getInstance().setLastSuccessGameToken("game-unknown");

        WinActivity win = Robolectric.buildActivity(WinActivity.class).setup().get();
        TestSupport.idle();

        assertEquals("没有可用的抽奖机会", ShadowToast.getTextOfLatestToast());
        assertTrue(win.isFinishing());

        // A non-JSON answer from the lottery endpoint also makes the screen close.
        server.answers.put("/appv1/lottery/grab-lottery", "<html>502 Bad Gateway</html>");
        WinActivity again = Robolectric.buildActivity(WinActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(again.isFinishing());
    }
}
