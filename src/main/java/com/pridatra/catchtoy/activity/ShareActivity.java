/*
 * Shows an invite poster and lets the user share it as an image through the WX share API, either
 * to a chat or to the timeline. Loading goes through LoadPosterTask, which asks ToyApi for the
 * poster URL via PosterUrlListener. In onPostExecute, Glide draws the image and, through
 * PosterBytesTarget, fetches its bytes into posterData. The share buttons stay hidden from the
 * start of each load until those bytes arrive. While resumed, the activity listens to the shared
 * WebSocket manager and opens a queue dialog on "userWait" messages.
 */
package com.pridatra.catchtoy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class ShareActivity extends BaseActivity implements View.OnClickListener,MessageListener{

    @Bind(R.id.share_img)ImageView mShare;
    @Bind(R.id.network_exception_layout)RelativeLayout mNetworkException;
    @Bind(R.id.toolbar)Toolbar mToolbar;
    @Bind(R.id.swipe_refresh_layout)SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.share_layout) LinearLayout mShareLayout;
    @Bind(R.id.share_to_circle)LinearLayout mShareToCircle;
    @Bind(R.id.share_to_friend)LinearLayout mShareToFriend;

    static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Set by PosterUrlListener when ToyApi reports the poster; onPostExecute treats a null or
     * empty value as a failed load.
     */
    String posterUrl;
    /**
     * Image bytes from Glide, passed as they are to WXImageObject; null until PosterBytesTarget
     * runs, which is also when the share buttons become visible.
     */
    byte[] posterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // Views must be bound and listeners set before loadPoster, because the task's onPreExecute
        // touches mShareLayout and mRefreshLayout straight away.
        initViews();
        loadPoster();
    }

    /**
     * Called from onResume and undone in onPause, so WebSocket messages only open dialogs while
     * this screen is in the foreground.
     */
    private void registerListener(){
        WSManager.getInstance().addListener(this);
    }

    private void initViews(){
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        mShareToCircle.setOnClickListener(this);
        mShareToFriend.setOnClickListener(this);
        // Pull-to-refresh reruns the whole load, which hides the share row again until new bytes
        // arrive.
        mRefreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerListener();
    }

    @Override
    protected void onPause(){
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    final void loadPoster(){
        // Each call builds a new task, since an AsyncTask instance can be executed only once;
        // onCreate, the retry layout and pull-to-refresh all come through here.
        new LoadPosterTask(this).execute();
    }

    @Override
    public void onMessage(int type, String data) {
        Logger.info(TAG,"type:"+type+"data:"+data);
        switch (type){
            // Type -1 marks a socket error and is only logged; type 0 carries JSON whose "action"
            // field picks the handler; other types are ignored.
            case -1:
                Logger.info(TAG,"WebSocket exception");
                break;
            case 0:
                JsonParser jsonParser = new JsonParser();
                // The text is read loosely here just to get the action, then for userWait parsed
                // again in full by Gson into QueueOkInfo.
                JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo info = new Gson().fromJson(data, QueueOkInfo.class);
                        showQueueDialog(info);
                        break;
                }
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(info);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The "queue" tag check keeps repeated userWait messages from stacking dialogs;
        // commitNowAllowingStateLoss adds the dialog at once even if state was already saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null)
            getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitNowAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_to_friend://分享给好友
                Logger.debug(TAG, "to Friend");
                shareImage(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.share_to_circle://分享到朋友圈
                Logger.debug(TAG, "to Circle");
                shareImage(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.network_exception_layout://重新加载
                mNetworkException.setVisibility(View.GONE);
                loadPoster();
                break;
            default:
                // Any other id, such as the toolbar navigation button, leaves the screen.
                onBackPressed();
        }
    }

    private void shareImage(int scene) {
        // posterData is null until PosterBytesTarget has run; the share buttons are hidden until
        // then.
        WXImageObject imageObject = new WXImageObject(posterData);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        // The WX SDK echoes this transaction string back in its response, so a response handler
        // can tell this share apart from other requests.
        req.transaction = "invite";
        WxApiProvider.getApi(this).sendReq(req);
    }

    static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final ShareActivity activity;

        RefreshListener(ShareActivity shareActivity) {
            this.activity = shareActivity;
        }

        @Override
        public void onRefresh() {
            this.activity.loadPoster();
        }
    }

    static class LoadPosterTask extends AsyncTask<Void, Void, Void> {
        final ShareActivity activity;

        LoadPosterTask(ShareActivity shareActivity) {
            this.activity = shareActivity;
        }

        @Override
        protected void onPreExecute() {
            // Hides the share row so the buttons cannot be used while a new poster is loading.
            this.activity.mShareLayout.setVisibility(View.GONE);
            this.activity.mRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only starts the request; posterUrl is filled in by PosterUrlListener.onReportDetail,
            // and onPostExecute reads whatever posterUrl holds once this method returns.
            ToyApi.getInvitePoster(new PosterUrlListener(this));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The task keeps running after the activity closes, so UI work is skipped if the
            // activity is already finishing or destroyed.
            if (!this.activity.isDestroyed() && !this.activity.isFinishing()) {
                // No URL: the spinner stops. The retry layout appears only when neither Wi-Fi nor
                // mobile data is connected; otherwise the share row stays hidden and
                // pull-to-refresh is the way to retry.
                if (TextUtils.isEmpty(this.activity.posterUrl)) {
                    this.activity.mRefreshLayout.setRefreshing(false);
                    if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
                        this.activity.mNetworkException.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                // The same URL is loaded twice: once drawn into the ImageView, once converted to
                // bytes for sharing. The spinner stops only when those bytes are ready.
                Glide.with(this.activity.getApplicationContext()).load(this.activity.posterUrl).into(this.activity.mShare);
                Glide.with(this.activity.getApplicationContext()).load(this.activity.posterUrl).asBitmap().toBytes().into(new PosterBytesTarget(this));
            }
        }
    }

    static class PosterUrlListener implements ReportListener {
        final LoadPosterTask task;

        PosterUrlListener(LoadPosterTask shareTask) {
            this.task = shareTask;
        }

        /**
         * Plain reports are ignored; only the detail callback carries the URL.
         */
        @Override
        public void onReport(int code, String msg) {
        }

        @Override
        public void onReportDetail(int code, String msg, String url) {
            // Writes directly into the activity field that onPostExecute checks.
            this.task.activity.posterUrl = url;
            Logger.debug(ShareActivity.TAG, "getPoster--->" + this.task.activity.posterUrl);
        }
    }

    static class PosterBytesTarget extends SimpleTarget<byte[]> {
        final LoadPosterTask task;

        PosterBytesTarget(LoadPosterTask shareTask) {
            this.task = shareTask;
        }

        @Override
        public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> d) {
            // Ends a successful load: stores the bytes, stops the spinner and shows the share
            // buttons.
            this.task.activity.posterData = bytes;
            this.task.activity.mRefreshLayout.setRefreshing(false);
            this.task.activity.mShareLayout.setVisibility(View.VISIBLE);
        }
    }
}
