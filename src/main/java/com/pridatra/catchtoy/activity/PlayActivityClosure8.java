package com.pridatra.catchtoy.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayActivityClosure8
    implements android.view.View.OnTouchListener
{

    PlayActivityClosure8(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final PlayActivity activity;
}
