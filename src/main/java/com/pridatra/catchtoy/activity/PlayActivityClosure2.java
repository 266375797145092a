package com.pridatra.catchtoy.activity;

import android.view.View;

class PlayActivityClosure2
    implements android.view.View.OnClickListener
{

    PlayActivityClosure2(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startGame();
    }

    final PlayActivity activity;
}
