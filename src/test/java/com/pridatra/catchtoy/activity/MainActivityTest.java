/*
 * Exercises the home screen against a ToyServer with user Alice. It covers the toy list, banners
 * and menus, the network-error and empty states, and the popup that opens a toy's machines or a
 * contest. It also covers another player's win banner, the back-press warning with the come-back
 * reminder, and random start. Most tests open home through TestSupport.openHome and compare
 * TestSupport.screen, which the expected values show as the class name followed by the screen's
 * texts. Started activities are read in order through TestSupport.started or the activity's
 * shadow. Alarms and notifications are checked through Robolectric's shadows of the system
 * services.
 */
package com.pridatra.catchtoy.activity;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.activity.contest.MatchesActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.llzwwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;


import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: toys (J3), popup (J22), live banners (J26), exit and the come-back reminder (J27), random start (J6). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The action shared by the exit broadcast, the scheduled alarm and the stored remind time.
     */
    static final String COME_NI = "com.pridatra.catchtoy.COME_NI_NOTIFICATION";
    ToyServer server;
    ToyServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Alice");
    }

    /** The user's pull on the list: the refresh layout calls its listener. */
    @Test
    public void homeShowsTheServersToysAndItsBannersAndMenusOpenTheirScreens() throws Exception {
        // Status 1 on room 10005 is why the expected screen shows a different status for the
        // second toy than for the first.
        server.setRoomStatus(server.rooms.get("10005"), 1);
        MainActivity home = TestSupport.openHome(server, user);
        assertEquals("MainActivity [乐乐抓娃娃, 比赛, 小熊, 2台机器, 20币/次, 空闲, 兔子, 1台机器, 30币/次, 游戏中, 快速开始]",
                TestSupport.screen(home));
        // Opening home also stores the server's charge info, checked here as raw JSON for its
        // money field.
        assertTrue(AppPrefs.getInstance().getChargeInfo().contains("\"money\":\"1998\""));

        TestSupport.tap(home, "比赛");
        assertEquals(MatchesActivity.class.getName(), TestSupport.started().getComponent().getClassName());
        // The toolbar's ImageButton has no id here, so every ImageButton child is clicked to reach
        // the one that opens the profile.
        for (int i = 0; i < home.mToolbar.getChildCount(); i++) {
            if (home.mToolbar.getChildAt(i) instanceof ImageButton) {
                home.mToolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(ProfileActivity.class.getName(), TestSupport.started().getComponent().getClassName());

        // The server supplies two banners. Tapping the first starts an intent whose push_data
        // carries toCode 1.
        assertEquals(2, home.mBannerPager.getAdapter().getCount());
        home.mBannerPager.getChildAt(0).performClick();
        Intent banner = TestSupport.started();
        assertTrue(banner.getStringExtra("push_data").contains("\"toCode\":1"));
        // Delivering that intent back to home (pause, onNewIntent, resume) makes home act on the
        // push data, and toCode 1 ends on the recharge web page.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnNewIntent(home, banner);
        system.callActivityOnResume(home);
        TestSupport.idle();
        Intent recharge = TestSupport.started();
        assertEquals(WebActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("https://toyserver.example:444/h5/pay.html", recharge.getStringExtra("url_string"));
    }

    @Test
    public void aFailingNetworkShowsTheRetryViewAndAnEmptyListTheEmptyView() throws Exception {
        server.contests.clear(); // no contest banner: no Matches menu item
        MainActivity home = TestSupport.openHome(server, user);
        // An offline pull leaves only the title, the retry text and the quick-start button on
        // screen.
        TestSupport.offline(server, true);
        TestSupport.pullToRefresh(home.mRefreshLayout);
        assertEquals("MainActivity [乐乐抓娃娃, 网络异常,点击重试, 快速开始]", TestSupport.screen(home));

        TestSupport.offline(server, false);
        TestSupport.tap(home, "网络异常,点击重试");
        TestSupport.waitFor(() -> TestSupport.screen(home).contains("小熊, 2台机器, 20币/次, 空闲, 兔子"));

        // With no goods on the server, the next pull shows the empty view instead of a list.
        server.goods.clear();
        TestSupport.pullToRefresh(home.mRefreshLayout);
        assertEquals("MainActivity [乐乐抓娃娃, 暂无数据, 快速开始]", TestSupport.screen(home));
    }

    @Test
    public void popupTapOpensTheMachinesOfItsToy() throws Exception {
        MainActivity home = TestSupport.openHome(server, user);
        // The popup arrives after home opens, so the test waits until a fragment tagged "pop"
        // exists.
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("pop") != null);
        DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("pop");
        assertTrue(popup.getDialog().isShowing());
        popup.getView().findViewById(R.id.activity_img).performClick();
        TestSupport.idle();
        // The dialog is gone before the machines screen is started, which the test then waits for.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("pop"));
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        MachinesActivity machines = TestSupport.next(home, MachinesActivity.class);
        assertTrue(TestSupport.screen(machines).startsWith("MachinesActivity [小熊, 20币/次, 共2台机器"));
    }

    @Test
    public void aContestPopupOpensTheContestAfterItsDialogIsGone() throws Exception {
        ToyServer.Contest contest = server.contests.values().iterator().next();
        // The popup answer is replaced by one with toCode 7 whose toData is the contest id.
        server.answers.put("/appv1/task/popup", "{\"code\":0,\"info\":\"\",\"data\":{\"toCode\":7,\"toData\":\""
                + contest.id + "\",\"title\":\"比赛\",\"image\":\"https://toyserver.example:444/img/popup.png\"}}");
        MainActivity home = TestSupport.openHome(server, user);
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("pop") != null);
        DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("pop");
        popup.getView().findViewById(R.id.activity_img).performClick();
        TestSupport.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("pop"));

        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent matches = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchesActivity.class.getName(), matches.getComponent().getClassName());
        // The contest screen is opened with "to" set to 100 and the contest bean under
        // "match_nfo", and the bean's id must match.
        assertEquals(100, matches.getIntExtra("to", 0));
        assertEquals(contest.id, ((MatchesData.ContestListBean) matches.getParcelableExtra("match_nfo")).getId());
    }

    @Test
    public void anotherPlayersWinSlidesInOnHomeForFourSeconds() throws Exception {
        MainActivity home = TestSupport.openHome(server, user);
        ToyServer.User bob = server.addUser("Bob");
        server.settle(server.rechargeOrder(bob, 10));
        // Bob's game in room 10002 reaches the open home screen as a sliding win line.
        server.play(bob, server.rooms.get("10002"), "right", "up", "go");
        TestSupport.waitFor(() -> TestSupport.screen(home).contains("Bob 抓中了 小熊"));
        // Advancing 4000 ms of scheduler time must remove the line, so it lasts no longer than
        // four seconds.
        TestSupport.advance(4000);
        assertFalse(TestSupport.screen(home).contains("Bob 抓中了 小熊"));
    }

    @Test
    public void backOnceWarnsAndTheExitBroadcastBringsTheReminder48HoursLater() throws Exception {
        MainActivity home = TestSupport.openHome(server, user);
        // The first back press only warns: the toast shows and the activity keeps running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        AppConfig.sendBroadcast(COME_NI); // what the second press sends before System.exit
        TestSupport.idle();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The broadcast posts no notification right away. It only schedules the alarm checked
        // next.
        assertEquals(0, shadowOf(notifications).size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger is now plus 48 × 3,600,000 = 172,800,000 ms, compared within 5 seconds.
        assertEquals(System.currentTimeMillis() + 48 * 3600000L, alarm.triggerAtTime, 5000);

        AppPrefs.saveRemindTime(COME_NI, System.currentTimeMillis()); // the 48 hours have passed
        alarms.fireAlarm(alarm);
        TestSupport.idle();
        // Notification id 1 carries a custom view with the come-back text, and a content intent
        // that reopens MainActivity.
        Notification reminder = shadowOf(notifications).getNotification(1);
        View shown = reminder.contentView.apply(home, null);
        assertEquals(home.getString(R.string.notification_come_in_content),
                ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // Firing the reminder schedules the next one another 48 hours ahead.
        assertEquals(System.currentTimeMillis() + 48 * 3600000L, alarms.peekNextScheduledAlarm().triggerAtTime, 5000);
    }

    @Test
    public void randomStartOpensAFreeRoomOrSaysThereIsNone() throws Exception {
        // With room 10002 busy, random start opens the free room 10003, passing "from" 2 and the
        // room info.
        server.setRoomStatus(server.rooms.get("10002"), 1);
        MainActivity home = TestSupport.openHome(server, user);
        home.mRandomStart.performClick();
        TestSupport.idle();
        Intent play = TestSupport.started();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("from", 0));
        assertEquals("10003", ((RoomInfo) play.getParcelableExtra("room_info")).getRoomInfo().getId());

        // Once 10003 and 10005 are busy too, no free room remains: a toast is shown and nothing is
        // started.
        server.setRoomStatus(server.rooms.get("10003"), 1);
        server.setRoomStatus(server.rooms.get("10005"), 1);
        home.mRandomStart.performClick();
        TestSupport.idle();
        TestSupport.toasted("获取数据错误,请稍后再试");
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
