// Stand-in for the Tencent LiteAV SDK (a live-video renderer whose native libraries cannot load under
// Robolectric): it renders nothing and keeps the view, settings, listener and stream url it is given.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    TXCloudVideoView playerView;
    TXLivePlayConfig config;
    ITXLivePlayListener listener;
    int renderMode;
    String playUrl;
    int playType;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url, int type) {
        playUrl = url;
        playType = type;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        return 0;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
