/*
 * Lists the claw machines (rooms) for one toy in a two-column grid with pull-to-refresh, taking
 * the toy from the launching intent or, after recreation, from preferences. Each onResume reloads
 * the rooms through ToyApi and registers with WSManager, then sends a join pack for the toy's room
 * code; onPause saves the scroll position and unregisters. Socket messages with action "userWait"
 * open one queue dialog, and "broadcast" messages show as banners in two views laid over the
 * content frame. The saved scroll offset and position are shared by save, refresh and restore, so
 * a reload returns the grid to where the user left it.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.NotificationData;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.catchtoy.widget.ToyMachineAdapter;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

public class MachinesActivity extends BaseActivity implements View.OnClickListener,
        MessageListener {

    static final String TAG = MachinesActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.toy_icon)
    CircleImageView mIcon;
    @Bind(R.id.toy_name)
    TextView mToyName;
    @Bind(R.id.machines_list)
    RecyclerView mMachinesRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @Bind(R.id.machines_count)
    TextView mMachinesCount;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(android.R.id.content)
    FrameLayout mContent;
    List<RoomListInfo.RoomListBean> rooms;
    /**
     * -1 marks "nothing saved"; restoreScrollPosition scrolls only when both this and
     * scrollPosition differ from -1.
     */
    int scrollOffset = -1;
    int scrollPosition = -1;
    /**
     * Set in loadToyInfo during onCreate; joinRoom, refreshRooms and the adapter all read it
     * afterwards.
     */
    private ToyInfo toy;
    ToyMachineAdapter adapter;
    private GridLayoutManager layoutManager;
    private LinearLayout leftNotificationView;
    private LinearLayout rightNotificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines);
        ButterKnife.bind(this);
        loadToyInfo(savedInstanceState);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRooms();
                // Clears the saved position, so restoreScrollPosition does nothing until onPause
                // saves a new one.
                scrollOffset = -1;
                scrollPosition = -1;
            }
        });
    }

    /**
     * The listener is added before sending so the server's replies reach onMessage; onPause
     * removes it again. The room code is "goods:" plus the toy id, e.g. id 12 gives "goods:12".
     * The three UserManager calls need the current user info to be non-null.
     */
    private void joinRoom() {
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
        dataBean.setRoomCode("goods:" + toy.id);
        dataBean.setNickname(UserManager.getInstance().getUserInfo().nickname);
        wsPack.setData(dataBean);
        wsPack.setCode(0);
        wsPack.setInfo("");
        WSManager.getInstance().send(new Gson().toJson(wsPack));
    }

    private void loadToyInfo(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so the toy is rebuilt from the
        // JSON stored under "toy_info" rather than from the intent.
        if (savedInstanceState != null) {
            toy = ToyInfo.fromJsonString(AppPrefs.getInstance().getString("toy_info"));
        } else {
            // A fresh start needs a "data" parcelable extra. It is stored in preferences so a
            // later recreation can rebuild it.
            toy = getIntent().getExtras().getParcelable("data");
            AppPrefs.getInstance().saveString("toy_info", toy.toJson());
        }
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        mNetworkException.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 2);
        mMachinesRecyclerView.setLayoutManager(layoutManager);
        adapter = new ToyMachineAdapter(toy);
        mMachinesRecyclerView.setAdapter(adapter);
        // A zero change duration turns off the change animation when items are updated.
        mMachinesRecyclerView.getItemAnimator().setChangeDuration(0);
        Glide.with(this).load(toy.image).centerCrop().into(mIcon);
        mToyName.setText(toy.name);
        mMachinesCount.setText(String.format(getString(R.string.item_machine_count_content),
                String.valueOf(toy.totalRoomNumber)));
        mPrice.setText(String.format(getString(R.string.item_price), String.valueOf(toy.coin)));

        addNotificationViews();
    }

    /**
     * Both views are inflated without a parent and added to the activity's content frame. They
     * wrap their content, sit 117dp from the top and are pinned to the left and right edges, so
     * they float above the whole layout. NotificationHelper receives them for broadcast banners.
     */
    private void addNotificationViews() {
        leftNotificationView = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_notification_left_in_app,null);
        rightNotificationView = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_notification_right_in_app,null);

        FrameLayout.LayoutParams layoutParamsLeft = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParamsRight = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.setMargins(0, AppConfig.dpToPx(getApplicationContext(), 117.0F), 0, 0);
        layoutParamsRight.setMargins(0,AppConfig.dpToPx(getApplicationContext(),117.0F),0,0);

        layoutParamsLeft.gravity = Gravity.LEFT;
        layoutParamsRight.gravity = Gravity.RIGHT;

        mContent.addView(leftNotificationView,layoutParamsLeft);
        mContent.addView(rightNotificationView,layoutParamsRight);
    }

    /**
     * Shows the spinner and empties the grid before the request. Resetting rooms to an empty list
     * means a failed parse leads to the empty-data state rather than to stale rooms.
     */
    final void refreshRooms() {
        mRefreshLayout.setRefreshing(true);
        adapter.clearItems();
        rooms = new ArrayList<>();
        ToyApi.getRoomIndex(toy.id, new ReportListener() {
            @Override
            public void onReportDetail(int code, String msg, String response) {
                // The response may arrive after the activity has gone, so no views are touched
                // then.
                if (isDestroyed() || isFinishing()) return;
                try {
                    RoomListInfo roomListInfo = new Gson().fromJson(response, RoomListInfo.class);
                    // Copies the parsed list. A null list or bad JSON throws here, is logged, and
                    // leaves rooms as the empty list from the start of the refresh.
                    rooms = new ArrayList<>(roomListInfo.getRoomList());
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
                if (rooms == null || rooms.size() == 0) {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mDataEmptyLayout.setVisibility(View.GONE);
                    // Cleared again so the grid holds only this response, even if items were added
                    // since the refresh began.
                    adapter.clearItems();
                    adapter.appendItems(rooms);
                    // Runs after the items are appended, because scrolling to a saved position
                    // needs that position to exist in the adapter.
                    restoreScrollPosition();
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReport(int what, String desc) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list and room
        // membership are renewed whenever the screen returns.
        refreshRooms();
        joinRoom();
    }

    @Override
    protected void onPause() {
        // Saved before unregistering so the next refresh can restore it.
        saveScrollPosition();
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    private void saveScrollPosition() {
        // Takes the first attached child and its top in pixels, which is negative when that child
        // is partly scrolled off. For example, item 6 with top -40 is restored as position 6 at
        // offset -40. With no children, the earlier values are kept.
        View startView = layoutManager.getChildAt(0);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the overlay before retrying so a new failure can show it again.
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                refreshRooms();
                break;
            // Any other click, such as the toolbar navigation, acts as back.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Code -1 is only logged. Code 0 carries JSON whose "action" field selects the handler, and
     * "goods", unknown actions and other codes are ignored. A payload without "action" would throw
     * at getAsString.
     */
    @Override
    public void onMessage(int code, String data) {
        Logger.debug(TAG, "type:" + code + "data:" + data);
        switch (code) {
            case -1:
                Logger.debug(TAG,"WebSocket exception");
                break;
            case 0:
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        // The full payload is parsed again into the typed bean for the dialog.
                        showQueueDialog(new Gson().fromJson(data, QueueOkInfo.class));
                        break;
                    case "broadcast":
                        NotificationHelper.getInstance(this).showMessageBanner(this,
                                new Gson().fromJson(data, NotificationData.class), leftNotificationView, rightNotificationView);
                        break;
                    case "goods":
                        break;
                }
                break;
        }
    }

    /**
     * The "queue" tag check keeps at most one queue dialog on screen; a newly built dialog is
     * simply dropped if one exists. commitNowAllowingStateLoss adds it at once, even if a socket
     * message arrives after state was saved.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(QueueDialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue")
                    .commitNowAllowingStateLoss();
        }
    }
}
