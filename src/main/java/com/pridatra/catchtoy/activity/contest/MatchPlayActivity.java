/*
 * Runs one contest game screen for a remotely controlled toy-grabbing machine. It shows the
 * machine's live video, the room's members and queue, and lets a ticket holder queue, play and
 * grab. Room and match data come from intent extras, or from preferences after the activity is
 * recreated. onCreate then sizes the views, starts the stream and loads sounds. Play moves through
 * three channels that share roomInfo, currentOrder, isRunning and gameEventReceived: HTTP calls
 * through ToyApi for room users, queueing and rank; WebSocket messages through WSManager into
 * onMessage; and a countdown timer that sends a grab when time runs out.
 */
package com.pridatra.catchtoy.activity.contest;

import android.content.Context;
import android.content.Intent;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.RechargeActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CatchResult;
import com.pridatra.catchtoy.bean.ControlPack;
import com.pridatra.catchtoy.bean.GameResponseInfo;
import com.pridatra.catchtoy.bean.HeadPack;
import com.pridatra.catchtoy.bean.OrderInfo;
import com.pridatra.catchtoy.bean.QueueInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomArrInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.callback.UpdateListener;
import com.pridatra.catchtoy.fragment.PlayController;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalImagesFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalWinnerRecordFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.user.UserManager;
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

public class MatchPlayActivity extends BaseActivity implements View.OnClickListener, UpdateListener, PlayController, MessageListener {

    static final String TAG = MatchPlayActivity.class.getSimpleName();
    /**
     * Filled only by CancelQueueListener from the cancel response, where it serves as a null
     * check. The queue state the UI reads lives in roomInfo's room stat instead.
     */
    RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    @Bind(R.id.video_view) TXCloudVideoView mVideoView;
    @Bind(R.id.loading) RelativeLayout mLoading;
    @Bind(R.id.back_button) ImageButton mBackButton;
    @Bind(R.id.to_play) ImageView mPlayButton;
    @Bind(R.id.price) TextView mPrice;
    @Bind(R.id.balance) TextView mBalance;
    @Bind(R.id.waiting) RelativeLayout mWaiting;
    @Bind(R.id.playing) LinearLayout mPlaying;
    @Bind(R.id.go) ImageView mGoButton;
    @Bind(R.id.control_up) ImageView mUpButton;
    @Bind(R.id.control_down) ImageView mDownButton;
    @Bind(R.id.control_left) ImageView mLeftButton;
    @Bind(R.id.control_right) ImageView mRightButton;
    @Bind(R.id.change_cam) ImageView mChangeButton;
    @Bind(R.id.player) RelativeLayout mPlayerViewContainer;
    @Bind(R.id.player_mask_layout) RelativeLayout mPlayerMaskLayout;
    @Bind(R.id.tabs) TabLayout mTabs;
    @Bind(R.id.view_pager) ViewPager mAdditionalViewPager;
    @Bind(R.id.additional_info) RelativeLayout mAdditionalInfo;
    @Bind(R.id.scroll_view) NestedScrollView mScrollView;
    // for queue info
    @Bind(R.id.queue_info) TextView mQueueInfo;
    @Bind(R.id.counter) TextView mPlayCounter;
    @Bind(R.id.to_charge) ImageView mToCharge;
    @Bind(R.id.room_member_1) CircleImageView mMember1;
    @Bind(R.id.room_member_2) CircleImageView mMember2;
    @Bind(R.id.room_member_3) CircleImageView mMember3;
    @Bind(R.id.member_count) TextView mMemberCount;
    @Bind(R.id.playing_member) CircleImageView mPlayingMemberIcon;
    @Bind(R.id.playing_member_nick_name) TextView mPlayingMemberNickName;
    @Bind(R.id.money_info) RelativeLayout mMoneyInfoLayout;
    @Bind(R.id.playing_member_layout) RelativeLayout mPlayingLayout;
    @Bind(R.id.playing_content) TextView mPlayingContent;
    /**
     * One entry of the machine's camera list, chosen by cameraIndex. Its live URL is the stream
     * the player shows.
     */
    RoomInfo.MachineInfoBean.CameraBean currentCamera;
    /**
     * Holds a QueueInfo while the user waits in line and an OrderInfo once gameInitOK arrives.
     * updateQueueState branches on this type, and buildControlPack casts it, so the type must
     * match the phase.
     */
    Object currentOrder;
    private WaitingDialogFragment waitingDialog;
    private CountDownTimer playCountdownTimer;
    /**
     * Read from the "match_from" extra. A value of 2 makes onResume request a game once and then
     * sets it to 1.
     */
    private int matchFrom;
    private RoomInfo roomInfo;
    private MatchesData.ContestListBean matchInfo;
    private ToyAdditionalImagesFragment imagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerRecordFragment;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<String> imageUrls;
    ScheduledExecutorService scheduler;
    boolean isEnabled = true;
    /**
     * The countdown's end sends its automatic grab only while this is false, then sets it.
     * GameQueueListener clears it when a new game is initialised at queue position 0.
     */
    boolean isRunning;
    boolean cameraSwitchedOnError;
    /**
     * Messages built by sendHandlerMessage are delivered to MatchPlayControlHandler, which is
     * given this activity.
     */
    private Handler handler = new Handler(new MatchPlayControlHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        // This must run first, because setupClickListeners and refreshPlayButton read matchInfo
        // and roomInfo. It also creates livePlayer and starts the stream.
        loadMatchData(savedInstanceState);
        setupClickListeners();
        // onResume calls this again. Each call releases the previous player, so a resume starts a
        // freshly chosen random track.
        playBackgroundMusic();
        loadSoundEffects();
        refreshPlayButton();
    }

    /**
     * Registers this activity as a socket listener before sending, so replies reach onMessage.
     * onResume calls this every time and onPause removes the listener, so room messages are
     * handled only while the screen is in front. The room code is "room:" plus the room id; for
     * example, id 12 gives "room:12".
     */
    private void joinRoomSocket() {
        WSManager.getInstance().addListener(this);
        WsPack webSocketPack = new WsPack();
        webSocketPack.setAction("appClientRoom");
        webSocketPack.setFrom("androidClient");
        webSocketPack.setTo("appServer");
        webSocketPack.setSendAt(System.currentTimeMillis());
        webSocketPack.setSignType("md5");
        webSocketPack.setSign("");

        WsPack.DataBean dataBean = new WsPack.DataBean();
        dataBean.setUserId(UserManager.getInstance().getUserInfo().id);
        dataBean.setAvatar(UserManager.getInstance().getUserInfo().avatar);
        dataBean.setRoomCode("room:" + roomInfo.getRoomInfo().getId());
        dataBean.setNickname(UserManager.getInstance().getUserInfo().nickname);
        webSocketPack.setData(dataBean);

        webSocketPack.setCode(0);
        webSocketPack.setInfo("");

        WSManager.getInstance().send(new Gson().toJson(webSocketPack));
    }

    private MediaPlayer bgMusicPlayer = null;

    /**
     * Does nothing when game music is off in preferences. If MediaPlayer.create returns null,
     * setLooping throws and the catch logs it, which leaves bgMusicPlayer null for the null checks
     * elsewhere.
     */
    private void playBackgroundMusic() {
        try {
            if (AppPrefs.getInstance().isGameMusic()) {
                if (null != bgMusicPlayer) {
                    bgMusicPlayer.reset();
                    bgMusicPlayer.release();
                    bgMusicPlayer = null;
                }
                int[] bgIds = new int[]{R.raw.bg, R.raw.bg1, R.raw.bg2};

                Random random = new Random();
                // nextInt(3) gives 0, 1 or 2, so each of the three tracks is equally likely.
                int index = random.nextInt(bgIds.length);
                bgMusicPlayer = MediaPlayer.create(getApplicationContext(), bgIds[
                        index]);
                bgMusicPlayer.setLooping(true);
                // 0.5 is the normal level. gameInitOK lowers it to 0.3, and each game result
                // restores 0.5.
                bgMusicPlayer.setVolume(0.5f, 0.5f);
                bgMusicPlayer.start();
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    private SoundPool soundPool;
    /**
     * Maps fixed keys to the sample ids returned by SoundPool.load: 11 is control, 12 is go, 13 is
     * win and 14 is lose. playSound takes the looked-up sample id, not the key.
     */
    HashMap<Integer, Integer> soundIds = new HashMap<>();

    private void loadSoundEffects() {
        try {
            // Both branches allow up to 10 sounds at once. The builder path on API 21 and later
            // uses music-stream attributes, while the older constructor uses the system stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(10);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                //第一个参数：int maxStreams：SoundPool对象的最大并发流数
                //第二个参数：int streamType：AudioManager中描述的音频流类型
                //第三个参数：int srcQuality：采样率转换器的质量。
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }
            //第一个参数Context：进程中存在的应用程序的上下文
            //第二个参数int resId：音频文件的资源ID
            //第三个参数int priority：目前没用
            soundIds.put(11, soundPool.load(this, R.raw.control, 1));
            // Each load returns the sample id stored under its key. If building the pool throws,
            // the map stays partly filled and the error is only logged.
            soundIds.put(12, soundPool.load(this, R.raw.go, 1));
            soundIds.put(13, soundPool.load(this, R.raw.win, 1));
            soundIds.put(14, soundPool.load(this, R.raw.lose, 1));
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * On a first start, both objects come from the intent extras and are written to preferences as
     * JSON under the same key names. A recreated activity (savedInstanceState non-null) then
     * rebuilds them from those strings rather than from the extras.
     */
    private void loadMatchData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            matchFrom = extras.getInt("match_from");
            roomInfo = extras.getParcelable("match_room_info");
            matchInfo = extras.getParcelable("room_match_info");
            AppPrefs.getInstance().saveString("match_room_info", roomInfo.toJson());
            AppPrefs.getInstance().saveString("room_match_info", matchInfo.toJson());
        } else {
            roomInfo = new Gson().fromJson(AppPrefs.getInstance().getString("match_room_info"), RoomInfo.class);
            matchInfo = MatchesData.ContestListBean.fromJsonString(AppPrefs.getInstance().getString("room_match_info"));
        }
        Logger.debug(TAG, "Match info------->" + matchInfo.toJson());
        // cameraIndex is still 0 here, so the stream starts on the first camera in the list.
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // set up player view
        sizePlayerView(dm);
        // set up additional tabs
        sizeAdditionalInfo(dm);
        // A ticket id of "0" means the user has not registered; hasUserTicket uses the same test.
        // Unregistered users see the match name and ticket fee. Registered users see a registered
        // status, and the next label shows the game count and the per-game time limit in seconds.
        if (matchInfo.getUserTicket().getId().equals("0")) {
            mPrice.setText(matchInfo.getName() + "\n" + "门票:" + matchInfo.getTicket_fee() + "元" + "(未报名)");
        } else {
            mPrice.setText(matchInfo.getName() + "\n" + "状态:" + "已报名");
        }
        mBalance.setText("游戏次数:" + matchInfo.getGame_num() + "\n" + "单次限时:" + matchInfo.getGame_time() + "秒");
        // The HTTP room-user reply sets the first roomArrInfo. Socket userList updates are
        // accepted only after that snapshot exists.
        requestRoomStatus();
        Glide.with(this).load(roomInfo.getGoodsInfo().getPoster()).preload();
    }

    private void requestRoomStatus() {
        ToyApi.getRoomUserList(roomInfo.getRoomInfo().getId(), new RoomUsersListener(this));
    }

    /**
     * Skips the update if the activity is finishing or destroyed, or before any user snapshot has
     * arrived. An in-use user id of 0 hides the current player strip. The count shows the full
     * userCount, but only the first three avatars are shown. For example, 5 users show "5" with
     * avatars 1–3, while 2 users leave the third avatar hidden.
     */
    final void refreshRoomUsers() {
        if (!isDestroyed() && roomArrInfo != null && !isFinishing()) {
            if (roomArrInfo.getInuseUser().getId() != 0) {
                mPlayingLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(roomArrInfo.getInuseUser().getAvatar())
                        .into(mPlayingMemberIcon);
                mPlayingMemberNickName.setText(roomArrInfo.getInuseUser().getNickname());
            } else {
                mPlayingLayout.setVisibility(View.GONE);
            }
            mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count), String.valueOf(roomArrInfo.getUserCount())));
            // All three avatars are hidden first, so a shrinking list does not leave stale avatars
            // from an earlier update.
            mMember1.setVisibility(View.GONE);
            mMember2.setVisibility(View.GONE);
            mMember3.setVisibility(View.GONE);
            for (int i = 0; i < roomArrInfo.getUserList().size(); i++) {
                switch (i) {
                    case 0:
                        mMember1.setVisibility(View.VISIBLE);
                        Glide.with(this).load(roomArrInfo.getUserList().get(i).getAvatar())
                                .into(mMember1);
                        break;
                    case 1:
                        mMember2.setVisibility(View.VISIBLE);
                        Glide.with(this).load(roomArrInfo.getUserList().get(i).getAvatar())
                                .into(mMember2);
                        break;
                    case 2:
                        mMember3.setVisibility(View.VISIBLE);
                        Glide.with(this).load(roomArrInfo.getUserList().get(i).getAvatar())
                                .into(mMember3);
                        break;
                }
            }
        }
    }

    private void sizePlayerView(DisplayMetrics dm) {
        //adjust player view
        ViewGroup.LayoutParams params = mPlayerViewContainer.getLayoutParams();
        // Integer division runs before multiplying. A 1080 px wide screen gives 120 × 12 = 1440 px
        // minus 17 dp in pixels, and 1081 px gives the same. The mask below fills the screen
        // height minus 203.5555 dp.
        params.height = ((dm.widthPixels / 9) * 12) - AppConfig.dpToPx(this.getApplicationContext(), 17f);
        mPlayerViewContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        params1.height = dm.heightPixels - AppConfig.dpToPx(this.getApplicationContext(), 203.5555f);
        mPlayerMaskLayout.setLayoutParams(params1);
        //set up player
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig config = new TXLivePlayConfig();
        // The player's cache adapts between 0 and 2 seconds, and a dropped connection is retried
        // once.
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(0f);
        config.setMaxAutoAdjustCacheTime(2.0f);
        config.setConnectRetryCount(1);
        livePlayer.setConfig(config);
        livePlayer.enableHardwareDecode(true);//硬解
        if (Logger.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(0);
        }
        livePlayer.setRenderMode(1);
        livePlayer.setPlayListener(new MatchPlayLiveListener(this));
        // The URL prefix picks the protocol. A URL starting with "rtmp" plays as accelerated RTMP,
        // and anything else plays as FLV. switchCamera repeats the same rule.
        if (currentCamera.getLive().startsWith("rtmp")) {
            livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
        // Brought in front of the video so the price and balance labels stay visible over the
        // stream.
        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
    }

    private void sizeAdditionalInfo(DisplayMetrics dm) {
        ViewGroup.LayoutParams params = mAdditionalInfo.getLayoutParams();
        // The tab area takes the screen height minus 80.2222 dp.
        params.height = dm.heightPixels - AppConfig.dpToPx(this.getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(params);
        //set up additional tabs
        setupAdditionalTabs();
    }

    private void enableScrollTouch() {
        // BlockTouchListener consumes every touch, so the scroll view cannot be dragged during a
        // game. resetGameUi removes it through disableScrollTouch.
        mScrollView.setOnTouchListener(new BlockTouchListener(this));
    }

    private void disableScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    private void setupAdditionalTabs() {
        // A limit of 2 keeps both tab fragments alive when switching tabs.
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager());
        //image urls
        imageUrls = new ArrayList<>();
        imageUrls.addAll(roomInfo.getGoodsInfo().getImages());
        imagesFragment = ToyAdditionalImagesFragment.newInstance(imageUrls);
        imagesFragment.setListener(this);
        winnerRecordFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerRecordFragment.setListener(this);
        pagerAdapter.addFragment(imagesFragment,
                getResources().getString(R.string.tab_toy_detail_title));
        pagerAdapter.addFragment(winnerRecordFragment,
                getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
    }

    private void setupClickListeners() {
        mBackButton.setOnClickListener(this);
        // Without a ticket, the play button gets no click listener and shows the not-checked-in
        // image. refreshPlayButton also skips its ticket branch in that case, so an unregistered
        // user cannot start a game from this button.
        if (hasUserTicket()) {
            mPlayButton.setOnClickListener(this);
        } else {
            mPlayButton.setImageResource(R.mipmap.btn_un_checked_in);
        }
        // Go has its own touch listener, and the four direction buttons share one instance.
        mGoButton.setOnTouchListener(new MatchPlayGoTouchListener(this));
        controlTouchListener = new MatchPlayControlTouchListener(this);
        mUpButton.setOnTouchListener(controlTouchListener);
        mDownButton.setOnTouchListener(controlTouchListener);
        mLeftButton.setOnTouchListener(controlTouchListener);
        mRightButton.setOnTouchListener(controlTouchListener);
        //change cam
        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        //隐藏
        mToCharge.setVisibility(View.GONE);

    }

    private long lastClickTime;

    /**
     * Throttles clicks to one per 350 ms. A rejected click does not move the window. Example: a
     * click at 1000 passes and stores 1000; a click at 1200 is rejected (200 < 350); a click at
     * 1400 passes. The first call always passes because lastClickTime starts at 0.
     */
    final boolean isClickAllowed() {
        if (System.currentTimeMillis() - lastClickTime < 350) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    void sendHandlerMessage(int what) {
        // Message.obtain reuses a pooled message instead of allocating one for each control event.
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Repeated calls do nothing, because the field is nulled after shutdownNow.
     */
    final void shutdownScheduler() {
        if (null != scheduler) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void refreshPlayButton() {
        // The waiting panel is always the opposite of the playing panel.
        if (mPlaying.getVisibility() == View.VISIBLE) {
            mWaiting.setVisibility(View.GONE);
        } else {
            mWaiting.setVisibility(View.VISIBLE);
        }
        if (hasUserTicket()) {
            // Status 1, or anyone in the queue, shows the subscribe image and the queue length;
            // for example, queuingNumber 3 puts 3 into the current-queue text. Otherwise the play
            // image is shown and this activity is reattached as the click listener.
            if (roomInfo.getRoomInfo().getRoomStat().getQueuingNumber() != 0 || roomInfo.getRoomInfo().getRoomStat().getStatus() == 1) {
                mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_subscribe_background_selector));
                mQueueInfo.setText(String.format(getString(R.string.current_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getQueuingNumber())));
                mQueueInfo.setVisibility(View.VISIBLE);
            } else {
                mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
                mQueueInfo.setVisibility(View.GONE);
                mPlayButton.setOnClickListener(this);
            }
            // Checked last, so a positive own queue position overrides both branches above with
            // the unsubscribe image and the user's own position.
            if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
                mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
                mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex())));
                mQueueInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_cam:
                //切换摄像头
                switchCamera();
                break;
            case R.id.to_play:
                // resetRoomStat stores -1 for "not in queue", so -1 starts a game request and any
                // other value cancels the queue.
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    requestGameStart();
                } else {
                    cancelQueue();
                }
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.to_charge:
                // The recharge screen is opened with "from" set to 3. It is started from the
                // application context, which needs the new-task flag.
                Intent intent2 = new Intent(AppContext.getInstance(), RechargeActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("from", 3);
                AppContext.getInstance().startActivity(intent2);
                break;
        }
    }

    private int cameraIndex = 0;

    final void switchCamera() {
        // Cycles through the cameras and wraps at the list size. With two cameras the index goes 0
        // → 1 → 0.
        cameraIndex++;
        if (cameraIndex == roomInfo.getMachineInfo().getCamera().size()) {
            cameraIndex = 0;
        }
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);

        Logger.info(TAG, "Current camera:" + currentCamera.getLocation() + "--->" + currentCamera.getLive());
        if (currentCamera.getLive().startsWith("rtmp")) {
            livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
        // The loading overlay is shown while the new stream starts.
        mLoading.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "Camera changed!");
    }

    final void cancelQueue() {
        ToyApi.cancelGameQueue(roomInfo.getRoomInfo().getId(), new CancelQueueListener(this));
    }

    private void requestGameStart() {
        // Both values are strings parsed as integers. For example, a balance of "8" against a
        // price of "10" opens recharge with a toast instead of queueing.
        if (Integer.valueOf(UserManager.getInstance().getUserInfo().total_coin) < Integer.valueOf(roomInfo.getGoodsInfo().getCoin())) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AppContext.getInstance(), RechargeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", 3);
            AppContext.getInstance().startActivity(intent);
        } else {
            // The dialog cannot be cancelled by the user. It is added with
            // commitAllowingStateLoss, so the transaction does not throw if the activity state is
            // already saved. It is removed by dismissWaitingDialog from the queue reply, a game
            // event or WaitingTimeout.
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            if (!waitingDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
            }
            // The result goes to GameQueueListener. Position 0 starts a game, and any other
            // position means the user is waiting in line.
            ToyApi.joinGameQueue(roomInfo.getRoomInfo().getId(), new GameQueueListener(this));
        }
    }


    final void scheduleWaitingTimeout() {
        // The timeout is posted on a view rather than on handler, and it only dismisses the dialog
        // if no game event has come in within 3 seconds.
        mAdditionalInfo.postDelayed(new WaitingTimeout(this), 3000);
    }

    final void updateQueueState() {
        // While queued, the click listener becomes CancelQueueClickListener, so a tap cancels.
        // CancelQueueListener puts this activity back as the listener afterwards. If currentOrder
        // is null or of another type, nothing changes.
        if (currentOrder instanceof QueueInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mPlayButton.setOnClickListener(new CancelQueueClickListener(this));
            mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(((QueueInfo) currentOrder).getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        } else if (currentOrder instanceof OrderInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
        }
    }

    final void dismissWaitingDialog() {
        // Only removes the dialog if it is attached, so calling this twice or before any dialog
        // exists does nothing.
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    private void startGameCountdown() {
        mPlayCounter.setVisibility(View.VISIBLE);
        // game_end is a string of seconds. For example, "30" gives 30000 ms, ticking every 100 ms.
        playCountdownTimer = new PlayCountdown(this, Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100L);
        playCountdownTimer.start();
    }

    final void stopGameCountdown() {
        // Can be called with no timer running. Nulling the timer lets a later start create a fresh
        // one.
        mPlayCounter.setVisibility(View.GONE);
        if (playCountdownTimer != null) {
            playCountdownTimer.cancel();
            playCountdownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        joinRoomSocket();
        // Value 2 requests a game once. Setting it to 1 stops later resumes from repeating the
        // request.
        switch (matchFrom) {
            case 2:
                requestGameStart();
                matchFrom = 1;
                break;
        }
        playBackgroundMusic();
        // soundPool is created in onCreate, so it exists by the time onResume runs.
        soundPool.autoResume();
    }

    @Override
    protected void onPause() {
        // The listener is removed before pausing, so game and room messages are ignored until
        // onResume joins again.
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        if (null != bgMusicPlayer && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Timers and the scheduler stop before the player and sounds are released, so no tick or
        // grab can touch released objects.
        stopGameCountdown();
        shutdownScheduler();
        livePlayer.stopPlay(true);
        mVideoView.onDestroy();
        soundPool.release();
        if (null != bgMusicPlayer) {
            bgMusicPlayer.stop();
            bgMusicPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onUpdate() {
        // Called back by the tab fragments; it scrolls the page to the top.
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Set by RoomUsersListener from HTTP, then replaced by socket user lists for the same room.
     */
    RoomArrInfo roomArrInfo = null;
    /**
     * Cleared when a gameInit pack is sent and set by any event that reaches handleGameAction.
     * WaitingTimeout reads it.
     */
    boolean gameEventReceived = false;

    @Override
    public void onMessage(int what, String info) {
        Logger.debug(TAG, "type:" + what + "data:" + info);
        switch (what) {
            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
            case 0:
                String action = new JsonParser().parse(info).getAsJsonObject().get("action").getAsString();
                switch (action) {
                    case "userList":
                        //用户列表:
                        //判断房间状态
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            String jsonString = jsonObject.optString("data");
                            RoomArrInfo info2 = new Gson().fromJson(jsonString, RoomArrInfo.class);
                            // A list is applied only if it names a room, a snapshot already
                            // exists, and the room ids match. Lists for other rooms, or lists that
                            // arrive before the HTTP reply, are dropped.
                            if (info2 != null && !TextUtils.isEmpty(info2.getRoomId()) && roomArrInfo != null && info2.getRoomId().equals(roomArrInfo.getRoomId())) {
                                roomArrInfo = info2;
                                // The room stat is copied into roomInfo because refreshPlayButton
                                // and onClick read the queue state from there.
                                roomInfo.getRoomInfo().setRoomStat(roomArrInfo.getRoomStat());
                                refreshPlayButton();
                                refreshRoomUsers();
                            }
                        } catch (JSONException e) {
                            Logger.debug(TAG, e.getMessage());
                        }
                        break;
                    case "userWait":
                        // The whole message is parsed as QueueOkInfo. The room stat is then reset
                        // to free, and the dialog reports back through onConfirm or onExit.
                        QueueOkInfo queueOkInfo = new Gson().fromJson(info, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        resetRoomStat();
                        break;
                    default:
                        handleGameAction(info);
                        break;
                }
                break;
        }
    }

    private void handleGameAction(String info) {
        // Set before the action is checked, so any action other than userList or userWait counts
        // as a game event, even one that matches none of the cases below.
        gameEventReceived = true;
        String action = new JsonParser().parse(info).getAsJsonObject().get("action").getAsString();
        switch (action) {
            case "gameInitOK":
                GameResponseInfo gameInitInfo = new Gson().fromJson(info, GameResponseInfo.class);
                // Each case acts only when the event names this room and the signed-in user.
                // Anything else is logged and ignored.
                if (gameInitInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        && gameInitInfo.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    if (null != bgMusicPlayer) {
                        bgMusicPlayer.setVolume(0.3f, 0.3f);
                    }
                    Logger.debug(TAG, "GAME_INIT_OK");
                    // From here on, currentOrder is an OrderInfo. buildControlPack depends on this
                    // to read the device code and token.
                    currentOrder = new Gson().fromJson(info, OrderInfo.class);
                    mMoneyInfoLayout.setVisibility(View.GONE);
                    mPlayingLayout.setVisibility(View.VISIBLE);
                    dismissWaitingDialog();
                    //让容器获取焦点
                    mPlayerMaskLayout.setFocusable(true);
                    mPlayerMaskLayout.setFocusableInTouchMode(true);
                    mPlayerMaskLayout.requestFocus();

                    mScrollView.fullScroll(View.FOCUS_UP);
                    enableScrollTouch();

                    Glide.with(getApplicationContext()).load(UserManager.getInstance().getUserInfo().avatar).into(mPlayingMemberIcon);
                    mPlayingMemberNickName.setText(UserManager.getInstance().getUserInfo().nickname);

                    mPlaying.setVisibility(View.VISIBLE);

                    // The room stat is reset first, then the countdown starts. When the timer ends
                    // it sends a grab if none has been sent yet.
                    resetRoomStat();
                    startGameCountdown();
                } else {
                    Logger.debug(TAG, "GAME_INIT_OK---->" + "不是当前房间,不处理!");
                }
                break;
            case "gameInitError":
                GameResponseInfo gameInitErrorInfo = new Gson().fromJson(info, GameResponseInfo.class);
                if (gameInitErrorInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        && gameInitErrorInfo.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    Logger.debug(TAG, "GAME_INIT_ERROR");
                    // The waiting dialog is closed and a generic connection-error toast is shown.
                    // No game UI has been set up at this point.
                    dismissWaitingDialog();
                    new JsonParser().parse(info).getAsJsonObject().get("info").getAsString();
                    Toast.makeText(getApplicationContext(), "连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.debug(TAG, "GAME_INIT_ERROR---->" + "不是当前房间,不处理!");
                }
                break;
            case "prizeYes":
                CatchResult catchSuccessResult = new Gson().fromJson(info, CatchResult.class);
                if (catchSuccessResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        && catchSuccessResult.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    // A win plays sound key 13 and passes 1 to finishGame. A loss plays key 14,
                    // and gameError plays no sound; both pass 0.
                    playSound(soundIds.get(13));
                    Logger.debug(TAG, "GAME_WIN");
                    finishGame(1);
                    if (null != bgMusicPlayer) {
                        bgMusicPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.debug(TAG, "GAME_WIN---->" + "不是当前房间,不处理!");
                }
                break;
            case "prizeNo":
                CatchResult catchFailResult = new Gson().fromJson(info, CatchResult.class);
                if (catchFailResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        && catchFailResult.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    playSound(soundIds.get(14));
                    Logger.debug(TAG, "GAME_LOSE");
                    finishGame(0);
                    if (null != bgMusicPlayer) {
                        bgMusicPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.debug(TAG, "GAME_LOSE---->" + "不是当前房间,不处理!");
                }
                break;
            case "gameError":
                CatchResult gameErrorResult = new Gson().fromJson(info, CatchResult.class);
                if (gameErrorResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        && gameErrorResult.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    Logger.debug(TAG, "GAME_ERROR");
                    finishGame(0);
                    if (null != bgMusicPlayer) {
                        bgMusicPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.debug(TAG, "GAME_ERROR---->" + "不是当前房间,不处理!");
                }
                break;
        }
    }

    /**
     * Resets the queue state, then asks for the user's contest rank. The win flag goes to
     * MatchPlayRankListener.
     */
    private void finishGame(final int isWin) {
        resetRoomStat();
        ToyApi.getContestUserRank(matchInfo.getId(), new MatchPlayRankListener(this, isWin));
    }

    /**
     * Undoes what gameInitOK set up: it hides the controls, shows the money labels again, unblocks
     * scrolling, refreshes the play button and stops the countdown.
     */
    final void resetGameUi() {
        mPlaying.setVisibility(View.GONE);
        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
        disableScrollTouch();
        refreshPlayButton();
        mPlayingLayout.setVisibility(View.GONE);
        stopGameCountdown();
    }

    final void playSound(int soundId) {
        if (AppPrefs.getInstance().isGameEffect()) {
            // Plays at half volume on both channels, with priority 1, no loop (0) and normal rate
            // (1).
            soundPool.play(soundId, 0.5f, 0.5f, 1, 0, 1f);
        }
    }

    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(queueOkInfo);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setPlayController(this);
        // The "queue" tag stops repeated userWait messages from stacking dialogs. commitNow makes
        // the tag findable right away for the next message.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
        }
    }

    ControlPack buildControlPack(String control) {
        // Precondition: currentOrder must be the OrderInfo set by gameInitOK. A QueueInfo or null
        // here fails the cast or the data lookup. The room id, device code and token come from
        // that order, and control is the command string, such as the grab command from
        // preferences.
        OrderInfo orderInfo = (OrderInfo) currentOrder;

        ControlPack controlPack = new ControlPack();
        controlPack.setAction("gameControl");
        controlPack.setFrom("androidClient");
        controlPack.setTo("appServer");
        controlPack.setSendAt(System.currentTimeMillis());
        controlPack.setSignType("md5");
        controlPack.setSign("");

        ControlPack.DataBean dataBean = new ControlPack.DataBean();

        dataBean.setUserId(UserManager.getInstance().getUserInfo().id);
        dataBean.setRoomId(orderInfo.getData().getRoomId());
        dataBean.setDeviceCode(orderInfo.getData().getDeviceCode());
        dataBean.setToken(orderInfo.getData().getToken());
        dataBean.setControl(control);

        controlPack.setData(dataBean);

        controlPack.setCode(0);
        controlPack.setInfo("");

        return controlPack;
    }

    /**
     * Sent over the socket when the queue reply puts the user at position 0. gameInitOK or
     * gameInitError answers for this room and user.
     */
    final HeadPack buildGameInitPack() {
        HeadPack headPack = new HeadPack();
        headPack.setAction("gameInit");
        headPack.setFrom("androidClient");
        headPack.setTo("appServer");
        headPack.setSendAt(System.currentTimeMillis());
        headPack.setSignType("md5");
        headPack.setSign("");

        HeadPack.DataBean dataBean = new HeadPack.DataBean();
        dataBean.setUserId(UserManager.getInstance().getUserInfo().id);
        dataBean.setRoomId(roomInfo.getRoomInfo().getId());
        headPack.setData(dataBean);

        headPack.setCode(0);
        headPack.setInfo("");
        return headPack;
    }

    final void resetRoomStat() {
        // Status 0, own index -1 and queue length 0. onClick reads -1 as "not queued". For a
        // ticket holder, the refresh then shows the play image and reattaches this activity as the
        // listener.
        RoomInfo.RoomInfoBean.RoomStatBean roomStat = new RoomInfo.RoomInfoBean.RoomStatBean();
        roomStat.setStatus(0);
        roomStat.setMyQueuingIndex(-1);
        roomStat.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(roomStat);
        refreshPlayButton();
    }

    @Override
    public int getCurrentRoomId() {
        // The string room id is parsed. A non-numeric id throws NumberFormatException.
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    @Override
    public void onConfirm() {
        requestGameStart();
    }

    @Override
    public void onExit() {
        finish();
    }

    private boolean hasUserTicket() {
        return !matchInfo.getUserTicket().getId().equals("0");
    }

    TXLivePlayer livePlayer;
    private View.OnTouchListener controlTouchListener;

    /**
     * Stores the HTTP snapshot and redraws the members. The failure callback does nothing, so
     * roomArrInfo stays null and socket lists keep being dropped.
     */
    static class RoomUsersListener implements ReportListener {
        final MatchPlayActivity activity;

        RoomUsersListener(MatchPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReportDetail(int code, String message, String data) {
            this.activity.roomArrInfo = new Gson().fromJson(data, RoomArrInfo.class);
            this.activity.refreshRoomUsers();
        }

        @Override
        public void onReport(int code, String message) {
        }
    }

    /**
     * Installed by updateQueueState while the user is queued, so tapping the play button cancels
     * the queue.
     */
    static class CancelQueueClickListener implements View.OnClickListener {
        final MatchPlayActivity activity;

        CancelQueueClickListener(MatchPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.cancelQueue();
        }
    }

    /**
     * Ticks every 100 ms, and the label shows whole seconds rounded down. For example, 29950 ms
     * left shows 29.
     */
    static class PlayCountdown extends CountDownTimer {
        final MatchPlayActivity activity;

        PlayCountdown(MatchPlayActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.activity.mPlayCounter.setText(String.format(Locale.getDefault(), this.activity.getString(R.string.counter), String.valueOf(millisUntilFinished / 1000L)));
        }

        @Override
        public void onFinish() {
            // Stops the scheduler first. Then, only if no grab has been sent, it plays the go
            // sound (key 12), sends the next grab command from preferences, sets isRunning and
            // stops the countdown.
            this.activity.shutdownScheduler();
            if (!this.activity.isRunning) {
                this.activity.playSound(this.activity.soundIds.get(12));
                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(AppPrefs.getInstance().nextGrabCommand())));
                this.activity.isRunning = true;
                this.activity.stopGameCountdown();
            }
        }
    }

    static class BlockTouchListener implements View.OnTouchListener {
        final MatchPlayActivity activity;

        BlockTouchListener(MatchPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every event, which is what stops scrolling during a game.
            return true;
        }
    }

    static class CancelQueueListener implements ReportListener {
        final MatchPlayActivity activity;

        CancelQueueListener(MatchPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReportDetail(int code, String message, String data) {
            // Parses the stat before the guard. It returns early if the activity is gone or the
            // response has no stat.
            this.activity.roomStat = new Gson().fromJson(data, RoomInfo.RoomInfoBean.RoomStatBean.class);
            if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || this.activity.roomStat == null) {
                return;
            }
            // Resets the queue state and puts this activity back as the play button's listener,
            // replacing CancelQueueClickListener.
            this.activity.resetRoomStat();
            this.activity.mPlayButton.setOnClickListener(this.activity);
            Logger.info(MatchPlayActivity.TAG, "取消预约成功");
        }

        @Override
        public void onReport(int code, String message) {
            Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    static class GameQueueListener implements ReportListener {
        final MatchPlayActivity activity;

        GameQueueListener(MatchPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReportDetail(int code, String message, String data) {
            QueueInfo queueInfo = new Gson().fromJson(data, QueueInfo.class);
            // Position 0 means it is the user's turn. The game init pack is sent, both flags are
            // cleared and the 3-second waiting timeout starts; the waiting dialog stays up until a
            // game event or the timeout.
            if (queueInfo.getMyQueuingIndex() == 0) {
                WSManager.getInstance().send(new Gson().toJson(this.activity.buildGameInitPack()));
                this.activity.updateQueueState();
                this.activity.isRunning = false;
                this.activity.gameEventReceived = false;
                this.activity.scheduleWaitingTimeout();
            }
            else {
                // Any other position stores the QueueInfo, closes the dialog and shows the
                // position. updateQueueState then switches the button to cancel.
                this.activity.currentOrder = queueInfo;
                this.activity.dismissWaitingDialog();
                this.activity.mQueueInfo.setText(String.format(Locale.getDefault(), this.activity.getString(R.string.my_queue_info), String.valueOf(queueInfo.getMyQueuingIndex())));
                this.activity.updateQueueState();
            }
        }

        @Override
        public void onReport(int code, String message) {
            // On a failed join, the waiting dialog is closed and the server message is shown as a
            // toast.
            this.activity.dismissWaitingDialog();
            Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    static class WaitingTimeout implements Runnable {
        final MatchPlayActivity activity;

        WaitingTimeout(MatchPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // If gameInitOK or gameInitError has already arrived, the dialog is gone and this does
            // nothing. Otherwise, after 3 seconds it closes the dialog while the activity is still
            // alive.
            if (!this.activity.gameEventReceived && this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
                this.activity.dismissWaitingDialog();
            }
        }
    }
}
