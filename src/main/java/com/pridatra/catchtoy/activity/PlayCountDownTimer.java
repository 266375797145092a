/*
 * Counts down a round on the activity's counter label and, if time runs out before the player
 * grabs, sends the grab automatically. The grabSent flag it sets is the same one the touch
 * listener and control handler check before they send anything.
 */
package com.pridatra.catchtoy.activity;

import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

import java.util.Locale;

class PlayCountDownTimer extends CountDownTimer
{

    PlayCountDownTimer(PlayActivity playactivity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        activity = playactivity;
    }

    @Override
    public void onFinish()
    {
        // The executor is stopped first, so no movement command can follow the automatic grab.
        activity.shutdownExecutor();
        if (!activity.grabSent)
        {
            activity.playSound(activity.soundIds.get(12));
            // The grab command text comes from AppPrefs.nextGrabCommand rather than a fixed
            // string.
            WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack(AppPrefs.getInstance().nextGrabCommand())));
            // Setting grabSent blocks later movement and stop commands from the touch listener and
            // control handler.
            activity.grabSent = true;
            activity.stopCountdown();
        }
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Whole seconds come from integer division. For example, 9500 ms left shows 9, and
        // anything under 1000 ms shows 0.
        activity.mPlayCounter.setText(String.format(Locale.getDefault(), activity.getString(R.string.counter), new Object[] {
            String.valueOf(millisUntilFinished / 1000L)
        }));
    }

    final PlayActivity activity;
}
