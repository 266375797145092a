/*
 * Checks the toy's machine list under Robolectric against the in-JVM ToyServer. Each test opens
 * the home screen as a signed-in user and taps a toy. It then asserts the machine screen's text,
 * the toasts, the next screen started and what the server recorded. Tests change a machine's
 * status or queue on the server between taps to steer what the app sees. The server numbers its
 * catalogue from 10001, so the bear (小熊, 20 coins) has machines 10002 and 10003 and the rabbit
 * (兔子) has only machine 10005.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.activity.MachinesActivity;
import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.activity.PlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a machine of a toy (J4): the machine list, start, reserve and cancel, and the room they open. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMachineTest {
    ToyServer server;
    ToyServer.User user;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // A new server user has no coins, so any start tap fails until a recharge is settled.
        user = server.addUser("Alice");
    }

    private MachinesActivity openBearMachines() throws Exception {
        home = TestSupport.openHome(server, user);
        TestSupport.tap(home, "小熊");
        MachinesActivity machines = TestSupport.next(home, MachinesActivity.class);
        // Waits until the list has the server's answer before a test reads or taps it.
        TestSupport.waitFor(() -> !((SwipeRefreshLayout) machines.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return machines;
    }

    /** Bob plays machine 1 of the bear (his game is under way). */
    private void bobPlaysMachine1() throws Exception {
        // 10 yuan settles as 100 coins. A play with no controls leaves Bob's game on machine 10002
        // under way (status 1, Bob as player), so others can only queue.
        ToyServer.User bob = server.addUser("Bob");
        server.settle(server.rechargeOrder(bob, 10));
        server.play(bob, server.rooms.get("10002"));
    }

    /** The screen the app opened last: the play screen's "from" and room id, or the class name. */
    private static String opened() throws Exception {
        Intent intent = TestSupport.started();
        if (!PlayActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // Strips the package with the regex and defaults a missing "from" to 0, e.g.
            // "RechargeActivity from 2".
            return intent.getComponent().getClassName().replaceAll(".*\\.", "") + " from " + intent.getIntExtra("from", 0);
        }
        RoomInfo room = intent.getParcelableExtra("room_info");
        return "PlayActivity from " + intent.getIntExtra("from", 0) + " room " + room.getRoomInfo().getId();
    }

    @Test
    public void aToyOpensItsMachinesAndAMachineItsRoom() throws Exception {
        // Stops machine 10003 before the list loads, so 2号机 shows 停机 and no start button.
        server.setRoomStatus(server.rooms.get("10003"), -1);
        MachinesActivity machines = openBearMachines();
        assertEquals("MachinesActivity [小熊, 20币/次, 共2台机器, 选择机器, 1号机, 空闲, 启动, 2号机, 停机]",
                TestSupport.screen(machines));
        // Opening the list subscribes over the websocket to the toy's channel, named by goods id
        // 10001.
        assertTrue(server.wsReceived.toString().contains("\"roomCode\":\"goods:10001\""));

        // A stopped machine only toasts; no activity is started.
        TestSupport.tap(machines, "停机");
        assertEquals("停机", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestSupport.tap(machines, "1号机");
        assertEquals("PlayActivity from 1 room 10002", opened());

        // The status change is invisible until the pull-to-refresh reloads the list.
        server.setRoomStatus(server.rooms.get("10003"), 0);
        TestSupport.pullToRefresh((SwipeRefreshLayout) machines.findViewById(R.id.swipe_refresh_layout));
        assertEquals("MachinesActivity [小熊, 20币/次, 共2台机器, 选择机器, 1号机, 空闲, 启动, 2号机, 空闲, 启动]",
                TestSupport.screen(machines));
    }

    @Test
    public void aToyWithOneMachineOpensItsRoomUnlessItIsStopped() throws Exception {
        home = TestSupport.openHome(server, user);
        TestSupport.tap(home, "兔子");
        // With a single machine the toy tap skips the list and opens room 10005 directly.
        assertEquals("PlayActivity from 1 room 10005", opened());

        server.setRoomStatus(server.rooms.get("10005"), -1);
        TestSupport.tap(home, "兔子");
        // When that one machine is stopped, the list opens instead, with no "from" extra.
        assertEquals("MachinesActivity from 0", opened());
    }

    @Test
    public void reservingABusyMachineQueuesTheUserAndCancellingLeavesTheQueue() throws Exception {
        bobPlaysMachine1();
        MachinesActivity machines = openBearMachines();
        assertTrue(TestSupport.screen(machines).contains("1号机, 游戏中, 预约, 2号机, 空闲, 启动"));

        // Alice joins the queue behind Bob.
        TestSupport.tap(machines, "预约");
        TestSupport.toasted(machines.getString(R.string.subscribe_success));
        assertTrue(TestSupport.screen(machines).contains("1号机, 游戏中, 取消预约"));
        assertEquals(Collections.singletonList(user), server.rooms.get("10002").queue);
        ToyMachineAdapter adapter = (ToyMachineAdapter) ((RecyclerView) machines.findViewById(R.id.machines_list)).getAdapter();
        // The server reports a queue position plus one, so 1 is first in line; 0 means it is the
        // user's turn.
        assertEquals(1, adapter.rooms.get(0).getRoomStat().getMyQueuingIndex());
        assertEquals(1, adapter.rooms.get(0).getRoomStat().getQueuingNumber());

        TestSupport.tap(machines, "取消预约");
        TestSupport.toasted(machines.getString(R.string.un_subscribe_success));
        assertTrue(TestSupport.screen(machines).contains("1号机, 游戏中, 预约"));
        assertTrue(server.rooms.get("10002").queue.isEmpty());
    }

    @Test
    public void aReservationAnsweredWithTheUsersTurnOpensTheRoom() throws Exception {
        bobPlaysMachine1();
        MachinesActivity machines = openBearMachines();
        // Bob's game ends with a drop at (0,0) and misses. The empty queue leaves machine 10002
        // with no player, yet the screen still shows 游戏中 since nothing refreshed it.
        server.play(server.rooms.get("10002").player, server.rooms.get("10002"), "go");

        // The reservation now makes Alice the player (index 0), which the app treats as her turn
        // and opens the room with from 4.
        TestSupport.tap(machines, "预约");
        assertEquals("PlayActivity from 4 room 10002", opened());
    }

    @Test
    public void startWithTooFewCoinsOpensRechargeAndWithEnoughTheRoom() throws Exception {
        MachinesActivity machines = openBearMachines();
        // 0 coins are below the price of 20, so start sends the user to recharge.
        TestSupport.tap(machines, "启动");
        assertEquals(machines.getString(R.string.need_charge), ShadowToast.getTextOfLatestToast());
        assertEquals("RechargeActivity from 2", opened());

        server.settle(server.rechargeOrder(user, 10));
        // The app must re-read the balance (100 coins) before the second start tap can succeed.
        UserManager.getInstance().refreshUserInfo();
        TestSupport.idle();
        TestSupport.tap(machines, "启动");
        assertEquals("PlayActivity from 3 room 10002", opened());
    }

    @Test
    public void aMachineGoneFromTheServerIsToldNotCrashed() throws Exception {
        MachinesActivity machines = openBearMachines();
        // Every room lookup for 10002 is now refused with code 5, and the app shows its generic
        // failure toast instead of opening a screen.
        server.rooms.remove("10002");
        TestSupport.tap(machines, "1号机");
        TestSupport.toasted("获取数据失败,请稍后再试");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
