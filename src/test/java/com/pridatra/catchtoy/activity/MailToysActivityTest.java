/*
 * Walks the mailing flow from the profile, through the toy list and a toy's detail, to
 * MailToysActivity, against a ToyServer where Amy has recharged and played twice in the first
 * room. The helpers open each screen in turn and choose list rows. They fill the AddressActivity
 * that the mail screen starts, and confirm through the dialog tagged "confirm", returning the
 * toast shown. The tests check a two-toy mailing and what the detail shows afterwards. They also
 * check recovery from an offline load, and each refusal: no toy, one toy, no address, an
 * incomplete address, and a toy already mailed.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.llzwwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailToysActivityTest {
    ToyServer server;
    ToyServer.User user;
    ToyServer.Grab first;
    ToyServer.Grab second;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.addUser("Amy");
        // A settled 10 yuan recharge funds both plays. Two grabs are needed because the tests
        // choose one toy to see it refused and both to see them mailed.
        server.settle(server.rechargeOrder(user, 10));
        ToyServer.Room bearRoom = server.rooms.values().iterator().next();
        // Both grabs become rows of the toy list, which openToyDetail waits to see as two
        // children.
        first = server.play(user, bearRoom, "right", "up", "go");
        second = server.play(user, bearRoom, "right", "up", "go");
    }

    /** Profile, my toys, the newest toy's detail as it loads. */
    private MyToyDetailActivity openToyDetail() throws Exception {
        ProfileActivity profile = TestSupport.profileOf(server, user);
        profile.findViewById(R.id.item_my_toys).performClick();
        MyToysActivity toys = TestSupport.next(profile, MyToysActivity.class);
        RecyclerView list = (RecyclerView) toys.findViewById(R.id.toys_list);
        // The list loads asynchronously. Waiting for two children makes sure both rows are bound
        // before row 0 is clicked.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        return TestSupport.next(toys, MyToyDetailActivity.class);
    }

    /** The detail's mail button opens the mail screen, kept to come back to after the address screen. */
    private ActivityController<MailToysActivity> openMail() throws Exception {
        MyToyDetailActivity detail = openToyDetail();
        TestSupport.waitForText(detail, "申请发货");
        detail.findViewById(R.id.go_post).performClick();
        // Kept as a controller so the tests can pause and resume the mail screen after the address
        // screen closes.
        ActivityController<MailToysActivity> mail =
                Robolectric.buildActivity(MailToysActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // The loaded row names the toy and the machine numbered by first.id, which shows the list
        // has arrived.
        TestSupport.waitForText(mail.get(), "小熊, " + first.id + "号机");
        return mail;
    }

    private static void chooseToy(Activity mail, int position) {
        ((RecyclerView) mail.findViewById(R.id.toys_list)).getChildAt(position).performClick();
    }

    /** Fills the address screen the mail screen opened (tel may be left out) and saves it. */
    private static String enterAddress(Activity mail, String tel) {
        // The address screen is the next activity the mail screen started, whether from
        // set_address or from a confirm without an address.
        AddressActivity address = TestSupport.next(mail, AddressActivity.class);
        String[] values = {"王小明", tel, "广东省", "深圳市", "南山区", "科技路1号"};
        int[] ids = {R.id.contact_person, R.id.tel, R.id.province, R.id.city, R.id.area, R.id.address};
        // values and ids line up by index: tel sits at index 1 in both arrays.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) address.findViewById(ids[i])).setText(values[i]);
        }
        address.findViewById(R.id.save).performClick();
        // Saving finishes the screen only when tel is filled. With an empty tel it stays open and
        // shows the complaint the caller reads from the toast.
        assertEquals(!tel.isEmpty(), address.isFinishing());
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static String confirm(MailToysActivity mail) throws Exception {
        mail.findViewById(R.id.confirm).performClick();
        TestSupport.idle();
        DialogFragment dialog = (DialogFragment) mail.getSupportFragmentManager().findFragmentByTag("confirm");
        // Clicking the screen's confirm attaches the dialog after idling; the dialog's own confirm
        // button then sends the request, and its toast is returned.
        return TestSupport.toastAfterClick(dialog.getView().findViewById(R.id.confirm));
    }

    @Test
    public void twoChosenToysAreMailedToTheEnteredAddress() throws Exception {
        ActivityController<MailToysActivity> controller = openMail();
        MailToysActivity mail = controller.get();
        // No address has been saved yet, so the no-address view is visible.
        assertEquals(View.VISIBLE, mail.findViewById(R.id.no_address).getVisibility());
        chooseToy(mail, 0);
        chooseToy(mail, 1);
        assertEquals("已选2个", mail.mCount.getText().toString());

        mail.findViewById(R.id.set_address).performClick();
        enterAddress(mail, "13800000000");
        // Pausing and resuming makes the mail screen show the address just saved on the address
        // screen.
        controller.pause().resume();
        assertTrue(TestSupport.screen(mail).contains("王小明    13800000000, 广东省深圳市南山区科技路1号"));

        assertEquals("请求发货成功!", confirm(mail));
        assertTrue(mail.isFinishing());
        // The grab ids are sent in list order, newest first: second, then first, joined by a
        // comma.
        assertTrue(server.requests.toString().contains("grabId=" + second.id + "," + first.id));
        assertTrue(first.mailed && second.mailed);
        // mailedTo holds the six fields entered on the address screen, under the request's
        // parameter names.
        assertEquals("{contactPerson=王小明, tel=13800000000, province=广东省, city=深圳市, area=南山区, address=科技路1号}",
                first.mailedTo.toString());

        MyToyDetailActivity detail = openToyDetail();
        // After mailing, the detail shows the courier with a tracking number of "SF" plus the
        // second grab's id, and hides the post layout so the toy cannot be mailed again.
        String screen = TestSupport.waitForText(detail, "顺丰速运");
        assertTrue(screen, screen.contains("已发货, 发货信息, 顺丰速运, SF" + second.id));
        assertEquals(View.GONE, detail.findViewById(R.id.post_layout).getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetryWhichListsTheToys() throws Exception {
        MyToyDetailActivity detail = openToyDetail();
        TestSupport.waitForText(detail, "申请发货");
        // While offline, the list load fails and the retry view appears. Going back online and
        // tapping it reloads the list.
        server.offline = true;
        detail.findViewById(R.id.go_post).performClick();
        MailToysActivity mail = TestSupport.next(detail, MailToysActivity.class);
        View retry = mail.findViewById(R.id.network_exception_layout);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        server.offline = false;
        retry.performClick();
        TestSupport.waitForText(mail, "小熊, " + first.id + "号机");
    }

    @Test
    public void tooFewToysNoAddressOrAnAlreadyMailedToyIsRefused() throws Exception {
        ActivityController<MailToysActivity> controller = openMail();
        MailToysActivity mail = controller.get();
        assertEquals("请选择需要发货的娃娃", TestSupport.toastAfterClick(mail.findViewById(R.id.confirm)));
        chooseToy(mail, 0);
        assertEquals("因合作快递公司业务调整,2个(含)以上娃娃才能申请发货",
                TestSupport.toastAfterClick(mail.findViewById(R.id.confirm)));

        // Select-all chooses both rows, which passes the toy-count checks, so the next refusal is
        // the missing address.
        mail.findViewById(R.id.select_all_layout).performClick();
        assertEquals("请设置收货信息", TestSupport.toastAfterClick(mail.findViewById(R.id.confirm)));
        // An empty tel is refused on the address screen, and no save-express request reaches the
        // server.
        assertEquals("请填写完整的收货信息", enterAddress(mail, ""));
        assertFalse(server.requests.toString().contains("/appv1/wawa/save-express"));

        mail.findViewById(R.id.set_address).performClick();
        enterAddress(mail, "13800000000");
        controller.pause().resume();
        // The first grab is marked mailed under the server's monitor before confirming. The server
        // then refuses the pair, the screen stays open, and the second grab is not mailed.
        synchronized (server) {
            first.mailed = true;
        }
        assertEquals("娃娃已发货", confirm(mail));
        assertFalse(mail.isFinishing());
        assertFalse(second.mailed);
    }
}
