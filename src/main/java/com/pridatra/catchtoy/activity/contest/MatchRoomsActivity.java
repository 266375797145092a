/*
 * Lists the rooms of one contest in a two-column grid and waits for queue notices from the
 * WebSocket server. On first creation the contest comes from the intent extra and is saved as JSON
 * in `AppPrefs`. On recreation it is read back from there. Each `onResume` reloads the room list
 * through `ToyApi` and subscribes to the contest's room over the socket. `onPause` saves the
 * scroll position and stops listening. A "userWait" message opens a single queue dialog.
 */
package com.pridatra.catchtoy.activity.contest;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.bean.contest.MatchRoomListInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.catchtoy.widget.contest.MatchRoomsAdapter;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for both the toolbar navigation icon and the network-error layout,
 * and as the WebSocket message listener while resumed.
 */
public class MatchRoomsActivity extends BaseActivity implements View.OnClickListener, MessageListener {
    static final String TAG = MatchRoomsActivity.class.getSimpleName();
    MatchRoomsAdapter adapter;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.toy_icon)
    CircleImageView mIcon;
    @Bind(R.id.machines_count)
    TextView mMachinesCount;
    @Bind(R.id.machines_list)
    RecyclerView mMachinesRecyclerView;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toy_name)
    TextView mToyName;
    /**
     * Set once in `setupViews`. Every later method (subscription, loading, adapter) dereferences
     * it, so it must be non-null after `onCreate`.
     */
    private MatchesData.ContestListBean contest;
    private GridLayoutManager layoutManager;
    /**
     * Replaced with an empty list at the start of each load. If parsing fails, it stays empty, and
     * the empty-data layout is shown.
     */
    List<RoomListInfo.RoomListBean> rooms;
    /**
     * A value of -1 means no saved position. A restore happens only when both this and
     * `scrollPosition` differ from -1.
     */
    int scrollOffset = -1;
    int scrollPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines);
        ButterKnife.bind(this);
        setupViews(savedInstanceState);
        // Pull-to-refresh reloads the list and clears the saved scroll values, so
        // `restoreScrollPosition` leaves the refreshed list where it is.
        this.mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MatchRoomsActivity.this.loadRooms();
                MatchRoomsActivity.this.scrollOffset = -1;
                MatchRoomsActivity.this.scrollPosition = -1;
            }
        });
    }

    /**
     * Registers this activity as a socket listener, then sends an "appClientRoom" pack carrying
     * the current user's id, avatar and nickname. The room code is "goods:" plus the contest id,
     * so contest id 42 gives "goods:42". It requires `UserManager` to hold user info.
     */
    private void sendRoomSubscribe() {
        WSManager.getInstance().addListener(this);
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
        dataBean.setRoomCode("goods:" + this.contest.getId());
        dataBean.setNickname(UserManager.getInstance().getUserInfo().nickname);
        wsPack.setData(dataBean);
        wsPack.setCode(0);
        wsPack.setInfo("");
        WSManager.getInstance().send(new Gson().toJson(wsPack));
    }

    /**
     * A non-null `savedInstanceState` means the activity is being recreated. Then the parcelable
     * extra is not read again, and the contest is rebuilt from the JSON stored under
     * "match_machine_list_info" on first creation.
     */
    private void setupViews(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.contest = MatchesData.ContestListBean.fromJsonString(AppPrefs.getInstance().getString("match_machine_list_info"));
        } else {
            this.contest = getIntent().getExtras().getParcelable("match_machine_list_info");
            AppPrefs.getInstance().saveString("match_machine_list_info", this.contest.toJson());
        }
        this.mToolbar.setTitle(getTitle());
        this.mToolbar.setNavigationOnClickListener(this);
        this.mCollapseToolbar.setTitleEnabled(false);
        this.mNetworkException.setOnClickListener(this);
        this.layoutManager = new GridLayoutManager(this, 2);
        this.mMachinesRecyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MatchRoomsAdapter(this.contest);
        this.mMachinesRecyclerView.setAdapter(this.adapter);
        // Sets the change animation's duration to zero, so items updated through the adapter
        // change instantly.
        this.mMachinesRecyclerView.getItemAnimator().setChangeDuration(0L);
        this.mIcon.setVisibility(View.GONE);
        this.mToyName.setText(this.contest.getName());
        // A user ticket id of "0" shows the entry fee ("报名费:…元"). Any other id shows "已报名"
        // (registered).
        if (this.contest.getUserTicket().getId().equals("0")) {
            this.mMachinesCount.setText(String.format("报名费:%1$s元", this.contest.getTicket_fee()));
        } else {
            this.mMachinesCount.setText("已报名");
        }
        this.mPrice.setVisibility(View.GONE);
    }

    /**
     * Shows the refresh spinner, empties the adapter and rooms, and then requests this contest's
     * room list. Both callbacks stop the spinner, but only while the activity is alive.
     */
    final void loadRooms() {
        this.mRefreshLayout.setRefreshing(true);
        this.adapter.clear();
        this.rooms = new ArrayList<>();
        ToyApi.getContestRoomList(this.contest.getId(), new ReportListener() {
            @Override
            public void onReportDetail(int code, String dataDescription, String data) {
                // Skips all view work once the activity is destroyed or finishing, because the
                // request may answer after the user has left.
                if (MatchRoomsActivity.this != null && !MatchRoomsActivity.this.isDestroyed() && !MatchRoomsActivity.this.isFinishing()) {
                    try {
                        // A null `roomList` or room list makes the next line throw. The catch only
                        // logs it, so `rooms` stays the empty list set before the request.
                        MatchRoomListInfo roomList = new Gson().fromJson(data, MatchRoomListInfo.class);
                        MatchRoomsActivity.this.rooms = new ArrayList<>(roomList.getRoomList());
                        MatchRoomsActivity.this.adapter.setContest(roomList.getContestArr());
                    } catch (Exception e) {
                        Logger.warn(MatchRoomsActivity.TAG, e.getMessage());
                    }
                    if (MatchRoomsActivity.this.rooms == null || MatchRoomsActivity.this.rooms.size() == 0) {
                        MatchRoomsActivity.this.mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        MatchRoomsActivity.this.mDataEmptyLayout.setVisibility(View.GONE);
                        MatchRoomsActivity.this.adapter.setRooms(MatchRoomsActivity.this.rooms);
                        // The scroll position is restored only after the adapter has the rooms,
                        // since an empty list has no position to scroll to.
                        MatchRoomsActivity.this.restoreScrollPosition();
                    }
                    MatchRoomsActivity.this.mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReport(int code, String info) {
                if (MatchRoomsActivity.this != null && !MatchRoomsActivity.this.isDestroyed() && !MatchRoomsActivity.this.isFinishing()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        MatchRoomsActivity.this.mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(MatchRoomsActivity.this.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                    }
                    MatchRoomsActivity.this.mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading and subscribing on every resume pairs with `removeListener` in `onPause`, so
        // socket messages reach this activity only while it is in the foreground.
        loadRooms();
        sendRoomSubscribe();
    }

    @Override
    protected void onPause() {
        saveScrollPosition();
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    /**
     * Records the adapter position and top pixel offset of the first attached child. With no
     * children, the previous values are kept.
     */
    private void saveScrollPosition() {
        View firstChildView = this.layoutManager.getChildAt(0);
        if (firstChildView != null) {
            this.scrollOffset = firstChildView.getTop();
            this.scrollPosition = this.layoutManager.getPosition(firstChildView);
        }
    }

    final void restoreScrollPosition() {
        if (this.scrollOffset != -1 && this.scrollPosition != -1) {
            // For example, position 4 with offset -120 puts item 4 120 pixels above the top edge,
            // as it was when paused.
            this.layoutManager.scrollToPositionWithOffset(this.scrollPosition, this.scrollOffset);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the navigation icon and the error layout have this listener, so any id other than
        // the error layout is treated as back.
        switch (view.getId()) {
            case R.id.network_exception_layout:
                this.mNetworkException.setVisibility(View.GONE);
                loadRooms();
                return;
            default:
                onBackPressed();
                return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Type -1 reports a socket error and type 0 carries a JSON text. Its "action" field selects
     * handling, and only "userWait" does anything.
     */
    @Override
    public void onMessage(int type, String msg) {
        Logger.info(TAG, "type:" + type + "data:" + msg);
        switch (type) {
            case -1:
                Logger.info(TAG, "WebSocket exception");
                return;
            case 0:
                String action = new JsonParser().parse(msg).getAsJsonObject().get("action").getAsString();
                switch (action) {
                    case "userWait":
                        showQueueDialog(new Gson().fromJson(msg, QueueOkInfo.class));
                        return;
                    case "goods":
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * The "queue" tag check keeps a second dialog from stacking on an open one.
     * `commitNowAllowingStateLoss` adds it at once, even if the activity's state is already saved.
     */
    private void showQueueDialog(QueueOkInfo data) {
        QueueDialogFragment dialog = QueueDialogFragment.newInstance(data);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(dialog, "queue").commitNowAllowingStateLoss();
        }
    }
}
