/*
 * Robolectric tests that drive the profile screen into the coin history, my-toys, game history and
 * toy detail screens against the stub toy server, and check the text each list renders. Each test
 * starts from a fresh stub server with one user. Helper methods create a won game and open
 * screens, sharing one ProfileActivity in the profile field so later screens are launched from the
 * same profile. List text is read through TestSupport.waitForText until the list's closing entry
 * appears, and timestamps are matched by the DATE pattern. The last test covers paging: twenty
 * records per page, with the rest fetched once the list is scrolled to its end.
 */
package com.pridatra.catchtoy.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.llzwwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrizeHistoryTest {
    /**
     * Matches any run of digits, dashes, colons and spaces, so a rendered timestamp passes
     * whatever time the stub records.
     */
    static final String DATE = "[-0-9: ]+";
    ToyServer server;
    ToyServer.User user;
    ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Amy");
    }

    private void wonAGame() throws Exception {
        // A recharge of 10 settles first so the user has coins to play; the coin history test
        // shows it as +100 and the game as -20, leaving the 80 balance.
        server.settle(server.rechargeOrder(user, 10));
        // Plays in the first room of the stub's room map with the moves right, up and go; the
        // tests below rely on this play winning the toy.
        server.play(user, server.rooms.values().iterator().next(), "right", "up", "go");
    }

    private CoinHistoryActivity openCoinHistory() throws Exception {
        // Reuses an already built profile, so a test that sets profile itself (as the offline test
        // does) or opens both histories launches every screen from one activity.
        profile = profile == null ? TestSupport.profileOf(server, user) : profile;
        profile.findViewById(R.id.item_coin_record).performClick();
        return TestSupport.next(profile, CoinHistoryActivity.class);
    }

    private MyToysActivity openMyToys() throws Exception {
        profile = profile == null ? TestSupport.profileOf(server, user) : profile;
        profile.findViewById(R.id.item_my_toys).performClick();
        return TestSupport.next(profile, MyToysActivity.class);
    }

    private static GameHistoryActivity openGameHistory(MyToysActivity toys) {
        Toolbar toolbar = (Toolbar) toys.findViewById(R.id.toolbar);
        // The game-history menu entry has an action view, so the click is performed on that view
        // rather than through the menu item.
        toolbar.getMenu().findItem(R.id.action_game_history).getActionView().performClick();
        return TestSupport.next(toys, GameHistoryActivity.class);
    }

    @Test
    public void coinHistoryListsTheRechargeAndTheGamesCharge() throws Exception {
        wonAGame();
        String screen = TestSupport.waitForText(openCoinHistory(), "没有更多了");
        assertTrue(screen, screen.matches(".*\\[我的余额, 80, 游戏币明细, 抓娃娃:小熊, " + DATE + ", -20, 充值, " + DATE
                + ", 100, 没有更多了]"));
    }

    @Test
    public void coinHistoryThatFailedOfflineShowsTheRecordsOncePulledToRefresh() throws Exception {
        wonAGame();
        // The profile is built here while the server is still reachable, so only the coin
        // history's load happens offline.
        profile = TestSupport.profileOf(server, user);
        TestSupport.offline(server, true);
        CoinHistoryActivity coins = openCoinHistory();
        View retry = coins.findViewById(R.id.network_exception_layout);
        // Waits until the failed load reveals the network exception layout, which serves as the
        // retry view.
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        TestSupport.offline(server, false);
        // Back online, pulling the swipe layout must reload the list and hide the exception layout
        // again.
        TestSupport.pullToRefresh((SwipeRefreshLayout) coins.findViewById(R.id.swipe_refresh_layout));
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(TestSupport.screen(coins).contains("抓娃娃:小熊"));
    }

    @Test
    public void myToysListsTheWonToyItsDetailAndTheGameHistory() throws Exception {
        wonAGame();
        // A second play with a single go; the game history lists it first, as the newer record,
        // with a different result from the won game below it.
        server.play(user, server.rooms.values().iterator().next(), "go");
        MyToysActivity toys = openMyToys();
        String screen = TestSupport.waitForText(toys, "没有更多了");
        // Only one toy is owned even after two plays, so just the won game produced a toy.
        assertTrue(screen, screen.matches(".*共1个娃娃, 我的娃娃, 游戏记录, 小熊, 待发货, " + DATE + ", 没有更多了]"));

        screen = TestSupport.waitForText(openGameHistory(toys), "没有更多了");
        assertTrue(screen, screen.matches(".*\\[游戏记录, 小熊, " + DATE + ", 未抓中, 小熊, " + DATE + ", 抓中, 没有更多了]"));

        ((RecyclerView) toys.findViewById(R.id.toys_list)).getChildAt(0).performClick();
        // The first row of the toys list opens its detail; the expected id comes from the stub's
        // grab at index 1, and the posted layout stays hidden.
        MyToyDetailActivity detail = TestSupport.next(toys, MyToyDetailActivity.class);
        screen = TestSupport.waitForText(detail, "申请发货");
        assertTrue(screen, screen.matches(".*\\[娃娃详情, 小熊, " + DATE + ", " + user.grabs.get(1).id + ", 未发货, 申请发货]"));
        assertEquals(View.GONE, detail.findViewById(R.id.posted_layout).getVisibility());
    }

    @Test
    public void emptyHistoriesShowTheEmptyView() throws Exception {
        // With no games or recharges yet, each of the three lists must fall back to its empty
        // view; my toys and game history are opened from the same profile and toys screen.
        CoinHistoryActivity coins = openCoinHistory();
        TestSupport.waitFor(() -> coins.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE);
        MyToysActivity toys = openMyToys();
        TestSupport.waitFor(() -> toys.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE);
        GameHistoryActivity games = openGameHistory(toys);
        TestSupport.waitFor(() -> games.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void coinHistoryLoadsTheNextPageOfTwentyAtTheEndOfTheList() throws Exception {
        // 21 settled recharges of 1 each: one more record than a page holds, so the first page
        // shows 20 and leaves one for page 2.
        for (int i = 0; i < 21; i++) {
            server.settle(server.rechargeOrder(user, 1));
        }
        CoinHistoryActivity coins = openCoinHistory();
        RecyclerView list = (RecyclerView) coins.findViewById(R.id.coin_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The closing entry must not show while a further page is still available.
        assertFalse(TestSupport.screen(coins).contains("没有更多了"));

        list.smoothScrollToPosition(19);
        // Advances the clock 2000 ms so the animated scroll to the last row finishes and the
        // end-of-list load fires.
        TestSupport.advance(2000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // The second request asks for page 2 with the same page size of 20 and the user's token.
        assertTrue(server.requests.toString().contains("/appv1/coin/list {per-page=20, t=" + server.tokenOf(user) + ", page=2}"));
        assertTrue(TestSupport.waitForText(coins, "没有更多了").endsWith("没有更多了]"));
    }
}
