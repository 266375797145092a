/*
 * Drives the go button: its image is swapped on press and on release. The first press while
 * isRunning is false stops the scheduler, plays a sound and sends the next grab command from
 * AppPrefs over the WebSocket. It then stops the game countdown and sets isRunning, which blocks
 * further grabs and the direction listener's stop message.
 */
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
            case MotionEvent.ACTION_DOWN: 
                this.activity.mGoButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_go_pressed));
                // Guards against repeat grabs; once isRunning is set, a press only changes the
                // image.
                if (!this.activity.isRunning) {
                    this.activity.shutdownScheduler();
                    this.activity.playSound(this.activity.soundIds.get(12));
                    // AppPrefs supplies the command text, which the activity wraps in a control
                    // pack and Gson serializes.
                    WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(AppPrefs.getInstance().nextGrabCommand())));
                    this.activity.stopGameCountdown();
                    this.activity.isRunning = true;
                }
                break;
            case MotionEvent.ACTION_UP: 
                this.activity.mGoButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_go_normal));
                break;
        }
        return true;
    }
}
