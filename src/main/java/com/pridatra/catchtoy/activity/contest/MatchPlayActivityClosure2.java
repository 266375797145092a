package com.pridatra.catchtoy.activity.contest;

import android.view.View;

class MatchPlayActivityClosure2 implements View.OnClickListener {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure2(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.enterQueue();
    }
}
