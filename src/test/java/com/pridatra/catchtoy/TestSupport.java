package com.pridatra.catchtoy;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.activity.StartActivity;
import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import stub.ToyServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared helpers of the tests: the stand-in server, waiting for background work, reading a screen. */
public class TestSupport {

    /** Starts (once) and resets the stand-in server, and forgets the last test's session (a new app process). */
    public static ToyServer server() throws Exception {
        // Disconnect before forgetting the instance, so the old socket closes instead of lingering
        // unreferenced; the openSockets wait below relies on that.
        WSManager.getInstance().disconnect();
        // Nulling these statics keeps the previous test's objects out of this one.
        forget(WSManager.class, "instance");
        forget(UserManager.class, "instance");
        forget(WxApiProvider.class, "api");
        forget(NotificationHelper.class, "instance");
        forget(Glide.class, "glide");
        // FileProvider keeps its path configurations in a static map; it is cleared so it gets
        // rebuilt for this test's application.
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
        forget(LocalBroadcastManager.class, "mInstance");
        // Every AsyncTask now runs through track, so idle can count work that has not finished
        // yet.
        ShadowPausedAsyncTask.overrideExecutor(TestSupport::track);
        ToyServer server = ToyServer.start();
        // Waits until sockets left by earlier tests are closed, so openSockets counts from zero
        // for this test.
        waitFor(() -> server.openSockets() == 0);
        return server;
    }

    /**
     * Works only on static fields: set(null, ...) on an instance field throws.
     */
    private static void forget(Class<?> type, String staticField) throws Exception {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Installs the WeChat app (its package with WeChat's signing certificate and pay entry, which the SDK checks). */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The certificate hex goes into the package's signatures, where the SDK's signature check
        // finds it.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // where WeChat takes pay requests (the SDK reads it from WeChat's manifest)
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Plays the WeChat app answering a request: starts the app's entry activity with the SDK's response bundle. */
    public static <T extends Activity> T wechatAnswers(Class<T> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum below is computed from this content, the SDK version and the package.
        // Changing any one of them without the others makes the answer fail the check.
        String content = "weixin://sendresp?appid=" + AppPrefs.getWxAppId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", WECHAT_SDK_VERSION)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, WECHAT_SDK_VERSION, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        // setup runs create, start and resume, so the entry activity handles the response intent
        // before this returns.
        T activity = Robolectric.buildActivity(entry, intent).setup().get();
        idle();
        return activity;
    }

    /** Stores a session as login leaves it: the user's token, then the user's details from user/info. */
    public static void loginAs(ToyServer server, ToyServer.User user) {
        // Only the token is written here; user details arrive later through
        // UserManager.refreshUserInfo, as profileOf does.
        AppPrefs.getInstance().setAppToken(server.tokenOf(user));
    }

    /** AsyncTasks started and not yet done: the pool hands a task to a sleeping thread without queueing it. */
    static final AtomicInteger tasks = new AtomicInteger();

    /**
     * The counter goes up before the hand-off, so idle cannot see zero between submitting a task
     * and its start.
     */
    static void track(Runnable task) {
        tasks.incrementAndGet();
        // Tasks run one at a time on the serial executor; the finally block counts a throwing task
        // as done too.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                task.run();
            } finally {
                tasks.decrementAndGet();
            }
        });
    }

    /** Runs the main looper and waits for AsyncTasks and other posted work until all is quiet. */
    public static void idle() {
        // On Android, THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its active count and queue
        // can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Needs three quiet passes in a row, about 60 ms apart; any pending work resets the count.
        // A single quiet pass can fall between a task ending and its result being posted to the
        // looper.
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tasks.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            sleep(20);
        }
    }

    /** Idles until the condition holds (at most 20 s of real time, on the monotonic clock: a wall-clock step can't cut it short). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Differences of nanoTime readings: 20_000_000_000 ns is 20 s. A condition that already
        // holds returns at once, without idling.
        long start = System.nanoTime();
        while (!condition.call()) {
            if (System.nanoTime() - start > 20_000_000_000L) {
                throw new AssertionError("condition not met in time");
            }
            idle();
        }
    }

    /** Lets the main looper's clock run on, e.g. past a splash delay. */
    public static void advance(long millis) {
        // idleFor moves the paused looper's clock on and runs the messages due by then; idle then
        // drains the background work they start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        idle();
    }

    /** Opens the activity that `from` started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Starts made by the activity come first, then those made through the application context,
        // such as starts with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The intent is taken off the queue even when it is the wrong one, and then this throws.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the IntentService the app started last, as the system would. */
    public static void runStartedService(Class<? extends IntentService> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // One IntentService run, done synchronously: create, handle the single intent, destroy.
        Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
        idle();
    }

    /** The screen as a user sees it: the activity's name and its visible texts. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree. Text views with empty text are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Passed as the SDK version in the answer's extras and in its checksum; both places must use
     * the same value.
     */
    static final int WECHAT_SDK_VERSION = 0x28000000;

    /** The WeChat app's public signing certificate, as the WeChat SDK expects it. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * An interrupt becomes an unchecked exception, so callers need no throws clause.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens Profile, as the home toolbar does, for a logged-in user whose details the start has loaded. */
    public static com.pridatra.catchtoy.activity.ProfileActivity profileOf(ToyServer server, ToyServer.User user)
            throws Exception {
        loginAs(server, user);
        // The refresh finishes in the background, hence the wait before the profile is built.
        UserManager.getInstance().refreshUserInfo();
        waitFor(() -> UserManager.getInstance().getUserInfo() != null);
        return Robolectric.buildActivity(com.pridatra.catchtoy.activity.ProfileActivity.class).setup().get();
    }

    /** Idles until the activity's screen shows the text (at most 20 s), and returns the screen. */
    public static String waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> screen(activity).contains(text));
        return screen(activity);
    }

    /** Clicks the view and returns the text of the toast that follows (waiting up to 20 s for it). */
    public static String toastAfterClick(View view) throws Exception {
        // The count is taken before the click, so an earlier toast with the same text is not
        // mistaken for the answer.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown);
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Starts the app with the user's saved session up to the home screen, its websocket joined to "index". */
    public static MainActivity openHome(ToyServer server, ToyServer.User user) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs(server, user);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // One open socket means the start screen has connected before its delay is skipped.
        waitFor(() -> server.openSockets() == 1);
        advance(3000);
        MainActivity home = next(start, MainActivity.class);
        // Home counts as ready once it has joined "index" and its first refresh has ended.
        waitFor(() -> server.wsReceived.toString().contains("\"roomCode\":\"index\"")
                && !((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return home;
    }

    /** The device's network before a test took it away. */
    static NetworkInfo network;

    /** Takes the device off the network, the server with it (requests go unanswered), or puts both back. */
    public static void offline(ToyServer server, boolean off) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            // The network is saved only when going off, so calls should come in pairs. Calling
            // true twice saves null, and calling false without a true before it leaves the device
            // with no network.
            network = connectivity.getActiveNetworkInfo();
        }
        // The server flag and the device network change together, so the app's network check
        // agrees with what the server does.
        server.offline = off;
        shadowOf(connectivity).setActiveNetworkInfo(off ? null : network);
    }

    /** Pulls the list down as a user does to refresh it, and waits for the refresh to end. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the refresh listener directly, as a pull would. If the listener never starts
        // refreshing, the wait returns at once.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitFor(() -> !layout.isRefreshing());
    }

    /** Waits for the next activity the app starts and returns its intent (not opening it). */
    public static Intent started() throws Exception {
        // Peeks while waiting, so the intent is taken only once it is there.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the latest toast shows the text, then lets the screen settle. */
    public static void toasted(String text) throws Exception {
        // Only the latest toast counts; an earlier match that a later toast covered does not.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        idle();
    }

    /** Taps the first visible view showing the text (once it shows), or the clickable view it lies in. */
    public static void tap(Activity activity, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor with a click listener, since labels inside rows often
        // have none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth first in child order; the first exact text match wins and hidden subtrees are skipped.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
