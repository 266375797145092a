package com.pridatra.catchtoy.widget.contest;

import android.view.View;

class MatchDetailAdapter$4$1 implements View.OnClickListener {
    final MatchDetailAdapter$4 timer;

    MatchDetailAdapter$4$1(MatchDetailAdapter$4 timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        this.timer.adapter.openMatchRooms(this.timer.adapter.contest);
    }
}
