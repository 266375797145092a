/*
 * Turns a pressed direction button, delivered as a Handler message whose what is the button's view
 * id, into a websocket control command. Commands go out only while controlPressed is true, before
 * any grab is sent, and when canClick allows it. Otherwise any running activity.executor is shut
 * down and cleared, or the message is only logged. The direction is remapped by camera location.
 * For "top" and "front" each button sends its own direction. For "right" the mapping turns: left
 * sends down, right sends up, up sends left, and down sends right.
 */
package com.pridatra.catchtoy.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

class PlayControlHandler
    implements Handler.Callback
{

    PlayControlHandler(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // -1 is the selector for an unknown camera location. It matches no case in the inner
        // switches, so nothing is sent for that location.
        int i = -1;
        // Once the finger is lifted (controlPressed false), a late message only stops the executor
        // and sends nothing.
        if (!activity.controlPressed)
        {
            if (activity.executor != null)
            {
                activity.executor.shutdownNow();
                activity.executor = null;
            }
        } else
        {
            int what = message.what;
            // After a grab has gone out, no more movement is sent and the executor is stopped.
            if (activity.grabSent)
            {
                if (activity.executor != null)
                {
                    activity.executor.shutdownNow();
                    activity.executor = null;
                }
                Logger.debug(PlayActivity.TAG, "Ignored");
            } else
            if (!activity.canClick())
                Logger.debug(PlayActivity.TAG, "ControlDelay ignored!!!!!!");
            else
            {
                // The click sound plays before the command is built, even when the camera location
                // matches no case.
                activity.playSound(activity.soundIds.get(11));
                switch (what)
                {
                case R.id.control_left: 
                    // Example: with the camera at "right", i becomes 2, so the left button sends
                    // "down".
                    switch (activity.camera.getLocation())
                    {
                    case "top": 
                        i = 0;
                        break;

                    case "front": 
                        i = 1;
                        break;

                    case "right": 
                        i = 2;
                        break;

                    default:
                        break;
                    }
                    switch (i)
                    {
                    case 0:
                    case 1:
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("left")));
                        Logger.info(PlayActivity.TAG, "left");
                        break;

                    case 2:
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("down")));
                        Logger.info(PlayActivity.TAG, "down");
                        break;
                    }
                    break;

                case R.id.control_right: 
                    // This branch switches on the location string directly instead of going
                    // through i, with the same top/front versus right split.
                    switch (activity.camera.getLocation())
                    {
                    case "top": 
                    case "front": 
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("right")));
                        Logger.info(PlayActivity.TAG, "right");
                        break;

                    case "right": 
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("up")));
                        Logger.info(PlayActivity.TAG, "up");
                        break;

                    default:
                        break;
                    }
                    break;

                case R.id.control_up: 
                    switch (activity.camera.getLocation())
                    {
                    case "top": 
                        i = 0;
                        break;

                    case "front": 
                        i = 1;
                        break;

                    case "right": 
                        i = 2;
                        break;

                    default:
                        break;
                    }
                    switch (i)
                    {
                    // With the camera at "right", up sends "left". This case logs nothing, unlike
                    // the others.
                    case 2:
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("left")));
                        break;

                    case 0:
                    case 1:
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("up")));
                        Logger.info(PlayActivity.TAG, "up");
                        break;
                    }
                    break;

                case R.id.control_down: 
                    switch (activity.camera.getLocation())
                    {
                    case "top": 
                        i = 0;
                        break;

                    case "front": 
                        i = 1;
                        break;

                    case "right": 
                        i = 2;
                        break;

                    default:
                        break;
                    }
                    switch (i)
                    {
                    case 0:
                    case 1:
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("down")));
                        Logger.info(PlayActivity.TAG, "down");
                        break;

                    // With the camera at "right", down sends "right".
                    case 2:
                        WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("right")));
                        Logger.info(PlayActivity.TAG, "right");
                        break;
                    }
                    break;
                }
            }
        }
        // Returning true marks every message as handled, including ignored ones.
        return true;
    }

    final PlayActivity activity;
}
