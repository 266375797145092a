/*
 * Runs the play screen for one room of a remote prize machine. It streams the machine's camera
 * through a live video player, shows who is in the room, and drives a flow from joining the queue
 * to playing a round. Room data comes from the launching intent, or from preferences when the
 * activity is recreated. Queue joins and cancels go through ToyApi callbacks, while room and game
 * events arrive as websocket messages routed through onMessage. A gameInitOK reply stores an
 * OrderInfo in queueOrOrder, which buildControlPack needs; prizeYes, prizeNo and gameError then
 * end the round and show a result dialog.
 */
package com.pridatra.catchtoy.activity;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CatchResult;
import com.pridatra.catchtoy.bean.ControlPack;
import com.pridatra.catchtoy.bean.GameResponseInfo;
import com.pridatra.catchtoy.bean.HeadPack;
import com.pridatra.catchtoy.bean.NotificationData;
import com.pridatra.catchtoy.bean.OrderInfo;
import com.pridatra.catchtoy.bean.QueueInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomArrInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.callback.UpdateListener;
import com.pridatra.catchtoy.fragment.CatchResultDialogFragment;
import com.pridatra.catchtoy.fragment.CountdownCallback;
import com.pridatra.catchtoy.fragment.PlayController;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalImagesFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalWinnerRecordFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserInfoListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.catchtoy.widget.TabPagerAdapter;
import com.pridatra.llzwwj.R;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so that one instance can be handed to the buttons,
 * UserManager, the tab fragments, the queue dialog and the websocket manager. Several fields are
 * package-private so that the companion classes it constructs with `this` can read or change them.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener, UpdateListener, UserInfoListener, PlayController, MessageListener {
    static final String TAG = PlayActivity.class.getSimpleName();
    CatchResultDialogFragment resultDialog;
    private ToyAdditionalImagesFragment imagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerRecordFragment;
    private TabPagerAdapter tabAdapter;
    private WaitingDialogFragment waitingDialog;
    /**
     * Value of the "from" extra, which onResume reads once to decide whether to join the queue (2,
     * 3) or start a game (4). After acting on it, onResume sets it to 1 so that later resumes do
     * nothing extra. It is not restored after recreation, so it stays 0 then.
     */
    private int fromType;
    /**
     * Reset to false when a gameInit pack is sent. Set to true by handleGameMessage on any game
     * message, even one for another room or user.
     */
    boolean gameAnswered = false;
    /**
     * Holds a QueueInfo while the user is queued, or an OrderInfo once gameInitOK arrives.
     * updateQueueState switches on its type, and buildControlPack casts it to OrderInfo.
     */
    Object queueOrOrder;
    private CountDownTimer countDownTimer;
    TXLivePlayer player;
    private ArrayList<String> imageUrls;
    boolean active = true;
    boolean gameStarted;
    boolean controlPressed;
    /**
     * The Handler is created in a field initializer, so it is bound to the looper of the thread
     * that constructs the activity. Its messages are processed by a PlayControlHandler that
     * receives this activity.
     */
    private Handler handler = new Handler(new PlayControlHandler(this));
    private RoomInfo roomInfo;
    RoomInfo.MachineInfoBean.CameraBean camera;
    private long lastClickTime;
    /**
     * Index into the machine's camera list. It starts at the first camera, and switchCamera
     * advances it with wrap-around.
     */
    private int cameraIndex = 0;
    /**
     * Set to a new RoomArrInfo by an incoming userList message only when this field already holds
     * a value with the same room id. Until it is first filled, updateMembers returns without
     * changing the views.
     */
    RoomArrInfo roomArrInfo = null;
    ScheduledExecutorService executor;
    private SoundPool soundPool;
    private MediaPlayer bgMusicPlayer = null;
    /**
     * Maps the effect keys 11–14 to the ids returned by SoundPool.load. playSound unboxes the
     * looked-up value.
     */
    HashMap<Integer, Integer> soundIds = new HashMap<>();
    RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    /**
     * Cleared together with gameAnswered whenever a new game is initialised.
     */
    boolean grabSent;
    /**
     * In-app banner views for broadcast messages. They are created once in addNotificationViews
     * and passed to NotificationHelper for each broadcast.
     */
    private LinearLayout leftNotification;
    private LinearLayout rightNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView, so the @Bind views exist, and before
        // loadRoomInfo, which sizes and fills those views.
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        loadRoomInfo(savedInstanceState);
        setupListeners();
        // The background music is started here and again in every onResume. Each call releases the
        // previous MediaPlayer before creating a new one, so only one track plays at a time.
        playBackgroundMusic();
        initSoundPool();
        // Must follow loadRoomInfo, because refreshButtons reads the room stat from roomInfo.
        refreshButtons();
    }

    private void joinRoom() {
        // The listener is registered before the join pack is sent so the room's replies are
        // received. onPause removes it and the next onResume adds it back.
        WSManager.getInstance().addListener(this);
        WsPack pack = new WsPack();
        pack.setAction("appClientRoom");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        WsPack.DataBean data = new WsPack.DataBean();
        data.setUserId(UserManager.getInstance().getUserInfo().id);
        data.setAvatar(UserManager.getInstance().getUserInfo().avatar);
        // The room code is the room id prefixed with "room:". For example, id "12" gives
        // "room:12".
        data.setRoomCode("room:" + roomInfo.getRoomInfo().getId());
        data.setNickname(UserManager.getInstance().getUserInfo().nickname);
        pack.setData(data);
        pack.setCode(0);
        pack.setInfo("");
        WSManager.getInstance().send(new Gson().toJson(pack));
    }

    private void playBackgroundMusic() {
        try {
            // Does nothing when the music preference is off, so any earlier player is left as it
            // was.
            if (AppPrefs.getInstance().isGameMusic()) {
                if (bgMusicPlayer != null) {
                    bgMusicPlayer.reset();
                    bgMusicPlayer.release();
                    bgMusicPlayer = null;
                }
                // One of three tracks is chosen at random on each call. nextInt(3) yields 0, 1 or
                // 2.
                int[] bgArr = new int[]{R.raw.bg, R.raw.bg1, R.raw.bg2};
                Random r = new Random();
                int index = r.nextInt(bgArr.length);
                // MediaPlayer.create returns null when the resource cannot be prepared. The
                // following calls would then throw, and the surrounding catch only logs the error.
                bgMusicPlayer = MediaPlayer.create(getApplicationContext(), bgArr[index]);
                // The track loops at half volume. A game lowers it to 0.3 and each result restores
                // 0.5.
                bgMusicPlayer.setLooping(true);
                bgMusicPlayer.setVolume(0.5f, 0.5f);
                bgMusicPlayer.start();
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    private void initSoundPool() {
        try {
            // SoundPool.Builder exists from Lollipop on. Older devices use the deprecated
            // constructor with the same limit of 10 streams and the music stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(10);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
            }

            // Sound ids keyed by effect: 11 control, 12 go, 13 win, 14 lose
            soundIds.put(11, soundPool.load(this, R.raw.control, 1));
            soundIds.put(12, soundPool.load(this, R.raw.go, 1));
            soundIds.put(13, soundPool.load(this, R.raw.win, 1));
            soundIds.put(14, soundPool.load(this, R.raw.lose, 1));
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    private void loadRoomInfo(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the intent extras are read. The room is written
        // to preferences so that a recreated activity can rebuild it without the extras.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            fromType = extras.getInt("from");
            roomInfo = extras.getParcelable("room_info");
            AppPrefs.getInstance().saveString("room_info", roomInfo.toJson());
        } else {
            // On recreation the room is rebuilt from the saved JSON. fromType keeps its default of
            // 0, so onResume starts nothing automatically.
            String roomInfo = AppPrefs.getInstance().getString("room_info");
            this.roomInfo = new Gson().fromJson(roomInfo, RoomInfo.class);
        }
        // The first camera of the machine is shown initially. An empty camera list makes this get
        // throw.
        camera = this.roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Both sizing methods use the full screen size in pixels from the default display.
        setupPlayer(dm);
        resizeInfoPanel(dm);
        // Price and balance are formatted into string resources. The balance is later kept current
        // by onUserInfoChanged.
        mPrice.setText(String.format(getString(R.string.detail_price), String.valueOf(roomInfo.getGoodsInfo().getCoin())));
        mBalance.setText(String.format(getString(R.string.detail_balance), String.valueOf(UserManager.getInstance().getUserInfo().total_coin)));
        fetchRoomUsers();
        // preload fetches the prize poster ahead of time. openWinActivity later passes the same
        // URL on.
        Glide.with(this).load(roomInfo.getGoodsInfo().getPoster()).preload();
        // The banners are added last, so they are placed on top of the views already in the
        // window's content frame.
        addNotificationViews();
    }

    private void addNotificationViews() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent. The FrameLayout parameters below supply the layout, which is
        // why the parameters are built separately.
        leftNotification = (LinearLayout) inflater.inflate(R.layout.layout_notification_left_in_app, null);
        rightNotification = (LinearLayout) inflater.inflate(R.layout.layout_notification_right_in_app, null);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Both banners sit 105 dp below the top, one pinned to each side by gravity.
        leftParams.setMargins(0, AppConfig.dpToPx(getApplicationContext(), 105), 0, 0);
        rightParams.setMargins(0, AppConfig.dpToPx(getApplicationContext(), 105), 0, 0);
        leftParams.gravity = Gravity.LEFT;
        rightParams.gravity = Gravity.RIGHT;
        // mContent is the window's android.R.id.content frame, so the banners overlay the whole
        // layout.
        mContent.addView(leftNotification, leftParams);
        mContent.addView(rightNotification, rightParams);
    }

    private void fetchRoomUsers() {
        // The result arrives asynchronously in PlayRoomUsersCallback, which receives this
        // activity.
        ToyApi.getRoomUserList(roomInfo.getRoomInfo().getId(), new PlayRoomUsersCallback(this));
    }

    final void updateMembers() {
        if (!isDestroyed()) {
            // It can be called from asynchronous callbacks. It returns early when the activity is
            // destroyed or finishing, or when no room data has arrived yet.
            if (roomArrInfo == null || isFinishing()) {
                return;
            }
            // A non-zero in-use user id means someone is playing, so that user's avatar and
            // nickname are shown. An id of 0 hides the strip.
            if (roomArrInfo.getInuseUser().getId() != 0) {
                mPlayingLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(roomArrInfo.getInuseUser().getAvatar()).into(mPlayingMemberIcon);
                mPlayingMemberNickName.setText(roomArrInfo.getInuseUser().getNickname());
            } else {
                mPlayingLayout.setVisibility(View.GONE);
            }
            mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count), String.valueOf(roomArrInfo.getUserCount())));
            // All three avatar slots are hidden first, so that a shorter list does not leave stale
            // avatars visible.
            mMember1.setVisibility(View.GONE);
            mMember2.setVisibility(View.GONE);
            mMember3.setVisibility(View.GONE);
            // Only the first three users get an avatar. For a list of five, indices 3 and 4 fall
            // through the switch. The count text still shows the full getUserCount value.
            for (int i = 0; i < roomArrInfo.getUserList().size(); i++) {
                switch (i) {
                    case 0:
                        mMember1.setVisibility(View.VISIBLE);
                        Glide.with(this).load(roomArrInfo.getUserList().get(i).getAvatar()).into(mMember1);
                        break;
                    case 1:
                        mMember2.setVisibility(View.VISIBLE);
                        Glide.with(this).load(roomArrInfo.getUserList().get(i).getAvatar()).into(mMember2);
                        break;
                    case 2:
                        mMember3.setVisibility(View.VISIBLE);
                        Glide.with(this).load(roomArrInfo.getUserList().get(i).getAvatar()).into(mMember3);
                        break;
                }
            }
        }
    }

    private void setupPlayer(DisplayMetrics dm) {
        //Set player size
        ViewGroup.LayoutParams layoutParams = mPlayerViewContainer.getLayoutParams();
        // Integer division runs before the multiplication. For a width of 1081 px, 1081/9 = 120,
        // times 12 = 1440 px, minus 17 dp.
        layoutParams.height = dm.widthPixels / 9 * 12 - AppConfig.dpToPx(getApplicationContext(), 17);
        mPlayerViewContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        // The mask covers the screen height minus a fixed 203.5555 dp band.
        layoutParams2.height = dm.heightPixels - AppConfig.dpToPx(getApplicationContext(), 203.5555f);
        mPlayerMaskLayout.setLayoutParams(layoutParams2);
        //Init player and start play.
        player = new TXLivePlayer(this);
        player.setPlayerView(mVideoView);
        TXLivePlayConfig config = new TXLivePlayConfig();
        // The player's buffer self-adjusts between 0 and 2 seconds and retries a failed connection
        // once.
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(0f);
        config.setMaxAutoAdjustCacheTime(2.0f);
        config.setConnectRetryCount(1);
        player.setConfig(config);
        player.enableHardwareDecode(true);
        // Verbose player logging is enabled only in debug builds.
        if (Logger.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(0);
        }
        player.setRenderMode(1);
        player.setPlayListener(new PlayLiveListener(this));
        // A URL starting with "rtmp" is played in the accelerated RTMP mode. Any other URL is
        // treated as an FLV stream. switchCamera uses the same rule.
        if (camera.getLive().startsWith("rtmp")) {
            player.startPlay(camera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            player.startPlay(camera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
        // bringToFront keeps the price and balance panel above the video view that was just
        // attached.
        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
    }

    private void resizeInfoPanel(DisplayMetrics dm) {
        ViewGroup.LayoutParams params = mAdditionalInfo.getLayoutParams();
        // The info panel takes the screen height minus 80.2222 dp. Its tabs are built right after
        // it is sized.
        params.height = dm.heightPixels - AppConfig.dpToPx(getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(params);
        setupTabs();
    }

    private void enableScrollTouch() {
        // While a game runs, the scroll view gets a listener that consumes every touch, so the
        // page cannot scroll away from the video. disableScrollTouch removes it.
        mScrollView.setOnTouchListener(new BlockTouchListener(this));
    }

    private void disableScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    private void setupTabs() {
        // A limit of 2 keeps both tab pages alive when the user switches tabs.
        mAdditionalViewPager.setOffscreenPageLimit(2);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The prize images are copied into a new list owned by this activity before being passed
        // to the images fragment.
        imageUrls = new ArrayList<>();
        imageUrls.addAll(roomInfo.getGoodsInfo().getImages());
        imagesFragment = ToyAdditionalImagesFragment.newInstance(imageUrls);
        // Both fragments get this activity as their listener. onUpdate scrolls the page back to
        // the top.
        imagesFragment.setListener(this);
        winnerRecordFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerRecordFragment.setListener(this);
        tabAdapter.addFragment(imagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        tabAdapter.addFragment(winnerRecordFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(tabAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
    }

    /**
     * Bound to the window's content frame, not to a view in activity_play. addNotificationViews
     * adds the banners here.
     */
    @Bind(android.R.id.content)
    FrameLayout mContent;
    @Bind(R.id.back_button)
    ImageButton mBackButton;
    @Bind(R.id.change_cam)
    ImageView mChangeButton;
    @Bind(R.id.video_view)
    TXCloudVideoView mVideoView;
    @Bind(R.id.loading)
    RelativeLayout mLoading;
    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;
    @Bind(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.view_pager)
    ViewPager mAdditionalViewPager;
    @Bind(R.id.money_info)
    RelativeLayout mMoneyInfoLayout;
    @Bind(R.id.balance)
    TextView mBalance;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.to_charge)
    ImageView mToCharge;
    @Bind(R.id.waiting)
    RelativeLayout mWaiting;
    @Bind(R.id.to_play)
    ImageView mPlayButton;
    @Bind(R.id.queue_info)
    TextView mQueueInfo;
    @Bind(R.id.playing)
    LinearLayout mPlaying;
    @Bind(R.id.go)
    ImageView mGoButton;
    @Bind(R.id.playing_content)
    TextView mPlayingContent;
    @Bind(R.id.counter)
    TextView mPlayCounter;
    @Bind(R.id.control_up)
    ImageView mUpButton;
    @Bind(R.id.control_down)
    ImageView mDownButton;
    @Bind(R.id.control_left)
    ImageView mLeftButton;
    @Bind(R.id.control_right)
    ImageView mRightButton;
    @Bind(R.id.player)
    RelativeLayout mPlayerViewContainer;
    @Bind(R.id.room_member_1)
    CircleImageView mMember1;
    @Bind(R.id.room_member_2)
    CircleImageView mMember2;
    @Bind(R.id.room_member_3)
    CircleImageView mMember3;
    @Bind(R.id.member_count)
    TextView mMemberCount;
    @Bind(R.id.playing_member)
    CircleImageView mPlayingMemberIcon;
    @Bind(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;
    @Bind(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;
    @Bind(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;


    private void setupListeners() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);

        // The go button uses a touch listener rather than a click listener, so both press and
        // release reach PlayGoTouchListener.
        mGoButton.setOnTouchListener(new PlayGoTouchListener(this));

        // One touch listener instance is shared by all four direction buttons.
        controlTouchListener = new PlayControlTouchListener(this);
        mUpButton.setOnTouchListener(controlTouchListener);
        mDownButton.setOnTouchListener(controlTouchListener);
        mLeftButton.setOnTouchListener(controlTouchListener);
        mRightButton.setOnTouchListener(controlTouchListener);
        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        // Registers for user info changes, such as the balance or a logout. onDestroy removes the
        // registration.
        UserManager.getInstance().addListener(this);
        mToCharge.setOnClickListener(this);
    }

    private View.OnTouchListener controlTouchListener;

    final boolean canClick() {
        // Rejects any call less than 350 ms after the last accepted one. Only accepted calls move
        // lastClickTime. For example, with an accepted call at 1000, a call at 1200 returns false,
        // and a call at 1360 returns true and stores 1360. The first call always passes, because
        // lastClickTime starts at 0.
        long interval = System.currentTimeMillis() - lastClickTime;
        boolean res;
        if (interval < 350) {
            res = false;
        } else {
            res = true;
            lastClickTime = System.currentTimeMillis();
        }
        return res;
    }

    /**
     * Sends a message carrying only a what code. It is processed on the handler's looper by
     * PlayControlHandler.
     */
    void sendHandlerMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    final void shutdownExecutor() {
        if (executor != null) {
            // shutdownNow interrupts running tasks and discards queued ones. Clearing the field
            // makes later calls do nothing and allows a new executor to be assigned.
            executor.shutdownNow();
            executor = null;
        }
    }

    private void refreshButtons() {
        // The waiting panel and the playing panel are kept mutually exclusive. Callers therefore
        // hide mPlaying before calling this.
        if (mPlaying.getVisibility() == View.VISIBLE) {
            mWaiting.setVisibility(View.GONE);
        } else {
            mWaiting.setVisibility(View.VISIBLE);
        }
        // An empty queue with status other than 1 shows the play button and restores this activity
        // as its click listener, undoing any CancelQueueClickListener set by updateQueueState.
        // Otherwise the subscribe button and the queue length are shown.
        if (roomInfo.getRoomInfo().getRoomStat().getQueuingNumber() == 0 && roomInfo.getRoomInfo().getRoomStat().getStatus() != 1) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
            mPlayButton.setOnClickListener(this);
        } else {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.current_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getQueuingNumber())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
        // A positive own queue index overrides either branch above. For example, with 3 queued and
        // index 2, the subscribe image is replaced by the unsubscribe image and the text shows 2.
        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.change_cam:
                switchCamera();
                break;
            case R.id.to_play:
                // Only -1 counts as not queued. Any other index, including 0, makes the button
                // cancel the queue entry.
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    joinQueue();
                } else {
                    cancelQueue();
                }
                break;
            case R.id.to_charge:
                WebActivity.start(this, 2, getResources().getString(R.string.recharge_title), UserManager.getInstance().getRechargeUrl());
                break;
        }
    }

    final void switchCamera() {
        cameraIndex++;
        // Wraps to the first camera after the last one. With three cameras, index 2 becomes 3,
        // which equals the size, so it resets to 0. With one camera the same stream is restarted.
        if (cameraIndex == roomInfo.getMachineInfo().getCamera().size()) {
            cameraIndex = 0;
        }
        camera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        Logger.w(TAG, "Current camera:" + camera.getLocation() + "--->" + camera.getLive());
        if (camera.getLive().startsWith("rtmp")) {
            player.startPlay(camera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            player.startPlay(camera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
        // The loading overlay is shown while the new stream connects.
        mLoading.setVisibility(View.VISIBLE);
        Logger.d(TAG, "Camera changed!");
    }

    final void cancelQueue() {
        // The outcome is handled asynchronously by PlayCancelQueueCallback.
        ToyApi.cancelGameQueue(roomInfo.getRoomInfo().getId(), new PlayCancelQueueCallback(this));
    }

    final void joinQueue() {
        // Both values are parsed as integers, and a non-numeric string throws
        // NumberFormatException. For example, a balance of "15" against a price of "20" sends the
        // user to the recharge page instead of joining the queue.
        if (Integer.valueOf(UserManager.getInstance().getUserInfo().total_coin) < Integer.valueOf(roomInfo.getGoodsInfo().getCoin())) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            WebActivity.start(this, 2, getResources().getString(R.string.recharge_title), UserManager.getInstance().getRechargeUrl());
        } else {
            //join queue if had enough balance
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved, such as when this is called from a late callback.
            if (!waitingDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
            }
            // The waiting dialog cannot be cancelled by the user. It stays until a callback,
            // dismissWaitingDialog or the delayed timeout removes it.
            ToyApi.joinGameQueue(roomInfo.getRoomInfo().getId(), new PlayJoinQueueCallback(this));
        }
    }

    final void dismissWaitingLater() {
        // Runs PlayWaitingTimeout after 3 seconds, posted through a view's message queue.
        mAdditionalInfo.postDelayed(new PlayWaitingTimeout(this), 3000);
    }

    final void updateQueueState() {
        // A queue entry shows the unsubscribe image and switches the click action to cancelling.
        // An order shows the play image. When queueOrOrder is null the buttons are left unchanged.
        if (queueOrOrder instanceof QueueInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mPlayButton.setOnClickListener(new CancelQueueClickListener(this));
            mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(((QueueInfo) queueOrOrder).getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        } else if (queueOrOrder instanceof OrderInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
        }
    }

    final void dismissWaitingDialog() {
        // Removes the dialog only if it is currently added, so repeated calls are harmless no-ops.
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    private void startCountdown() {
        mPlayCounter.setVisibility(View.VISIBLE);
        // game_end is parsed as seconds and converted to milliseconds, and the timer ticks every
        // 100 ms. For example, "30" gives 30000 ms, or 300 ticks.
        countDownTimer = new PlayCountDownTimer(this, Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100L);
        countDownTimer.start();
    }

    final void stopCountdown() {
        mPlayCounter.setVisibility(View.GONE);
        // Can be called when no timer is running. Clearing the field makes a second call do
        // nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes user info and rejoins the websocket room on every resume, because onPause
        // removes the websocket listener.
        UserManager.getInstance().refreshUserInfo();
        joinRoom();
        // fromType 2 or 3 joins the queue and 4 starts a game directly. It is then set to 1 so the
        // action happens only once.
        switch (fromType) {
            case 2:
                joinQueue();
                fromType = 1;
                break;
            case 3:
                joinQueue();
                fromType = 1;
                break;
            case 4:
                startGameInit();
                fromType = 1;
                break;
        }
        // playBackgroundMusic replaces the paused player with a new random track instead of
        // resuming the old one.
        playBackgroundMusic();
        soundPool.autoResume();
    }

    private void startGameInit() {
        waitingDialog = new WaitingDialogFragment();
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
        // The gameInit pack is sent over the websocket. Its reply arrives later through onMessage
        // and handleGameMessage.
        String pack = new Gson().toJson(buildGameInitPack());
        WSManager.getInstance().send(pack);
        // Runs before any reply arrives, so the buttons reflect whatever queueOrOrder held before
        // this game.
        updateQueueState();
        // Both flags are cleared for the new round. Any later game message sets gameAnswered
        // again.
        grabSent = false;
        gameAnswered = false;
        // A timeout is scheduled in case no reply arrives.
        dismissWaitingLater();
    }

    @Override
    protected void onPause() {
        // Removing the listener before pausing means websocket events received while in the
        // background are not handled here.
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        if (bgMusicPlayer != null) {
            if (bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the listener registration, the timer, the executor, the player, the
        // sound pool and the music player. After this the activity must not use any of them.
        UserManager.getInstance().removeListener(this);
        stopCountdown();
        shutdownExecutor();
        player.stopPlay(true);
        mVideoView.onDestroy();
        soundPool.release();
        if (bgMusicPlayer != null) {
            bgMusicPlayer.stop();
            bgMusicPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if (userInfo == null) {
            // 用户状态改变了，关闭该界面
            finish();
        } else {
            // The balance text is refreshed from the new user info whenever it changes.
            mBalance.setText(String.format(getString(R.string.detail_balance), userInfo.total_coin));
        }
    }

    @Override
    public void onUpdate() {
        // Called by the tab fragments, it scrolls the page back to the top.
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onMessage(int type, String message) {
        Logger.d(TAG, "type:" + type + "data:" + message);
        switch (type) {
            // Type 0 carries a JSON text message whose "action" field selects the handler. Type -1
            // reports a websocket error and is only logged.
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(message).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    // A userList update is applied only for the room already held in roomArrInfo.
                    // Its room stat then replaces the one in roomInfo, so the queue buttons and
                    // member avatars are refreshed from the server's figures.
                    case "userList":
                        try {
                            JSONObject object1 = new JSONObject(message);
                            String data = object1.optString("data");
                            RoomArrInfo roomArrInfo = new Gson().fromJson(data, RoomArrInfo.class);
                            if (roomArrInfo != null && !TextUtils.isEmpty(roomArrInfo.getRoomId())) {
                                if (this.roomArrInfo != null && roomArrInfo.getRoomId().equals(this.roomArrInfo.getRoomId())) {
                                    this.roomArrInfo = roomArrInfo;
                                    roomInfo.getRoomInfo().setRoomStat(this.roomArrInfo.getRoomStat());
                                    refreshButtons();
                                    updateMembers();
                                }
                            }
                        } catch (JSONException e) {
                            Logger.d(TAG, e.getMessage());
                        }
                        break;
                    // The queue dialog is shown first. resetQueue then clears the local queue
                    // state, so the play button offers joining again.
                    case "userWait":
                        QueueOkInfo queueOk = new Gson().fromJson(message, QueueOkInfo.class);
                        showQueueDialog(queueOk);
                        resetQueue();
                        break;
                    // A broadcast is shown as a side banner using the two views created in
                    // addNotificationViews.
                    case "broadcast":
                        NotificationData data = new Gson().fromJson(message, NotificationData.class);
                        NotificationHelper.getInstance(this).showMessageBanner(this, data, leftNotification, rightNotification);
                        break;
                    // Any other action is treated as a game event.
                    default:
                        handleGameMessage(message);
                        break;
                }
                break;
            case -1:
                Logger.w(TAG, "WebSocket exception");
                break;
        }
    }

    private void handleGameMessage(String responseStr) {
        // Any game message marks the game as answered, before the room check and even if the
        // message is ignored below.
        gameAnswered = true;
        String action;
        JsonParser parser = new JsonParser();
        JsonObject dataObj = parser.parse(responseStr).getAsJsonObject();
        action = dataObj.get("action").getAsString();
        switch (action) {
            case "gameInitOK":
                GameResponseInfo gameInitOk = new Gson().fromJson(responseStr, GameResponseInfo.class);
                // Each branch acts only when the room id and user id in the message match this
                // room and the signed-in user. Other messages are logged and dropped.
                if (gameInitOk.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && gameInitOk.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    // The music is lowered for the round and restored to 0.5 by each result
                    // branch.
                    if (bgMusicPlayer != null) {
                        bgMusicPlayer.setVolume(0.3f, 0.3f);
                    }
                    Logger.d(TAG, "GAME_INIT_OK");
                    UserManager.getInstance().refreshUserInfo();
                    // Stores the order whose room id, device code and token buildControlPack puts
                    // into every control pack.
                    queueOrOrder = new Gson().fromJson(responseStr, OrderInfo.class);
                    mMoneyInfoLayout.setVisibility(View.GONE);
                    mPlayingLayout.setVisibility(View.VISIBLE);
                    dismissWaitingDialog();
                    // The mask takes focus and the page is scrolled to the top and locked, so the
                    // video stays in view during play.
                    mPlayerMaskLayout.setFocusable(true);
                    mPlayerMaskLayout.setFocusableInTouchMode(true);
                    mPlayerMaskLayout.requestFocus();
                    mScrollView.fullScroll(View.FOCUS_UP);
                    enableScrollTouch();
                    Glide.with(getApplicationContext()).load(UserManager.getInstance().getUserInfo().avatar).into(mPlayingMemberIcon);
                    mPlayingMemberNickName.setText(UserManager.getInstance().getUserInfo().nickname);
                    mPlaying.setVisibility(View.VISIBLE);
                    // The queue stat is cleared before the countdown starts, so the queue widgets
                    // no longer show a position.
                    resetQueue();
                    startCountdown();
                } else {
                    Logger.d(TAG, "GAME_INIT_OK---->不是当前房间,不处理!");
                }
                break;
            case "gameInitError":
                GameResponseInfo gameInitError = new Gson().fromJson(responseStr, GameResponseInfo.class);
                if (gameInitError.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && gameInitError.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    Logger.d(TAG, "GAME_INIT_ERROR");
                    // The waiting dialog is closed and a fixed connection error toast is shown. No
                    // game state is changed.
                    dismissWaitingDialog();
                    JsonParser jsonParser = new JsonParser();
                    JsonObject errorObj = jsonParser.parse(responseStr).getAsJsonObject();
                    errorObj.get("info").getAsString();
                    Toast.makeText(getApplicationContext(), "连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.d(TAG, "GAME_INIT_ERROR---->不是当前房间,不处理!");
                }
                break;
            case "prizeYes":
                // prizeYes, prizeNo and gameError run the same restore sequence. They hide the
                // controls, bring the money panel back, unlock scrolling, refresh buttons and hide
                // the playing strip. They differ in the sound, the dialog type (1, 2 or 3) and its
                // listener.
                CatchResult winResult = new Gson().fromJson(responseStr, CatchResult.class);
                if (winResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && winResult.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    playSound(soundIds.get(13));
                    Logger.d(TAG, "GAME_WIN");
                    mPlaying.setVisibility(View.GONE);
                    mMoneyInfoLayout.bringToFront();
                    mMoneyInfoLayout.setVisibility(View.VISIBLE);
                    disableScrollTouch();
                    // mPlaying is hidden first, so refreshButtons makes the waiting panel visible
                    // again.
                    refreshButtons();
                    mPlayingLayout.setVisibility(View.GONE);
                    resultDialog = CatchResultDialogFragment.newInstance(1, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    // The win listener is given the parsed result so it can act on the winning
                    // round.
                    resultDialog.setListener(new PlayWinDialogListener(this, winResult));
                    // The dialog is added only while the activity is not destroyed, because a
                    // fragment transaction cannot run on a destroyed activity.
                    if (!isDestroyed()) {
                        if (!resultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                        }
                    }
                    stopCountdown();
                    if (bgMusicPlayer != null) {
                        bgMusicPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.d(TAG, "GAME_WIN---->不是当前房间,不处理!");
                }
                break;
            case "prizeNo":
                CatchResult loseResult = new Gson().fromJson(responseStr, CatchResult.class);
                if (loseResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && loseResult.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    playSound(soundIds.get(14));
                    Logger.d(TAG, "GAME_LOSE");
                    mPlaying.setVisibility(View.GONE);
                    mMoneyInfoLayout.bringToFront();
                    mMoneyInfoLayout.setVisibility(View.VISIBLE);
                    disableScrollTouch();
                    refreshButtons();
                    mPlayingLayout.setVisibility(View.GONE);
                    resultDialog = CatchResultDialogFragment.newInstance(2, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    // On a loss, confirming the dialog rejoins the queue through joinQueue.
                    resultDialog.setListener(new LoseDialogListener(this));
                    if (!isDestroyed()) {
                        if (!resultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                        }
                    }
                    stopCountdown();
                    if (bgMusicPlayer != null) {
                        bgMusicPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.d(TAG, "GAME_LOSE---->不是当前房间,不处理!");
                }
                break;
            case "gameError":
                CatchResult errorResult = new Gson().fromJson(responseStr, CatchResult.class);
                if (errorResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && errorResult.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    Logger.d(TAG, "GAME_ERROR");
                    mPlaying.setVisibility(View.GONE);
                    mMoneyInfoLayout.bringToFront();
                    mMoneyInfoLayout.setVisibility(View.VISIBLE);
                    disableScrollTouch();
                    refreshButtons();
                    mPlayingLayout.setVisibility(View.GONE);
                    resultDialog = CatchResultDialogFragment.newInstance(3, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    // On a game error, both dialog callbacks do nothing. The screen keeps the
                    // state just restored.
                    resultDialog.setListener(new GameErrorDialogListener(this));
                    if (!isDestroyed()) {
                        if (!resultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                        }
                    }
                    stopCountdown();
                    if (bgMusicPlayer != null) {
                        bgMusicPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.d(TAG, "GAME_ERROR---->不是当前房间,不处理!");
                }
                break;
        }
    }

    final void openWinActivity() {
        // Opens the win screen with the prize poster preloaded in loadRoomInfo.
        WinActivity.start(this, roomInfo.getGoodsInfo().getPoster());
    }

    void playSound(int id) {
        // Effects play only when the effect preference is on. They play at half volume on both
        // channels, priority 1, with no loop and normal rate.
        if (AppPrefs.getInstance().isGameEffect()) {
            soundPool.play(id, 0.5f, 0.5f, 1, 0, 1);
        }
    }

    private void showQueueDialog(QueueOkInfo queueOk) {
        QueueDialogFragment queueDialog = QueueDialogFragment.newInstance(queueOk);
        queueDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        queueDialog.setPlayController(this);
        // At most one queue dialog is shown. commitNow adds it synchronously, so a second userWait
        // arriving right after finds the tag and is skipped.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(queueDialog, "queue").commitNowAllowingStateLoss();
        }
    }

    ControlPack buildControlPack(String direction) {
        // Requires an OrderInfo from gameInitOK. If queueOrOrder holds a QueueInfo the cast
        // throws, and if it is null the getData call throws.
        OrderInfo orderInfo = (OrderInfo) queueOrOrder;
        ControlPack pack = new ControlPack();
        pack.setAction("gameControl");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        ControlPack.DataBean data = new ControlPack.DataBean();
        data.setUserId(UserManager.getInstance().getUserInfo().id);
        data.setRoomId(orderInfo.getData().getRoomId());
        data.setDeviceCode(orderInfo.getData().getDeviceCode());
        data.setToken(orderInfo.getData().getToken());
        data.setControl(direction);
        pack.setData(data);
        pack.setCode(0);
        pack.setInfo("");
        return pack;
    }

    final HeadPack buildGameInitPack() {
        // Builds the gameInit request naming the signed-in user and this room. The header fields
        // match those of the join and control packs.
        HeadPack pack = new HeadPack();
        pack.setAction("gameInit");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        HeadPack.DataBean data = new HeadPack.DataBean();
        data.setUserId(UserManager.getInstance().getUserInfo().id);
        data.setRoomId(roomInfo.getRoomInfo().getId());
        pack.setData(data);
        pack.setCode(0);
        pack.setInfo("");
        return pack;
    }

    final void resetQueue() {
        // A status of 0, an own index of -1 and a length of 0 make refreshButtons show the play
        // button with no queue text. The next click then joins the queue.
        RoomInfo.RoomInfoBean.RoomStatBean roomStatBean = new RoomInfo.RoomInfoBean.RoomStatBean();
        roomStatBean.setStatus(0);
        roomStatBean.setMyQueuingIndex(-1);
        roomStatBean.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(roomStatBean);
        refreshButtons();
    }

    @Override
    public int getCurrentRoomId() {
        // The string room id is parsed as an int, and a non-numeric id throws
        // NumberFormatException.
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    @Override
    public void onConfirm() {
        // Called by the queue dialog through PlayController. Confirming rejoins the queue,
        // including the balance check.
        joinQueue();
    }

    @Override
    public void onExit() {
        // Called by the queue dialog when the user chooses to leave, it closes the screen.
        finish();
    }

    /**
     * Installed by updateQueueState while the user is queued, so a tap on the play button cancels
     * the queue entry. refreshButtons later swaps it back for the activity itself.
     */
    static class CancelQueueClickListener
        implements android.view.View.OnClickListener
    {

        CancelQueueClickListener(PlayActivity playactivity)
        {
            activity = playactivity;
        }

        @Override
        public void onClick(View view)
        {
            activity.cancelQueue();
        }

        final PlayActivity activity;
    }

    /**
     * Result dialog listener for a lost round. Cancelling does nothing and confirming joins the
     * queue again.
     */
    static class LoseDialogListener
        implements CountdownCallback
    {

        LoseDialogListener(PlayActivity playactivity)
        {
            activity = playactivity;
        }

        @Override
        public void onCancel()
        {
        }

        @Override
        public void onConfirm()
        {
            activity.joinQueue();
        }

        final PlayActivity activity;
    }

    /**
     * Result dialog listener for a game error. Neither callback does anything.
     */
    static class GameErrorDialogListener
        implements CountdownCallback
    {

        GameErrorDialogListener(PlayActivity playactivity)
        {
            activity = playactivity;
        }

        @Override
        public void onCancel()
        {
        }

        @Override
        public void onConfirm()
        {
        }

        final PlayActivity activity;
    }

    /**
     * Set on the scroll view during a game. Returning true consumes every touch, so the view never
     * scrolls.
     */
    static class BlockTouchListener
        implements android.view.View.OnTouchListener
    {

        BlockTouchListener(PlayActivity playactivity)
        {
            activity = playactivity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionevent)
        {
            return true;
        }

        final PlayActivity activity;
    }
}
