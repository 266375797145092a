package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.fragment.CountdownCallback;

class PlayActivityClosure5
    implements CountdownCallback
{

    PlayActivityClosure5(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onConfirm()
    {
        activity.joinQueue();
    }

    final PlayActivity activity;
}
