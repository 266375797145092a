/*
 * Turns control-button messages into direction commands for the claw machine and sends them as
 * JSON over the shared WebSocket connection. Each message's `what` holds the id of the pressed
 * control view. The handler reads and updates the `MatchPlayActivity` it was built with:
 * `isEnabled`, `isRunning`, `scheduler`, `isClickAllowed()` and `currentCamera`. When play is
 * disabled or already running, the press only stops and clears the activity's scheduler. Otherwise
 * it plays a click sound, maps the button to a direction for the current camera, and sends the
 * pack from `buildControlPack`.
 */
package com.pridatra.catchtoy.activity.contest;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

class MatchPlayControlHandler implements Handler.Callback {
    /**
     * The activity's fields are read and written directly, including setting `scheduler` to null,
     * so this handler and the activity share one copy of that state.
     */
    final MatchPlayActivity activity;
    MatchPlayControlHandler(MatchPlayActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // While disabled, the scheduler is shut down and its reference cleared, so a later message
        // finds null and skips the shutdown. No command is sent.
        if (!this.activity.isEnabled) {
            if (this.activity.scheduler != null) {
                this.activity.scheduler.shutdownNow();
                this.activity.scheduler = null;
            }
        } else {
            // The message code is compared against the control view ids below, so senders must put
            // the clicked view's id in `what`.
            int controlType = msg.what;
            // A press that arrives while a move is running is dropped, and the scheduler is
            // stopped the same way as in the disabled branch.
            if (this.activity.isRunning) {
                if (this.activity.scheduler != null) {
                    this.activity.scheduler.shutdownNow();
                    this.activity.scheduler = null;
                }
                Logger.warn(MatchPlayActivity.TAG, "Ignored");
            } else if (this.activity.isClickAllowed()) {
                // The sound stored at index 11 of `soundIds` is played before any direction is
                // chosen, so it also sounds for unknown buttons or camera locations.
                this.activity.playSound(this.activity.soundIds.get(11));
                String direction;
                // With the side ("right") camera the on-screen directions are rotated.
                switch (controlType) {
                    // For "front" and "top" the button direction is sent unchanged. For "right"
                    // the four buttons are rotated one step: down→right, left→down, right→up,
                    // up→left. For example, pressing down on the right camera sends "right".
                    case R.id.control_down:
                        switch (this.activity.currentCamera.getLocation()) {
                            case "front":
                            case "top":
                                direction = "down";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            case "right":
                                direction = "right";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            // Any camera location other than front, top or right sends nothing,
                            // but the message still counts as handled.
                            default:
                                return true;
                        }
                    case R.id.control_left:
                        switch (this.activity.currentCamera.getLocation()) {
                            case "front":
                            case "top":
                                direction = "left";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            case "right":
                                direction = "down";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            default:
                                return true;
                        }
                    case R.id.control_right:
                        switch (this.activity.currentCamera.getLocation()) {
                            case "front":
                            case "top":
                                direction = "right";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            case "right":
                                direction = "up";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            default:
                                return true;
                        }
                    case R.id.control_up:
                        switch (this.activity.currentCamera.getLocation()) {
                            case "front":
                            case "top":
                                direction = "up";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                Logger.info(MatchPlayActivity.TAG, direction);
                                return true;
                            case "right":
                                direction = "left";
                                WSManager.getInstance().send(new Gson().toJson(this.activity.buildControlPack(direction)));
                                return true;
                            default:
                                return true;
                        }
                    // Ids that are not one of the four controls are consumed without sending
                    // anything.
                    default:
                        return true;
                }
            } else {
                Logger.warn(MatchPlayActivity.TAG, "ControlDelay ignored!!!!!!");
            }
        }
        // Returning true in every path tells the Handler the message was handled, so no other
        // handling runs for it.
        return true;
    }
}
