/*
 * Checks how the app's push service turns a Umeng-style custom message into a notification, and
 * where tapping that notification leads. push builds the message JSON, hands it to
 * MyPushIntentService.onMessage and waits for the one notification posted. shown renders that
 * notification's custom layout to read its title and text. The tests then replay the
 * notification's content intent to follow its route: through the start screen to a toy's machines,
 * or straight to the home screen, which opens the share screen.
 */
package com.pridatra.catchtoy.umeng;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridatra.catchtoy.TestSupport;
import com.pridatra.catchtoy.activity.MachinesActivity;
import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.activity.StartActivity;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.update.CheckNewVersionService;
import com.pridatra.llzwwj.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ToyServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    ToyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Write access to storage is granted before each test, so any code that checks for this
        // permission finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.loginAs(server, server.addUser("Alice"));
    }

    /** Plays Umeng handing a message to the app's push service (UmengMessageService passes its intent to onMessage). */
    static Notification push(String title, String img, String custom) throws Exception {
        // The body text is fixed, so every shown string ends with it: a title of 小熊到货 reads "小熊到货
        // 快来抓".
        JSONObject body = new JSONObject().put("ticker", title).put("title", title).put("text", "快来抓").put("custom", custom);
        // The img key is added only when an image URL is given.
        if (img != null) {
            body.put("img", img);
        }
        JSONObject message = new JSONObject().put("msg_id", "m1").put("display_type", "custom").put("body", body);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class).putExtra("body", message.toString());
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, intent).create().get();
        service.onMessage(service, intent);
        // Waits until exactly one notification is active, then returns the first one the shadow
        // recorded.
        TestSupport.waitFor(() -> manager().getActiveNotifications().length == 1);
        return shadowOf(manager()).getNotification(0);
    }

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification as the user sees it: its title and text. */
    static String shown(Notification n) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // contentView is a RemoteViews; applying it inflates a real view, so the texts can be read
        // as the user sees them.
        View view = n.contentView.apply(RuntimeEnvironment.getApplication(), parent);
        return ((TextView) view.findViewById(R.id.notification_title)).getText() + " " + ((TextView) view.findViewById(R.id.notification_text)).getText();
    }

    @Test
    public void aPushOpensTheAppThroughTheStartScreenAndRoutesToTheToyItNames() throws Exception {
        String bear = server.goods.keySet().iterator().next();
        // toCode 2 with a goods id as toData routes to that toy.
        Notification n = push("小熊到货", null, "{\"toCode\":2,\"toData\":\"" + bear + "\"}");
        assertEquals("小熊到货 快来抓", shown(n));

        // The saved intent is what the pending intent would launch when tapped.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        // The start screen's version-check service is run, then 3 seconds pass on the clock before
        // the home screen opens.
        TestSupport.runStartedService(CheckNewVersionService.class);
        TestSupport.advance(3000);
        TestSupport.next(start, MainActivity.class);
        // The home screen in turn starts the machines screen for the named toy, read from the
        // application's started activities.
        Intent machines = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MachinesActivity.class.getName(), machines.getComponent().getClassName());
        assertEquals("小熊", ((ToyInfo) machines.getParcelableExtra("data")).name);
    }

    @Test
    public void anImagePushOpensTheHomeScreenDirectly() throws Exception {
        Notification n = push("新比赛", "https://toyserver.example:444/img/contest.png", "{\"toCode\":4}");
        assertEquals("新比赛 快来抓", shown(n));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // An image push with toCode 4 skips the start screen.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        TestSupport.idle();
        // ShareActivity is matched by its class name given as a string.
        assertEquals("com.pridatra.catchtoy.activity.ShareActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anImagePushWhoseImageFailsToLoadIsShownWithoutIt() throws Exception {
        // The image address fails to load; push must still find exactly one notification, with the
        // same text.
        Notification n = push("新比赛", "https://toyserver.example:444/missing.png", "{\"toCode\":4}");
        assertEquals("新比赛 快来抓", shown(n));
    }
}
