package com.pridatra.catchtoy.widget.contest;

import android.view.View;

class MatchDetailAdapter$1$1 implements View.OnClickListener {
    final MatchDetailAdapter$1 timer;

    MatchDetailAdapter$1$1(MatchDetailAdapter$1 timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        this.timer.adapter.requestPay(view, this.timer.holder);
    }
}
