/*
 * Reacts to live video player events to drive the loading indicator, status text, analytics and
 * camera fallback. Event 2007 shows the loading view. Event 3005 switches the camera once. Event
 * 2004 hides the loading view and records an analytics event named after the current camera
 * location. Any other event puts the player's EVT_MSG text on screen. Every event is also logged
 * with its code and message.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.view.View;

import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;
import com.tencent.rtmp.ITXLivePlayListener;

class PlayLiveListener
    implements ITXLivePlayListener
{

    PlayLiveListener(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    /**
     * Network status updates are ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle)
    {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle)
    {
        switch (event)
        {
        case 2007: 
            activity.mLoading.setVisibility(View.VISIBLE);
            activity.mPlayingContent.setText(R.string.loading_more);
            break;

        case 3005: 
            Logger.debug(PlayActivity.TAG, "PLAY_WARNING_READ_WRITE_FAIL");
            // The active flag lets only the first read/write failure switch the camera. Later
            // failures are only logged while the flag stays true.
            if (!activity.active)
            {
                activity.active = true;
                Logger.debug(PlayActivity.TAG, "Change camera!");
                activity.switchCamera();
            }
            break;

        case 2004: 
            activity.mLoading.setVisibility(View.GONE);
            // Exactly one of these matches for the three known locations, and an unknown location
            // records nothing.
            if (activity.camera.getLocation().equals("front"))
                UmengUtil.onEvent(activity.getApplicationContext(), "FRONT_CAMERA");
            if (activity.camera.getLocation().equals("top"))
                UmengUtil.onEvent(activity.getApplicationContext(), "TOP_CAMERA");
            if (activity.camera.getLocation().equals("right"))
                UmengUtil.onEvent(activity.getApplicationContext(), "RIGHT_CAMERA");
            break;

        default:
            // The player's message text replaces the status line for every unhandled event code.
            activity.mPlayingContent.setText(bundle.getString("EVT_MSG"));
            break;
        }
        Logger.debug(PlayActivity.TAG, (new StringBuilder()).append(event).append("------>").append(bundle.getString("EVT_MSG")).toString());
    }

    final PlayActivity activity;
}
