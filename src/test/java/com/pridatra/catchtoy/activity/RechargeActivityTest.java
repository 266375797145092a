/*
 * Robolectric tests for the recharge screen, reached the way a user with no coins reaches it, and
 * for the bill history it opens from its toolbar. setUp logs a fresh user in and loads its info,
 * so the balance starts at 0. Payments go to the stub server's pay endpoints; the WeChat path is
 * then answered by handing a PayResp to WXPayEntryActivity, while the Alipay path ends on the
 * server's own answer. The history tests check that unsettled orders are left out, that a second
 * page of twenty is fetched once when the list rests at its end, and the offline retry.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridatra.catchtoy.TestSupport;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    ToyServer server;
    ToyServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Dora");
        TestSupport.loginAs(server, user);
        UserManager.getInstance().refreshUserInfo();
        // Lets the user info refresh finish before any screen is built.
        TestSupport.idle();
    }

    /** Home (which stores the pay options) → a toy → its first machine's start with no coins → the recharge screen. */
    private ActivityController<RechargeActivity> openFromMachineStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ((RecyclerView) main.findViewById(R.id.toys_list)).getChildAt(0).findViewById(R.id.item_layout).performClick();
        TestSupport.idle();
        MachinesActivity machines = TestSupport.next(main, MachinesActivity.class);
        ((RecyclerView) machines.findViewById(R.id.machines_list)).getChildAt(0).findViewById(R.id.play).performClick();
        // With a zero balance, starting a machine shows the need-charge toast and starts the
        // recharge screen instead of a game.
        assertEquals(machines.getString(R.string.need_charge), ShadowToast.getTextOfLatestToast());
        // The intent is taken from the application and the recharge activity is then built from it
        // by hand, since Robolectric records started activities without launching them.
        Intent intent = shadowOf(machines.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        TestSupport.idle();
        return controller;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans every recorded request and keeps the last that begins with path, so a repeated call
     * yields the newest; returns null when none matches.
     */
    private String lastRequest(String path) {
        String last = null;
        for (String request : server.requests) {
            if (request.startsWith(path)) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void weChatRechargeOfTheChosenAmountGrowsTheBalanceOnceSettled() throws Exception {
        TestSupport.installWeChat();
        ActivityController<RechargeActivity> controller = openFromMachineStart();
        RechargeActivity recharge = controller.get();
        // Each preset shows coins and yuan on two lines; removing the line break gives 300 coins
        // for 30 yuan, the ten-to-one rate used throughout.
        assertEquals("300币30元", text(recharge, R.id.capital_30).replace("\n", ""));
        assertEquals("0", text(recharge, R.id.balance));

        // The focused amount is the one paid for, so focusing the 30 preset selects it before the
        // WeChat button is pressed.
        recharge.findViewById(R.id.capital_30).requestFocus();
        recharge.findViewById(R.id.wechat_pay).performClick();
        TestSupport.idle();

        assertTrue(lastRequest("/appv1/pay/wechat").contains("recharge=30"));
        // Paying starts the WeChat app, checked by package name, which installWeChat made
        // available.
        assertEquals("com.tencent.mm", shadowOf(recharge).getNextStartedActivity().getComponent().getPackageName());
        ToyServer.Order order = server.lastOrder(user);
        // Pausing first mirrors the app going to the background while WeChat is in front; the
        // order is settled on the server before the success answer arrives, with prepayId carrying
        // the order id.
        controller.pause();
        server.settle(order);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = order.id;
        TestSupport.wechatAnswers(WXPayEntryActivity.class, resp);
        assertEquals(recharge.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());

        // Resuming makes the screen reload the balance, which must reach 300 for the 30 yuan paid.
        controller.resume();
        TestSupport.waitFor(() -> "300".equals(text(recharge, R.id.balance)));
    }

    @Test
    public void alipaysUnpaidAnswerForACustomAmountShowsItsMemoAndLeavesTheBalance() throws Exception {
        RechargeActivity recharge = openFromMachineStart().get();
        EditText custom = (EditText) recharge.findViewById(R.id.capital_other_value);
        custom.requestFocus();
        // Typing 5 in the focused custom field updates the coin count at once to 5 × 10 = 50.
        custom.setText("5");
        assertEquals("50币", text(recharge, R.id.count));

        recharge.findViewById(R.id.ali_pay).performClick();
        // The need-charge toast from opening is still the latest, so this waits until the Alipay
        // answer replaces it.
        TestSupport.waitFor(() -> !recharge.getString(R.string.need_charge).equals(ShadowToast.getTextOfLatestToast()));

        // The closing brace makes the check exact: recharge=50 would not match.
        assertTrue(lastRequest("/appv1/pay/alipay").contains("recharge=5}"));
        // The stub's answer for this order is an error whose message is shown as a toast; the
        // order stays unpaid and the balance at 0.
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());
        assertFalse(server.lastOrder(user).paid);
        assertEquals("0", text(recharge, R.id.balance));
    }

    private ChargeBillActivity openHistory(RechargeActivity recharge) {
        ((Toolbar) recharge.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_recharge_list)
                .getActionView().performClick();
        return TestSupport.next(recharge, ChargeBillActivity.class);
    }

    @Test
    public void theHistoryListsTheSettledBillsOnly() throws Exception {
        // One settled order of 30 and one left unsettled of 98; the history must show just the
        // first.
        server.settle(server.rechargeOrder(user, 30));
        server.rechargeOrder(user, 98);
        ChargeBillActivity bills = openHistory(openFromMachineStart().get());

        RecyclerView list = (RecyclerView) bills.findViewById(R.id.bill_list);
        assertEquals(1, list.getChildCount());
        // The header text is stripped and the row's timestamp read back from its view, so the rest
        // compares exactly: payment method, ¥30, +300 coins and the closing entry.
        assertEquals("ChargeBillActivity [支付宝, " + text(bills, R.id.time_stamp) + ", ¥30, +300, " + bills.getString(R.string.no_more) + "]",
                TestSupport.screen(bills).replace("充值记录, ", ""));
    }

    @Test
    public void theHistoryLoadsTheNextPageOfTwentyOnceAtTheEndOfTheList() throws Exception {
        for (int i = 0; i < 21; i++) {
            server.settle(server.rechargeOrder(user, 1));
        }
        ChargeBillActivity bills = openHistory(openFromMachineStart().get());
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.bill_list);
        // 21 settled orders of 1 each, one more than the page size of 20.
        assertEquals(20, list.getAdapter().getItemCount());

        // scrollToPosition jumps without going through scroll states, so the idle state the list
        // waits for is delivered below by hand.
        list.scrollToPosition(19);
        TestSupport.idle();
        // the user's fling comes to rest at the list's end
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (Object listener : new ArrayList<>((List<?>) listeners.get(list))) {
            ((RecyclerView.OnScrollListener) listener).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        TestSupport.idle();
        assertEquals(21, list.getAdapter().getItemCount());
        // Splitting on the page-2 request with limit -1 yields one more piece than there are
        // matches, so this asserts exactly one page-2 fetch.
        assertEquals(1, server.requests.toString().split("/appv1/pay/list \\{per-page=20, t=[^,]*, page=2}", -1).length - 1);
    }

    @Test
    public void withoutNetworkTheHistoryOffersARetryWhichShowsTheEmptyHistory() throws Exception {
        RechargeActivity recharge = openFromMachineStart().get();
        // The server goes offline only after the recharge screen has loaded, so just the history's
        // first load fails.
        TestSupport.offline(server, true);
        ChargeBillActivity bills = openHistory(recharge);
        View retry = bills.findViewById(R.id.network_exception_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());

        TestSupport.offline(server, false);
        // Back online, the retry reloads; this user has no settled bills, so the empty view
        // replaces the exception layout.
        retry.performClick();
        TestSupport.idle();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.data_empty).getVisibility());
    }
}
