package com.pridatra.catchtoy.activity.contest;

import android.view.MotionEvent;
import android.view.View;

class MatchPlayActivityClosure6 implements View.OnTouchListener {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure6(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
