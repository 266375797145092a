/*
 * Home screen that shows a rotating banner, a two-column toy grid and in-app notification banners,
 * and sends pushed payloads on to other screens. onCreate wires the views and listeners and starts
 * the banner and charge-option fetches. Every onResume rejoins the "index" room over the websocket
 * and reloads the toys, then either handles a pending push payload or checks for a ready update
 * and otherwise asks for a popup. Scroll position is saved in onPause and restored after the next
 * non-empty toy load, and a swipe refresh discards it. The static nested classes hold the activity
 * explicitly, and several of them check isDestroyed/isFinishing before touching the UI.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.contest.MatchesActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.NotificationData;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.ActivityDialogFragment;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.update.UpdateDialogFragment;
import com.pridatra.catchtoy.update.UpdateUtil;
import com.pridatra.catchtoy.user.UserInfoListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.BannerAdapter;
import com.pridatra.catchtoy.widget.ToyAdapter;
import com.pridatra.catchtoy.widget.autoscrollpagerview.AutoScrollViewPager;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UserInfoListener, MessageListener {

    /**
     * Log tag, also used by the nested task classes.
     */
    static final String TAG = MainActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @Bind(R.id.banner)
    AutoScrollViewPager mBannerPager;
    @Bind(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @Bind(R.id.random_start_layout)
    LinearLayout mRandomStartLayout;
    @Bind(R.id.random_start)
    ImageView mRandomStart;
    /**
     * The window's root content frame; setupNotificationViews adds the two notification views here
     * so they sit above the inflated layout.
     */
    @Bind(android.R.id.content)
    FrameLayout mContent;

    BannerAdapter bannerAdapter;
    ToyAdapter toyAdapter;

    /**
     * Rebuilt in each loadToys onPreExecute and set to null by the failure callback; onPostExecute
     * treats null and empty alike as "nothing loaded".
     */
    List<ToyInfo> toyList;
    List<ActivityInfo> activityList;

    /**
     * Together with scrollPosition, -1 means no saved position; restoreScrollPosition acts only
     * when both differ from -1.
     */
    int scrollOffset = -1;
    int scrollPosition = -1;

    /**
     * Time of the previous back press, compared by AppConfig.isExitIntervalPassed to decide
     * between warning and exiting.
     */
    private long lastBackPressTime;
    /**
     * Set from the banner JSON by updateMatchState and read only when the options menu is rebuilt.
     */
    private boolean matchOpened;

    /**
     * Payload from the "push_data" extra, set in onCreate or onNewIntent, handled once in onResume
     * and then cleared.
     */
    private String pushData;

    /**
     * Both views are inflated once and handed to NotificationHelper for every websocket
     * "broadcast" message.
     */
    private LinearLayout leftNotificationView;
    private LinearLayout rightNotificationView;
    GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        // Also starts loadActivityList, whose callback may rebuild the options menu once
        // matchOpened is known.
        setupBanner();
        mCollapseToolbar.setTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.ic_mine_focus);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });

        mNetworkException.setOnClickListener(this);
        mRandomStart.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        toyAdapter = new ToyAdapter();
        mToysRecyclerView.setAdapter(toyAdapter);
        // Pull-to-refresh resets the saved scroll position before reloading, so the refreshed list
        // starts at the top.
        mRefreshLayout.setOnRefreshListener(new ToysRefreshListener(this));
        UserManager.getInstance().addListener(this);
        // Hides the random-start button while the last item is fully visible.
        mToysRecyclerView.addOnScrollListener(new RandomStartScrollListener(this));
        // Fetched once per activity creation; the result is only cached in AppPrefs.
        loadChargeOptions();

        // Launch from a notification: the payload is kept and processed in the onResume that
        // follows.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
            Logger.debug(TAG, pushData);
        }
        // Runs after setContentView so the added views are later children of the content frame and
        // draw above the layout.
        setupNotificationViews();
    }

    private void setupNotificationViews() {
        // Inflated with a null parent; the layout params are supplied below when the views are
        // added.
        leftNotificationView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_notification_left_in_app, null);
        rightNotificationView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_notification_right_in_app, null);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both views sit 169dp from the top, and gravity pins them to opposite sides.
        leftParams.setMargins(0, AppConfig.dpToPx(getApplicationContext(), 169.0F), 0, 0);
        rightParams.setMargins(0, AppConfig.dpToPx(getApplicationContext(), 169.0F), 0, 0);
//default is top|left
        leftParams.gravity = Gravity.LEFT;
        rightParams.gravity = Gravity.RIGHT;

        mContent.addView(leftNotificationView, leftParams);
        mContent.addView(rightNotificationView, rightParams);

    }

    /**
     * Called again after each supportInvalidateOptionsMenu from updateMatchState, so the matches
     * item follows the latest banner data.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem matchesItem = menu.findItem(R.id.action_matches_list);
        if (matchOpened) {
            matchesItem.setVisible(true);
            // The item uses an action view, so the click listener is attached to that view
            // directly.
            matchesItem.getActionView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MatchesActivity.start(MainActivity.this, 0, null);
                }
            });
        } else {
            matchesItem.setVisible(false);
        }
        return true;
    }

    private void loadChargeOptions() {
        ToyApi.getPayOptions(new ReportListener() {
            @Override
            public void onReportDetail(int code, String response, String detail) {
                // Only the detail string is stored; on failure onReport leaves any earlier value
                // in place.
                AppPrefs.getInstance().setChargeInfo(detail);
            }

            @Override
            public void onReport(int code, String msg) {
            }
        });
    }

    /**
     * Sends the join message only when a user is logged in; the activity registers as a websocket
     * listener first so replies reach onMessage, and onPause unregisters it.
     */
    private void sendRoomJoinRequest() {
        if (UserManager.getInstance().getUserInfo() != null) {
            WSManager.getInstance().addListener(MainActivity.this);
            WsPack wsPack = new WsPack();
            wsPack.setAction("appClientRoom");
            wsPack.setFrom("androidClient");
            wsPack.setTo("appServer");
            wsPack.setSendAt(System.currentTimeMillis());
            wsPack.setSignType("md5");
            wsPack.setSign("");
            WsPack.DataBean dataBean = new WsPack.DataBean();
            dataBean.setUserId(UserManager.getInstance().getUserInfo().id);
            dataBean.setAvatar(UserManager.getInstance().getUserInfo().avatar);
            dataBean.setRoomCode("index");
            dataBean.setNickname(UserManager.getInstance().getUserInfo().nickname);
            wsPack.setData(dataBean);
            wsPack.setCode(0);
            wsPack.setInfo("");
            WSManager.getInstance().send(new Gson().toJson(wsPack));
        }
        // Logged on every call, whether or not a join was sent.
        Logger.info(TAG, Build.CPU_ABI);
    }

    /**
     * onPreExecute shows the spinner and empties the adapter and list on the main thread;
     * doInBackground requests the goods list; onPostExecute reads whatever toyList holds when it
     * runs.
     */
    final void loadToys() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mRefreshLayout.setRefreshing(true);
                toyAdapter.clear();
                toyList = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(Void... params) {
                ToyApi.getGoodsList(new ReportListener() {
                    @Override
                    public void onReportDetail(int code, String response, String detail) {
                        List<ToyInfo> info = new Gson().fromJson(detail, new TypeToken<List<ToyInfo>>() {
                        }.getType());

                        toyList.addAll(info);
                    }

                    @Override
                    public void onReport(int code, String msg) {
                        // A null list tells onPostExecute the request failed.
                        toyList = null;
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // With no data, connectivity decides which placeholder appears: the network-error
                // layout (tappable to retry) or the empty layout.
                if (toyList == null || toyList.size() == 0) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only the empty layout is hidden here; the network-error layout is hidden by
                    // its own click handler before it retries.
                    mDataEmptyLayout.setVisibility(View.GONE);
                    toyAdapter.addToys(toyList);
                    // Restores after items are added, since scrolling an empty list to a saved
                    // position has no effect.
                    restoreScrollPosition();
                }
                mRefreshLayout.setRefreshing(false);
                // The random-start button reappears after every load, success or not; onRefresh
                // hid it.
                mRandomStartLayout.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    /**
     * Records the first attached child's adapter position and top edge; e.g. child at position 4
     * with top -120 restores as scrollToPositionWithOffset(4, -120), leaving item 4 120px above
     * the top edge.
     */
    private void saveScrollPosition() {
        View startView = layoutManager.getChildAt(0);
        // With no attached children the previous values are kept.
        if (startView != null) {
            scrollOffset = startView.getTop();
            scrollPosition = layoutManager.getPosition(startView);
        }
    }

    final void restoreScrollPosition() {
        if (scrollOffset != -1 && scrollPosition != -1) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    private void setupBanner() {
        // Banner advances every 3000 ms.
        mBannerPager.setInterval(3000L);
        mBannerPager.setAutoScrollDurationFactor(6.5d);
        bannerAdapter = new BannerAdapter(this);
        mBannerPager.setAdapter(bannerAdapter);
        mBannerPager.startAutoScroll();

        loadActivityList();
    }

    /**
     * Starts with a fresh list on each call; on failure the cached banner JSON from AppPrefs is
     * used instead, if any.
     */
    private void loadActivityList() {
        activityList = new ArrayList<>();
        ToyApi.getBanner(new ReportListener() {
            @Override
            public void onReportDetail(int code, String response, String detail) {
                List<ActivityInfo> infos = new Gson().fromJson(detail, new TypeToken<List<ActivityInfo>>() {
                }.getType());

                activityList.addAll(infos);
                // An empty result leaves the banner adapter and matchOpened as they were.
                if (activityList.size() != 0) {
                    bannerAdapter.setData(activityList);
                    updateMatchState(detail);
                }
            }

            @Override
            public void onReport(int code, String msg) {
                String cached = AppPrefs.getInstance().getCachedBanner();
                if (!TextUtils.isEmpty(cached)) {
                    List<ActivityInfo> infos = new Gson().fromJson(
                            cached, new TypeToken<List<ActivityInfo>>() {
                            }.getType());
                    activityList.addAll(infos);
                    if (activityList.size() != 0) {
                        bannerAdapter.setData(activityList);
                        updateMatchState(cached);
                    }
                }
            }
        });
    }

    /**
     * Plain text search of the raw JSON: codes 6 and 7 are the same toCode values that onResume
     * sends to the matches list and to a contest. It needs the compact form with a comma right
     * after the digit, e.g. "toCode":6,"toData" matches, while "toCode":60, does not.
     */
    private void updateMatchState(String json) {
        if (json.contains("\"toCode\":6,") || json.contains("\"toCode\":7,")) {
            Logger.debug(TAG, "Match opened!");
            matchOpened = true;
            supportInvalidateOptionsMenu();
        } else {
            Logger.debug(TAG, "Match closed!");
            matchOpened = false;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Only stores the payload; the onResume that follows handles it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
            Logger.debug(TAG, pushData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRoomJoinRequest();
        loadToys();

        // Without a push, checkUpdate returns false when it has scheduled the update dialog, so
        // the popup is requested only when no update is ready.
        if (TextUtils.isEmpty(pushData)) {
            if (checkUpdate()) {
                loadNotice();
            }
        } else {
            Logger.debug(TAG, "From push------>" + pushData);
            // toCode picks the target, 1 to 8; any other value opens nothing, but the payload is
            // still cleared below.
            ActivityInfo info = new Gson().fromJson(pushData, com.pridatra.catchtoy.bean.ActivityInfo.class);
            switch (info.getToCode()) {
                case 1:
                    openRechargeWeb();
                    break;
                case 2:
                    openMachines(info.getToData());
                    break;
                case 3:
                    openRoom(info.getToData(), this);
                    break;
                case 4:
                    openShare();
                    break;
                case 5:
                    openWebPage(info.getTitle(), info.getToData());
                    break;
                case 6:
                    openMatches();
                    break;
                case 7:
                    openContest(info.getToData());
                    break;
                case 8:
                    openWinPage(info.getToData());
                    break;
            }
            // Cleared so later resumes do not repeat the same navigation.
            pushData = null;
        }
    }

    /**
     * toData must contain a semicolon: "t1;img.png" gives token "t1" and imgUrl "img.png".
     */
    private void openWinPage(String toData) {
        if (!AppConfig.isEmpty(toData)) {
            // toData is "token;imageUrl"
            String imgUrl = toData.split(";")[1];
            String token = toData.split(";")[0];
            AppPrefs.getInstance().setLastSuccessGameToken(token);
            // Starts loading the image into Glide before WinActivity opens.
            Glide.with(this).load(imgUrl).preload();
            WinActivity.start(this, imgUrl);
        }
    }

    private void openMatches() {
        MatchesActivity.start(this, 0, null);
    }

    /**
     * Mode 100 passes the fetched contest to MatchesActivity, while openMatches passes mode 0 and
     * no data; failures are ignored.
     */
    private void openContest(String issueId) {
        ToyApi.getContestInfo(issueId, new ReportListener() {
            @Override
            public void onReportDetail(int code, String response, String detail) {
                MatchesData.ContestListBean contestListBean = new Gson().fromJson(
                        detail, MatchesData.ContestListBean.class);

                MatchesActivity.start(MainActivity.this, 100, contestListBean);
            }

            @Override
            public void onReport(int code, String msg) {

            }
        });
    }

    private void openRechargeWeb() {
        // Mode 2 with the recharge URL held by UserManager.
        WebActivity.start(MainActivity.this, 2,
                getResources().getString(R.string.recharge_title), UserManager.getInstance().getRechargeUrl());
    }

    private void openShare() {
        startActivity(new Intent(this, ShareActivity.class));
    }

    private void openWebPage(String title, String url) {
        WebActivity.start(MainActivity.this, 0, title, url);
    }

    /**
     * Looks up the room's goods, converts the GoodsInfoBean to ToyInfo through its JSON so it can
     * travel as a Parcelable, and opens MachinesActivity; failures are silent.
     */
    private void openMachines(String toData) {
        ToyApi.getRoomIndex(toData, new ReportListener() {
            @Override
            public void onReportDetail(int code, String response, String detail) {
                RoomInfo.GoodsInfoBean info = new Gson().fromJson(detail, RoomListInfo.class).getGoodsArr();
                ToyInfo goodsInfo = new Gson().fromJson(info.toJson(), ToyInfo.class);

                Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
                // Starting an activity from the application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putParcelable("data", goodsInfo);
                intent.putExtras(b);
                AppContext.getInstance().startActivity(intent);
            }

            @Override
            public void onReport(int code, String msg) {
            }
        });
    }

    /**
     * Static and typed to BaseActivity, so the task holds only the activity passed in.
     */
    private static void openRoom(String roomCode, BaseActivity activity) {
        new OpenRoomTask(roomCode, activity).execute(new Void[0]);
    }

    /**
     * Returns false when an update APK is ready and the dialog has been scheduled 3000 ms later;
     * true means the caller may go on to the popup.
     */
    private boolean checkUpdate() {
        if (UpdateUtil.isApkReady()) {
            mRandomStartLayout.postDelayed(new ShowUpdateDialogTask(this), 3000L);
            return false;
        }
        return true;
    }

    private void loadNotice() {
        ToyApi.getTaskPopup(new PopupCallback(this));
    }

    @Override
    protected void onPause() {
        // Saved before super.onPause while the list's children are still attached.
        saveScrollPosition();
        // Pairs with addListener in sendRoomJoinRequest, which runs again on the next resume.
        WSManager.getInstance().removeListener(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in onCreate.
        UserManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // First press (or one after the interval) only warns and records the time; a second press
        // within the interval broadcasts, finishes, disconnects the websocket and ends the
        // process.
        if (AppConfig.isExitIntervalPassed(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppConfig.sendBroadcast("com.pridatra.catchtoy.COME_NI_NOTIFICATION");
            finish();
            WSManager.getInstance().disconnect();
            System.exit(0);
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo info) {
        // A null user is treated as logged out, and the home screen closes.
        if (info == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                // Retry: hide the error layout first so onPostExecute can show it again if the
                // reload fails.
                mNetworkException.setVisibility(View.GONE);
                loadToys();
                break;
            case R.id.random_start:
                startRandomPlay();
                break;
        }
    }

    /**
     * Chain: fastStart -> FastStartCallback -> openFastStartRoom -> FastStartRoomTask ->
     * PlayActivity with from=2.
     */
    private void startRandomPlay() {
        ToyApi.fastStart(new FastStartCallback(this));
    }

    final void openFastStartRoom(String roomId) {
        new FastStartRoomTask(this, roomId).execute(new Void[0]);
    }

    /**
     * Code -1 is only logged; code 0 carries JSON whose "action" picks the handler; other codes
     * and unknown actions are ignored.
     */
    @Override
    public void onMessage(int code, String msg) {
        Logger.info(TAG, "type:" + code + "data:" + msg);
        switch (code) {
            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
            case 0:
                switch (new JsonParser().parse(msg).getAsJsonObject().get("action").getAsString()) {
                    case "index":
                        break;
                    case "userWait":
                        QueueOkInfo info = new Gson().fromJson(msg, QueueOkInfo.class);
                        // "userWait" means a queue slot is ready, shown as a dialog.
                        showQueueDialog(info);
                        break;
                    case "broadcast":
                        NotificationData notificationData = new Gson().fromJson(msg, NotificationData.class);
                        // Shown in the left and right views added by setupNotificationViews.
                        NotificationHelper.getInstance(MainActivity.this).showMessageBanner(
                                MainActivity.this, notificationData,
                                leftNotificationView, rightNotificationView);
                        break;
                }
                break;
        }
    }

    /**
     * The "queue" tag prevents duplicates; commitNowAllowingStateLoss adds the fragment
     * synchronously, so a second message straight after already finds the tag.
     */
    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment dialog = QueueDialogFragment.newInstance(info);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(dialog, "queue")
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * Fetches a room by code and opens PlayActivity with from=1; the callback writes result, which
     * doInBackground returns.
     */
    static final class OpenRoomTask extends AsyncTask<Void, Void, String> {
        final String roomId;
        final BaseActivity activity;
        String result = null;

        OpenRoomTask(String roomId, BaseActivity activity) {
            this.roomId = roomId;
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            ToyApi.getRoomMachine(roomId, new ReportListener() {
                @Override
                public void onReportDetail(int code, String message, String data) {
                    // Result is kept only while the activity is alive, so onPostExecute sees empty
                    // and skips the launch otherwise.
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        Logger.log("ToysAdapter", data);
                        result = data;
                    }
                }

                @Override
                public void onReport(int code, String message) {
                    // Posted to the main looper so the toast is shown on the UI thread whatever
                    // thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtils.isNetworkAvailable()) {
                                Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    Logger.log("ToysAdapter", code + ":" + message);
                }
            });
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Checked again because the activity may have finished while the request ran.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                if (!TextUtils.isEmpty(result)) {
                    RoomInfo roomInfo = new Gson().fromJson(result, RoomInfo.class);
                    Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 1);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    Logger.log("ToysAdapter", "get Room info error");
                }
            }
        }
    }

    /**
     * Posted 3000 ms after resume, so it checks that the activity is still alive before adding the
     * "update" dialog.
     */
    static class ShowUpdateDialogTask implements Runnable {
        final MainActivity activity;

        ShowUpdateDialogTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                UpdateDialogFragment updateFragment = new UpdateDialogFragment();
                if (!updateFragment.isAdded()) {
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(updateFragment, "update")
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Shows the popup parsed from the response as a dialog tagged "pop"; failures are ignored.
     */
    static class PopupCallback implements ReportListener {
        final MainActivity activity;

        PopupCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReportDetail(int code, String message, String data) {
            ActivityDialogFragment activityDialogFragment = ActivityDialogFragment.newInstance(new Gson().fromJson(data, ActivityInfo.class));
            activityDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // The response may arrive after the activity has finished, hence the liveness check
            // before the transaction.
            if (!activity.isDestroyed() && !activity.isFinishing() &&
                    !activityDialogFragment.isAdded()) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(activityDialogFragment, "pop")
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onReport(int code, String message) {

        }
    }

    /**
     * Expects JSON with an integer "roomId", e.g. {"roomId":12} opens room "12"; on failure the
     * toast text depends on connectivity.
     */
    static class FastStartCallback implements ReportListener {
        final MainActivity activity;

        FastStartCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReportDetail(int code, String message, String data) {
            JsonObject jo = new JsonParser().parse(data).getAsJsonObject();
            int roomId = jo.get("roomId").getAsInt();
            activity.openFastStartRoom(String.valueOf(roomId));
        }

        @Override
        public void onReport(int code, String message) {
            if (NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(activity.getApplicationContext(), "获取数据错误,请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as OpenRoomTask with the fast-start room id, but marks the launch with from=2.
     */
    static class FastStartRoomTask extends AsyncTask<Void, Void, String> {
        final MainActivity activity;
        final String roomId;
        String result = null;

        FastStartRoomTask(MainActivity activity, String roomId) {
            this.activity = activity;
            this.roomId = roomId;
        }

        @Override
        protected String doInBackground(Void... params) {
            ToyApi.getRoomMachine(roomId, new ReportListener() {
                @Override
                public void onReportDetail(int code, String message, String data) {
                    Logger.log(MainActivity.TAG, data);
                    result = data;
                }

                @Override
                public void onReport(int code, String message) {
                    // Toast posted to the main looper, as in OpenRoomTask.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtils.isNetworkAvailable()) {
                                Toast.makeText(activity.getApplicationContext(), "获取数据错误,请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity.getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    Logger.log(MainActivity.TAG, code + ":" + message);
                }
            });
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                RoomInfo roomInfo = new Gson().fromJson(result, RoomInfo.class);
                Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 2);
                bundle.putParcelable("room_info", roomInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            } else {
                Logger.log(MainActivity.TAG, "get Room info error");
            }
        }
    }

    /**
     * Hides the random-start button, resets both scroll sentinels so restoreScrollPosition does
     * nothing, then reloads; RecyclerView.NO_POSITION is also -1.
     */
    static class ToysRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final MainActivity activity;

        ToysRefreshListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.mRandomStartLayout.setVisibility(View.GONE);
            activity.scrollPosition = RecyclerView.NO_POSITION;
            activity.scrollOffset = -1;
            activity.loadToys();
        }
    }

    static class RandomStartScrollListener extends RecyclerView.OnScrollListener {
        final MainActivity activity;

        RandomStartScrollListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastCompletelyVisibleItemPosition = activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1;
            if (lastCompletelyVisibleItemPosition == activity.toyAdapter.getItemCount()) {
                activity.mRandomStartLayout.setVisibility(View.GONE);
            } else {
                activity.mRandomStartLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
