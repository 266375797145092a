package com.pridatra.catchtoy.activity.contest;

import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

import java.util.Locale;

class MatchPlayActivityClosure3 extends CountDownTimer {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure3(MatchPlayActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.mPlayCounter.setText(String.format(Locale.getDefault(), this.activity.getString(R.string.counter), new Object[] { String.valueOf(millisUntilFinished / 1000L) }));
    }

    @Override
    public void onFinish() {
        this.activity.shutdownScheduler();
        if (!this.activity.isRunning) {
            this.activity.playSound(((Integer) this.activity.soundIds.get(Integer.valueOf(12))).intValue());
            WSManager.getInstance().send(new Gson().toJson(MatchPlayActivity.access$4300(this.activity, AppPrefs.getInstance().nextShareTag())));
            this.activity.isRunning = true;
            this.activity.stopGameCountdown();
        }
    }
}
