/*
 * Handles touches on the play screen's go button: a press swaps in the pressed image and, only
 * while the activity's grabSent flag is false, sends one grab command over the WebSocket, and a
 * release restores the normal image.
 */
package com.pridatra.catchtoy.activity;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

/**
 * Touch handler of the go button: swaps the pressed image and starts the game on the first press.
 */
class PlayGoTouchListener
  implements android.view.View.OnTouchListener
{
  /**
   * Owning activity whose button, sound list, grab flag, executor and countdown this listener
   * reads and changes directly.
   */
  final PlayActivity activity;

  PlayGoTouchListener(PlayActivity playActivity)
  {
    activity = playActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // Every action returns true, so this listener consumes move and cancel events as well as down
    // and up.
    default:
      return true;
    case MotionEvent.ACTION_DOWN:
      activity.mGoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_go_pressed));
      // grabSent lets the grab run on the first press only; later presses just swap the image and
      // reach the break.
      if (!activity.grabSent)
      {
	activity.shutdownExecutor();
	activity.playSound(activity.soundIds.get(12));
	// The control pack is built around the next grab command taken from AppPrefs and sent as JSON.
	WSManager.getInstance().send(new Gson().toJson(activity.buildControlPack(AppPrefs.getInstance().nextGrabCommand())));
	activity.stopCountdown();
	activity.grabSent = true;
	return true;
      }
      break;
    case MotionEvent.ACTION_UP:
      activity.mGoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_go_normal));
      return true;
    }
    return true;
  }
}
