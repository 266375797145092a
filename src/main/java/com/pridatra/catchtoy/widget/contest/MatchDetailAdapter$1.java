package com.pridatra.catchtoy.widget.contest;

import android.os.CountDownTimer;
import android.view.View;

class MatchDetailAdapter$1 extends CountDownTimer {
    final MatchDetailAdapter adapter;
    final MatchDetailAdapter.HeaderViewHolder holder;

    MatchDetailAdapter$1(MatchDetailAdapter adapter,
                         long millisInFuture, long countDownInterval, MatchDetailAdapter.HeaderViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        this.holder.prepareLayout.setVisibility(View.GONE);
        this.holder.checkInLayout.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new MatchDetailAdapter$1$1(this);
        this.holder.wechatPay.setOnClickListener(listener);
        this.holder.alipay.setOnClickListener(listener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int hour = (int) (millisUntilFinished / 1000L / 60L / 60L);
        int min = (int) (millisUntilFinished % 3600000L / 60L / 1000L);
        int sec = (int) (millisUntilFinished % 60000L / 1000L);
        this.holder.timeCountDownTv.setText("报名即将开始\n"
                + String.format("%02d", new Object[]{Integer.valueOf(hour)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(min)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(sec)}));
    }
}
