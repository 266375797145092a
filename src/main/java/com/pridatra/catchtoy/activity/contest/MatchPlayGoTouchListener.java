package com.pridatra.catchtoy.activity.contest;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

class MatchPlayGoTouchListener implements View.OnTouchListener {
    final MatchPlayActivity activity;

    MatchPlayGoTouchListener(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0: 
                this.activity.mGoButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_go_pressed));
                if (!this.activity.isRunning) {
                    this.activity.shutdownScheduler();
                    this.activity.playSound(((Integer) this.activity.soundIds.get(Integer.valueOf(12))).intValue());
                    WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(AppPrefs.getInstance().nextShareTag())));
                    this.activity.stopGameCountdown();
                    this.activity.isRunning = true;
                }
                break;
            case 1: 
                this.activity.mGoButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_go_normal));
                break;
        }
        return true;
    }
}
