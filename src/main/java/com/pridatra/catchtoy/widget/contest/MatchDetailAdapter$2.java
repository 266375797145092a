package com.pridatra.catchtoy.widget.contest;

import android.view.View;

class MatchDetailAdapter$2 implements View.OnClickListener {
    final MatchDetailAdapter adapter;
    final MatchDetailAdapter.HeaderViewHolder holder;

    MatchDetailAdapter$2(MatchDetailAdapter adapter, MatchDetailAdapter.HeaderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.requestPay(view, this.holder);
    }
}
