/*
 * Exercises the contest screens under Robolectric against the stub ToyServer: the contest list, a
 * contest's detail with ticket purchase by WeChat or Alipay, its rooms, and the play screen with
 * queueing and the rank dialog after a round. setUp logs a user in and picks two contests by
 * status, one open for sign-up and one running. The list shows them in that order, so detail
 * position 0 is the sign-up contest and position 1 the running one. Helpers chain the navigation
 * through openList, openDetail and openRoom, and enterAsTicketHolder first adds a websocket
 * connection and a ticket. Several tests drive other players through server.play, so the user's
 * screens react to the server's messages.
 */
package com.pridatra.catchtoy.activity.contest;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.websocket.WSManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contests: the list (J19), a contest's detail and ticket (J20), playing a contest round (J21). */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    ToyServer server;
    ToyServer.User user;
    /**
     * Chosen by status in setUp: status 8 for the contest open for sign-up, 10 for the running
     * one; tests may change running's status.
     */
    ToyServer.Contest signingUp;
    ToyServer.Contest running;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Dora");
        TestSupport.loginAs(server, user);
        UserManager.getInstance().refreshUserInfo();
        TestSupport.idle();
        signingUp = contest("8");
        running = contest("10");
    }

    private ToyServer.Contest contest(String status) {
        // Takes the first contest with the given status; get() throws NoSuchElementException if
        // the server has none, which fails setUp.
        return server.contests.values().stream().filter(c -> status.equals(c.status)).findFirst().get();
    }

    /** The home screen's Matches menu item. */
    private MatchesActivity openList() {
        // A bare BaseActivity hosts the start call, so the list opens without the home screen;
        // only the list test goes through the home menu instead.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MatchesActivity.start(home, 0, null);
        return TestSupport.next(home, MatchesActivity.class);
    }

    private static void tapItem(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Uses peek, not get, so the recorded start stays there for the caller to take; the wait
        // polls until some activity start has been recorded.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Opens the detail of the list's item (its controller, to leave and come back as the user does). */
    private ActivityController<MatchDetailActivity> openDetail(int position) throws Exception {
        tapItem(openList(), R.id.matches_list, position);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the recorded intent through a controller rather than TestSupport.next, so
        // tests can pause and resume the detail as a user leaving for a payment app and returning
        // would.
        ActivityController<MatchDetailActivity> detail = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        TestSupport.idle();
        return detail;
    }

    private MatchPlayActivity openRoom() throws Exception {
        // Position 1 is the running contest; its rooms are reached through the playing image, and
        // the first machine in the list is opened.
        MatchDetailActivity detail = openDetail(1).get();
        detail.findViewById(R.id.playing_image).performClick();
        MatchRoomsActivity rooms = TestSupport.next(detail, MatchRoomsActivity.class);
        tapItem(rooms, R.id.machines_list, 0);
        return TestSupport.next(rooms, MatchPlayActivity.class);
    }

    /** Dora, a ticket holder with coins, at the running contest's room, the websocket connected as the start does. */
    private MatchPlayActivity enterAsTicketHolder() throws Exception {
        WSManager.getInstance().connect();
        // Waits until the server counts exactly one open socket before any ticket is bought.
        TestSupport.waitFor(() -> server.openSockets() == 1);
        signUp(user);
        // Refreshed after the ticket and the recharge are settled, so the room screen reads the
        // updated user state.
        UserManager.getInstance().refreshUserInfo();
        return openRoom();
    }

    /** A player who bought the running contest's ticket while sign-up was open, and coins. */
    private void signUp(ToyServer.User player) throws Exception {
        // The ticket order is placed while running carries the sign-up status 8, and the status is
        // then put back to 10; the 10-coin recharge is settled as well.
        running.status = "8";
        server.settle(server.ticketOrder(player, running));
        running.status = "10";
        server.settle(server.rechargeOrder(player, 10));
    }

    private static void press(Activity activity, int id) throws Exception {
        View button = activity.findViewById(id);
        // Down and up share one timestamp, and the main looper is idled after each one, so the
        // press and the release are handled as separate steps.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idle();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        TestSupport.idle();
        // Thread.sleep waits in real time and does not advance Robolectric's scheduler, so it only
        // gives background threads time before the next action.
        Thread.sleep(400);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheServersContestsAndItsCoinMarket() throws Exception {
        MainActivity home = TestSupport.openHome(server, user);
        TestSupport.tap(home, "比赛");
        MatchesActivity list = TestSupport.next(home, MatchesActivity.class);
        // The screen text must list the sign-up contest before the running one; the start time is
        // matched only by its digit pattern, and the failure message is the screen text itself.
        assertTrue(TestSupport.screen(list), TestSupport.screen(list).matches(
                ".*周末赛, 报名中, 开始时间:\\d\\d月\\d\\d日 \\d\\d:\\d\\d, 报名费:5元, 夜场赛, 进行中, .*"));
        // The list request is expected with page 1, 10 items per page and the user's token.
        assertTrue(server.requests.contains("/appv1/contest/contest-list {per-page=10, t=" + server.tokenOf(user) + ", page=1}"));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_coin_market).getActionView().performClick();
        // The coin market is a web page, so its menu item opens WebActivity.
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void aWeChatTicketSignsTheUserUpOnceTheServerIsPaid() throws Exception {
        TestSupport.installWeChat();
        // Position 0 is the contest still open for sign-up, whose check-in layout holds the
        // payment buttons.
        ActivityController<MatchDetailActivity> detail = openDetail(0);
        assertTrue(TestSupport.screen(detail.get()).contains("周末赛"));
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.check_in_layout).getVisibility());

        detail.get().findViewById(R.id.wechat_pay).performClick();
        TestSupport.idle();
        assertEquals("com.tencent.mm", shadowOf(detail.get()).getNextStartedActivity().getComponent().getPackageName());
        // Pausing before WeChat answers mirrors the user leaving for the payment app; the order
        // must still be unpaid at this point.
        detail.pause();
        ToyServer.Order order = server.lastOrder(user);
        assertFalse(order.paid);
        server.settle(order);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply carries the order's id as prepayId, and the server has already been paid
        // before the reply arrives.
        paid.prepayId = order.id;
        TestSupport.wechatAnswers(WXPayEntryActivity.class, paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // Resuming reloads the detail, which now counts one sign-up out of 100 places.
        detail.resume();
        TestSupport.idle();
        ((RecyclerView) detail.get().findViewById(R.id.users_list)).scrollToPosition(1);
        TestSupport.advance(100);
        String screen = TestSupport.screen(detail.get());
        assertTrue(screen, screen.contains("报名人数:1/100"));
        // Only the countdown's leading 23:5 is checked, so the exact seconds do not matter.
        assertTrue(screen, screen.contains("游戏即将开始\n23:5"));
        assertTrue(screen, screen.contains("报名名单, 1, Dora"));
        assertEquals(View.GONE, detail.get().findViewById(R.id.check_in_layout).getVisibility());
    }

    @Test
    public void anUnpaidAlipayTicketLeavesTheUserToSignUp() throws Exception {
        ActivityController<MatchDetailActivity> detail = openDetail(0);
        detail.get().findViewById(R.id.ali_pay).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The Alipay ticket request must name the sign-up contest, and the server leaves that
        // order unpaid.
        assertTrue(server.requests.toString().contains("/appv1/contest/alipay-ticket {contestId=" + signingUp.id));
        assertFalse(server.lastOrder(user).paid);

        // Leaving and returning reloads the detail: still 0 sign-ups, and the check-in layout is
        // still shown.
        detail.pause().resume();
        TestSupport.idle();
        assertTrue(TestSupport.screen(detail.get()).contains("报名人数:0/100"));
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.check_in_layout).getVisibility());
    }

    @Test
    public void aTicketHolderPlaysARoundAndSeesTheServersRank() throws Exception {
        MatchPlayActivity play = enterAsTicketHolder();
        // A ticket holder's room screen shows the contest name and the signed-up state.
        assertTrue(TestSupport.screen(play).contains("夜场赛\n状态:已报名"));

        play.findViewById(R.id.to_play).performClick();
        TestSupport.waitFor(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        // The moves right and up, then go, are sent as presses on the control buttons.
        press(play, R.id.control_right);
        press(play, R.id.control_up);
        press(play, R.id.go);
        // The round is over once a dialog is added under the tag rankDialog; its texts show rank
        // 1, one catch and one of ten rounds used.
        TestSupport.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("rankDialog") != null);

        Fragment dialog = play.getSupportFragmentManager().findFragmentByTag("rankDialog");
        assertEquals("哇！棒棒嗒！", text(dialog.getView(), R.id.title));
        assertEquals("当前排名:第1名", text(dialog.getView(), R.id.rank));
        assertEquals("已抓中个数:1个", text(dialog.getView(), R.id.prize_count));
        assertEquals("已使用:1/10次", text(dialog.getView(), R.id.used_count));
        assertEquals("抓中:1次\n已使用:1/10次", text(play.getWindow().getDecorView(), R.id.balance));
        assertEquals(View.GONE, play.findViewById(R.id.playing).getVisibility());
        assertTrue(server.requests.contains("/appv1/contest/user-rank {contestId=" + running.id + ", t=" + server.tokenOf(user) + "}"));
        assertTrue(user.grabs.get(0).won);

        // With the round over, the controls must send nothing: the count of messages the server
        // received over the websocket stays the same after pressing left.
        int sent = server.wsReceived.size();
        press(play, R.id.control_left);
        assertEquals(sent, server.wsReceived.size());
    }

    /** Eve plays her second round in the contest's room; Dora taps play and is queued behind her. */
    private MatchPlayActivity queueBehindEve(ToyServer.User eve) throws Exception {
        // The other player signs up, ends one round with go and starts another with no moves, so
        // the room is taken when the user arrives.
        signUp(eve);
        server.play(eve, contestRoom(), "go");
        server.play(eve, contestRoom());
        MatchPlayActivity play = enterAsTicketHolder();
        play.findViewById(R.id.to_play).performClick();
        // The user's tap on play puts them first in line, which the screen shows and the room's
        // queue on the server confirms.
        TestSupport.waitFor(() -> TestSupport.screen(play).contains("您排在第1位"));
        assertTrue(contestRoom().queue.contains(user));
        return play;
    }

    @Test
    public void aQueuedTicketHolderCancelsWithTheSameButton() throws Exception {
        MatchPlayActivity play = queueBehindEve(server.addUser("Eve"));
        // A second tap on the same button leaves the queue.
        play.findViewById(R.id.to_play).performClick();
        TestSupport.waitFor(() -> !contestRoom().queue.contains(user));
        // After the server drops the user, idling lets the screen remove the queue position text.
        TestSupport.idle();
        assertFalse(TestSupport.screen(play).contains("您排在"));
    }

    @Test
    public void aQueuedTicketHolderPlaysWhenTheServerCallsHer() throws Exception {
        ToyServer.User eve = server.addUser("Eve");
        MatchPlayActivity play = queueBehindEve(eve);
        // The other player's round ends with go, and the server then calls the queued user, which
        // brings up the dialog tagged queue.
        server.play(eve, contestRoom(), "go");
        TestSupport.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("queue") != null);

        play.getSupportFragmentManager().findFragmentByTag("queue").getView().findViewById(R.id.to_play).performClick();
        TestSupport.waitFor(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        // The test expects the user's coins to stand at 80 once play has started.
        assertEquals(80, user.coins);
    }

    @Test
    public void twoCallsAtOnceOnTheContestListShowOneQueueDialog() throws Exception {
        ToyServer.User eve = server.addUser("Eve");
        queueBehindEve(eve);
        ToyServer.User bob = server.addUser("Bob");
        // A third player with coins starts a round in the regular room 10002, and the user is put
        // straight into that room's queue while still queued in the contest room.
        server.settle(server.rechargeOrder(bob, 10));
        ToyServer.Room bear = server.rooms.get("10002");
        server.play(bob, bear);
        // The server's monitor is held during the edit, so it excludes any server code
        // synchronized on the same object.
        synchronized (server) {
            bear.queue.add(user);
        }
        MatchesActivity list = openList();

        // Both rounds end with go, so two rooms call the user at about the same time; the contest
        // list must show one queue dialog, not two.
        server.play(eve, contestRoom(), "go");
        server.play(bob, bear, "go");
        TestSupport.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("queue") != null);
        TestSupport.idle();
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QueueDialogFragment).count());
    }

    @Test
    public void whenTheTimeRunsOutTheClawDropsByItself() throws Exception {
        MatchPlayActivity play = enterAsTicketHolder();
        play.findViewById(R.id.to_play).performClick();
        TestSupport.waitFor(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);

        // Advancing the scheduler 30 seconds with no moves lets the play timer run out; the round
        // then ends without a catch, and the dialog shows a different title from the winning one.
        TestSupport.advance(30000);
        TestSupport.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("rankDialog") != null);
        assertEquals("亲！加油啊！", text(play.getSupportFragmentManager().findFragmentByTag("rankDialog").getView(), R.id.title));
        assertFalse(user.grabs.get(0).won);
        assertEquals(View.GONE, play.findViewById(R.id.playing).getVisibility());
    }

    private ToyServer.Room contestRoom() {
        // Picks the first room whose contestId is the running contest's id.
        return server.rooms.values().stream().filter(r -> r.contestId.equals(running.id)).findFirst().get();
    }

    @Test
    public void anEndedContestsDetailRanksItsPlayersByTheServersGames() throws Exception {
        ToyServer.User rival = server.addUser("Eve");
        // Both players hold tickets, but only the rival plays: two rounds, the first with right
        // then go, the second with right, up, go.
        signUp(user);
        signUp(rival);
        ToyServer.Room room = contestRoom();
        server.play(rival, room, "right", "go");
        server.play(rival, room, "right", "up", "go");
        // Setting status 6 makes the detail show the contest as ended, with its winners' list.
        running.status = "6";
        MatchDetailActivity detail = openDetail(1).get();
        assertTrue(TestSupport.screen(detail).contains("已结束, 获奖名单"));
        RecyclerView ranking = (RecyclerView) detail.findViewById(R.id.users_list);
        // Scrolling to position 2 and advancing 100 ms binds the first two ranked rows at
        // positions 1 and 2.
        ranking.scrollToPosition(2);
        TestSupport.advance(100);
        View first = ranking.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Eve", text(first, R.id.nick_name));
        // The rival leads with one catch out of two rounds and a prize of 500; the user, with no
        // rounds played, follows at 0/0.
        assertEquals("1/2", text(first, R.id.catch_count));
        assertEquals("500", text(first, R.id.prize));
        assertEquals("Dora", text(ranking.findViewHolderForAdapterPosition(2).itemView, R.id.nick_name));
        assertEquals("0/0", text(ranking.findViewHolderForAdapterPosition(2).itemView, R.id.catch_count));
    }

    @Test
    public void withoutATicketTheUserCanOnlyWatch() throws Exception {
        // The user has coins but no ticket, so the running contest can only be watched.
        server.settle(server.rechargeOrder(user, 10));
        UserManager.getInstance().refreshUserInfo();
        MatchDetailActivity detail = openDetail(1).get();
        assertTrue(TestSupport.screen(detail).contains("观看比赛"));
        detail.findViewById(R.id.playing_image).performClick();
        MatchRoomsActivity rooms = TestSupport.next(detail, MatchRoomsActivity.class);
        assertTrue(TestSupport.screen(rooms).contains("夜场赛, 报名费:5元"));
        tapItem(rooms, R.id.machines_list, 0);
        MatchPlayActivity play = TestSupport.next(rooms, MatchPlayActivity.class);
        // The play screen shows the 5-yuan ticket as not bought.
        assertTrue(TestSupport.screen(play).contains("门票:5元(未报名)"));

        play.findViewById(R.id.to_play).performClick();
        TestSupport.idle();
        // Tapping play without a ticket must not reach the server's game-queue endpoint.
        assertFalse(server.requests.toString().contains("/appv1/room/game-queue"));
    }
}
