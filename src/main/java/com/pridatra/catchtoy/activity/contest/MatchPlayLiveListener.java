/*
 * Reacts to the live video player's events for the current camera. One event code hides the
 * loading view and records which camera location is playing through UmengUtil. Another shows the
 * loading view with loading text. The read/write failure warning triggers a single camera switch,
 * guarded by cameraSwitchedOnError. Any other event shows its EVT_MSG text, and every event is
 * logged.
 */
package com.pridatra.catchtoy.activity.contest;

import android.os.Bundle;
import android.view.View;

import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;
import com.tencent.rtmp.ITXLivePlayListener;

class MatchPlayLiveListener implements ITXLivePlayListener {
    final MatchPlayActivity activity;

    MatchPlayLiveListener(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case 2004: 
                this.activity.mLoading.setVisibility(View.GONE);
                // currentCamera must be set when this event arrives. A location other than front,
                // top or right records no analytics event.
                if (this.activity.currentCamera.getLocation().equals("front")) {
                    UmengUtil.onEvent(this.activity.getApplicationContext(), "FRONT_CAMERA");
                }
                if (this.activity.currentCamera.getLocation().equals("top")) {
                    UmengUtil.onEvent(this.activity.getApplicationContext(), "TOP_CAMERA");
                }
                if (this.activity.currentCamera.getLocation().equals("right")) {
                    UmengUtil.onEvent(this.activity.getApplicationContext(), "RIGHT_CAMERA");
                }
                break;
            case 2007: 
                this.activity.mLoading.setVisibility(View.VISIBLE);
                this.activity.mPlayingContent.setText(R.string.loading_more);
                break;
            case 3005: 
                Logger.debug(MatchPlayActivity.TAG, "PLAY_WARNING_READ_WRITE_FAIL");
                // switch to another camera once when the stream fails
                if (!this.activity.cameraSwitchedOnError) {
                    this.activity.cameraSwitchedOnError = true;
                    Logger.debug(MatchPlayActivity.TAG, "Change camera!");
                    this.activity.switchCamera();
                }
                break;
            default: 
                this.activity.mPlayingContent.setText(param.getString("EVT_MSG"));
        }
        Logger.debug(MatchPlayActivity.TAG, String.valueOf(event) + "------>" + param.getString("EVT_MSG"));
    }

    /**
     * Network status updates are ignored.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }
}
