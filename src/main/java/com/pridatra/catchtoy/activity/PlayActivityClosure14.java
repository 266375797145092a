package com.pridatra.catchtoy.activity;

class PlayActivityClosure14
    implements Runnable
{

    PlayActivityClosure14(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void run()
    {
        if (!activity.gameEnded && activity != null && !activity.isDestroyed() && !activity.isFinishing())
            activity.dismissWaitingDialog();
    }

    final PlayActivity activity;
}
