package com.pridatra.catchtoy.widget.contest;

import android.view.View;

class MatchDetailAdapter$3$1 implements View.OnClickListener {
    final MatchDetailAdapter$3 timer;

    MatchDetailAdapter$3$1(MatchDetailAdapter$3 timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        this.timer.adapter.openMatchRooms(this.timer.adapter.contest);
    }
}
