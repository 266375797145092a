/*
 * Handles touches on the four direction buttons of the match play screen, swapping each button
 * between its pressed and normal image. A press stops the activity's scheduler, posts a handler
 * message keyed by the touched view's id and sets isEnabled. A release or cancel clears isEnabled,
 * stops the scheduler and may send a "stop" control pack over the shared WebSocket. All state
 * lives in fields of the MatchPlayActivity it holds, so this listener and the go-button listener
 * coordinate through isRunning.
 */
package com.pridatra.catchtoy.activity.contest;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

class MatchPlayControlTouchListener implements View.OnTouchListener {
    final MatchPlayActivity activity;

    MatchPlayControlTouchListener(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is not masked, so secondary-pointer events carry a pointer index and match
        // no case; those events and moves are ignored but still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A view id outside these four keeps its image but still runs the scheduler and
                // message steps below.
                switch (v.getId()) {
                    case R.id.control_left: {
                        this.activity.mLeftButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_left_pressed));
                        break;
                    }
                    case R.id.control_right: {
                        this.activity.mRightButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_right_pressed));
                        break;
                    }
                    case R.id.control_up: {
                        this.activity.mUpButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_up_pressed));
                        break;
                    }
                    case R.id.control_down: {
                        this.activity.mDownButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_down_pressed));
                        break;
                    }
                }
                // The running scheduler is shut down before a new message is posted for this view
                // id.
                this.activity.shutdownScheduler();
                this.activity.sendHandlerMessage(v.getId());
                this.activity.isEnabled = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                switch (v.getId()) {
                    case R.id.control_left: {
                        this.activity.mLeftButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_left_normal));
                        break;
                    }
                    case R.id.control_right: {
                        this.activity.mRightButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_right_normal));
                        break;
                    }
                    case R.id.control_up: {
                        this.activity.mUpButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_up_normal));
                        break;
                    }
                    case R.id.control_down: {
                        this.activity.mDownButton.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.btn_down_normal));
                        break;
                    }
                }
                // isEnabled is cleared before the scheduler stops, so the released direction is no
                // longer marked active.
                this.activity.isEnabled = false;
                this.activity.shutdownScheduler();
                // send "stop" unless the claw was already dropped or a stop was just sent
                if (!this.activity.isRunning && !WSManager.lastSentMessage.contains("stop")) {
                    // The "stop" pack is built by the activity and serialized with Gson. Because
                    // lastSentMessage is checked first, two releases in a row send only one stop.
                    WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack("stop")));
                    break;
                }
                break;
            }
        }
        // Returning true for every action keeps later events of the gesture coming to this
        // listener. It also means the view's own touch handling, including click listeners, never
        // runs.
        return true;
    }
}
