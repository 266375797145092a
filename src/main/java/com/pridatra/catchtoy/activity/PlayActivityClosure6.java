package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.fragment.CountdownCallback;

class PlayActivityClosure6
    implements CountdownCallback
{

    PlayActivityClosure6(PlayActivity playactivity)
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
    }

    final PlayActivity activity;
}
