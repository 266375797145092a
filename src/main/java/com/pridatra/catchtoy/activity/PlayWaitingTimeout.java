/*
 * Closes the waiting dialog after a delay, unless the game has already answered or the activity is
 * gone.
 */
package com.pridatra.catchtoy.activity;

class PlayWaitingTimeout
    implements Runnable
{

    PlayWaitingTimeout(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void run()
    {
        if (!activity.gameAnswered && activity != null && !activity.isDestroyed() && !activity.isFinishing())
            activity.dismissWaitingDialog();
    }

    final PlayActivity activity;
}
