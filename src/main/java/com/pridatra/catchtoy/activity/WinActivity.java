/*
 * Runs a prize-draw screen: it fetches the prize list through ToyApi, shows it in a grid through
 * WinAdapter and, once the go button is pressed, runs a five-second highlight animation that comes
 * to rest on the server-marked winning cell, then reports the draw and shows a win dialog. While
 * the screen is resumed it also listens on the shared WebSocket for queue messages and shows a
 * queue dialog. A share button sends the share image to the WeChat timeline and then listens for
 * the share result. Static nested classes carry the callbacks; each holds the activity, and
 * several check that it is still alive before touching it.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.LotteryInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.RefreshCallback;
import com.pridatra.catchtoy.fragment.WinDialogFragment;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WinActivity extends BaseActivity implements View.OnClickListener, MessageListener {
    static final String TAG = WinActivity.class.getSimpleName();
    /**
     * Filled by LotteryListener from the server response and read again in
     * LotteryCountDown.onFinish to pick the prize shown in the win dialog.
     */
    LotteryInfo lotteryInfo;
    WinAdapter winAdapter;
    /**
     * Index of the winning cell; it stays 0 when no item in the response is marked selected.
     */
    int winPosition;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.grid_win)
    GridView mWinGrid;
    @Bind(R.id.go)
    ImageView mGo;
    @Bind(R.id.share_layout)
    RelativeLayout mShareLayout;
    @Bind(R.id.share_to_circle_in_win)
    RelativeLayout mShareButton;
    private String shareImgUrl;
    WechatShareReceiver shareReceiver;

    /**
     * Passes the share image URL under the key that initViews reads back.
     */
    public static void start(BaseActivity activity, String shareImgUrl) {
        Intent intent = new Intent(activity, WinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_img_url", shareImgUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win);
        // Binding must run before initViews, because initViews uses the @Bind view fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);
        if (getIntent().getExtras() != null) {
            shareImgUrl = getIntent().getExtras().getString("share_img_url");
            // Preloading lets the later share load come from Glide's cache instead of waiting on
            // the network when the user taps share.
            if (!TextUtils.isEmpty(shareImgUrl)) {
                Glide.with(getApplicationContext()).load(shareImgUrl).preload();
            }
        }
        winAdapter = new WinAdapter(this);
        mWinGrid.setAdapter(winAdapter);
        // The go button gets its click listener only when this request succeeds, so the draw
        // cannot start before the prize data exists.
        requestLotteryInfo();
        mShareButton.setOnClickListener(this);
    }

    private void requestLotteryInfo() {
        ToyApi.grabLottery(new LotteryListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so queue messages are handled only
        // while the screen is in the foreground.
        registerWebSocket();
        onResumeHook();
    }

    private void onResumeHook() {
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onMessage(int type, String msg) {
        Logger.info(TAG, "type:" + type + "data:" + msg);
        // Type 0 carries a JSON text message, and type -1 signals a socket error that is only
        // logged.
        switch (type) {
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(msg).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    // Only the "userWait" action is acted on; the same JSON is parsed a second
                    // time into QueueOkInfo for the dialog.
                    case "userWait":
                        Gson gson = new Gson();
                        QueueOkInfo queueOkInfo = gson.fromJson(msg, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                    default:
                        break;
                }
                break;

            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        // The tag check keeps repeated userWait messages from stacking several queue dialogs, and
        // allowing state loss lets the commit run even after state is saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null){
            getSupportFragmentManager().beginTransaction().add(queueDialogFragment,"queue").commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                startCountdown();
                // Dropping the listener and disabling the button means only one countdown can ever
                // run on this screen.
                mGo.setOnClickListener(null);
                mGo.setEnabled(false);
                break;
            case R.id.share_to_circle_in_win:
                shareToCircle();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    private void startCountdown() {
        // 5000 ms in 100 ms steps gives about 50 ticks, each moving the highlight one cell.
        new LotteryCountDown(this, 5000L, 100L).start();
    }

    void registerShareReceiver() {
        shareReceiver = new WechatShareReceiver(this);
        // The receiver is registered on the app-wide LocalBroadcastManager, and it only hears the
        // win-share action set below.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContext.getInstance());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridatra.catchtoy.wechatshare.win");
        lbm.registerReceiver(shareReceiver, filter);
    }

    private void shareToCircle() {
        if (!TextUtils.isEmpty(shareImgUrl)) {
            // The image is fetched as encoded bytes, because WXImageObject in ShareImageTarget is
            // built from a byte array.
            Glide.with(this).load(shareImgUrl).asBitmap().toBytes().into(new ShareImageTarget(this));
        }
    }

    static class LotteryListener implements ReportListener {
        final WinActivity activity;

        LotteryListener(WinActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReportDetail(int code, String msg, String data) {
            // The network reply can arrive after the user has left, so nothing is touched once the
            // activity is finishing or destroyed.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            Gson gson = new Gson();
            activity.lotteryInfo = gson.fromJson(data, LotteryInfo.class);
            if (activity.lotteryInfo != null) {
                // Only the first item flagged selected == 1 is taken as the winner, and its flag
                // is cleared so the grid starts with no highlight.
                for (int i = 0; i < activity.lotteryInfo.getData().size(); i++) {
                    if (activity.lotteryInfo.getData().get(i).getSelected() == 1) {
                        activity.winPosition = i;
                        activity.lotteryInfo.getData().get(i).setSelected(0);
                        Logger.debug(WinActivity.TAG, "Win position " + i);
                        break;
                    }
                }
                activity.winAdapter.setItems(activity.lotteryInfo.getData(), activity.winPosition);
                // Enabling the go button here ties the start of the draw to a successful response.
                activity.mGo.setOnClickListener(activity);
            }
        }

        @Override
        public void onReport(int code, String msg) {
            // On the failure path the server message is shown and the screen closes, since there
            // is nothing to draw.
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            activity.finish();
        }
    }

    static class LotteryCountDown extends CountDownTimer {
        final WinActivity activity;

        LotteryCountDown(WinActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, with winPosition 3 and 900 ms left, a tick that finds the highlight on
            // cell 3 gets false, so the timer stops early and onFinish runs right away instead of
            // waiting for the full 5000 ms.
            if (!activity.winAdapter.advanceSelection(millisUntilFinished) && !activity.isDestroyed() && !activity.isFinishing()) {
                cancel();
                onFinish();
            }
        }

        @Override
        public void onFinish() {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            // The draw is reported to the server and the win dialog opens at the same time,
            // without waiting for the report's reply.
            ToyApi.reportLottery(new LotteryReportListener(this));
            // The prize comes from winPosition, so the dialog matches the cell where the highlight
            // came to rest.
            WinDialogFragment winDialogFragment = WinDialogFragment.newInstance(activity.lotteryInfo.getData().get(activity.winPosition));
            winDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            winDialogFragment.setListener(new WinDialogCallback(this));
            if (!winDialogFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().add(winDialogFragment, "win").commitAllowingStateLoss();
            }
        }
    }

    static class LotteryReportListener implements ReportListener {
        final LotteryCountDown parent;

        LotteryReportListener(LotteryCountDown parent) { this.parent = parent; }

        @Override
        public void onReportDetail(int code, String msg, String data) {
            // The report's outcome is only shown as a toast, whatever the response code.
            Toast.makeText(parent.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReport(int code, String msg) {
            Toast.makeText(parent.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    static class WinDialogCallback implements RefreshCallback {
        final LotteryCountDown parent;

        WinDialogCallback(LotteryCountDown parent) { this.parent = parent; }

        @Override
        public void onRefresh() {
            if (parent.activity == null || parent.activity.isDestroyed()) {
                return;
            }
        }
    }

    static class ShareImageTarget extends SimpleTarget<byte[]> {
        final WinActivity activity;

        ShareImageTarget(WinActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
            WXImageObject imgObj = new WXImageObject(resource);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            // WXSceneTimeline posts to the user's WeChat moments rather than to a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.transaction = "catch_result";
            IWXAPI api = WxApiProvider.getApi(activity);
            api.sendReq(req);
            // The share result comes back as a local broadcast, so the receiver is registered
            // right after the request is sent.
            activity.registerShareReceiver();
        }
    }
}
