package com.pridatra.catchtoy.widget.contest;

import android.view.View;

class MatchDetailAdapter$5 implements View.OnClickListener {
    final MatchDetailAdapter adapter;

    MatchDetailAdapter$5(MatchDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openMatchRooms(this.adapter.contest);
    }
}
