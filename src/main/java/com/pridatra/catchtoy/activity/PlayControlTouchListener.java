/*
 * Drives the four direction buttons from raw touch events. Pressing swaps in the pressed image,
 * stops any running executor, hands the view id to sendHandlerMessage and sets controlPressed. The
 * Handler callback checks that flag before it sends anything. Releasing or cancelling restores the
 * normal image, clears the flag, stops the executor and sends one "stop" command, unless a grab
 * has already been sent.
 */
package com.pridatra.catchtoy.activity;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

class PlayControlTouchListener
    implements android.view.View.OnTouchListener
{

    PlayControlTouchListener(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            switch (view.getId())
            {
            case R.id.control_left: 
                // Only the four known view ids change image. For any other id the executor and
                // message steps below still run.
                activity.mLeftButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_left_pressed));
                break;

            case R.id.control_right: 
                activity.mRightButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_right_pressed));
                break;

            case R.id.control_up: 
                activity.mUpButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_up_pressed));
                break;

            case R.id.control_down: 
                activity.mDownButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_down_pressed));
                break;
            }
            // Stops any previous executor before a new press is reported, so two presses never
            // overlap.
            activity.shutdownExecutor();
            activity.sendHandlerMessage(view.getId());
            activity.controlPressed = true;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            switch (view.getId())
            {
            case R.id.control_left: 
                activity.mLeftButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_left_normal));
                break;

            case R.id.control_right: 
                activity.mRightButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_right_normal));
                break;

            case R.id.control_up: 
                activity.mUpButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_up_normal));
                break;

            case R.id.control_down: 
                activity.mDownButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_down_normal));
                break;
            }
            // The flag is cleared before the executor is stopped. Any handler message that arrives
            // after this only tears the executor down and sends nothing.
            activity.controlPressed = false;
            activity.shutdownExecutor();
            // Skips a duplicate stop when the last websocket message already contained "stop", and
            // skips it after a grab.
            if (!activity.grabSent && !WSManager.lastSentMessage.contains("stop"))
                WSManager.getInstance().send((new Gson()).toJson(activity.buildControlPack("stop")));
            break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the later move, up and cancel events
        // of the gesture coming to this listener.
        return true;
    }

    final PlayActivity activity;
}
