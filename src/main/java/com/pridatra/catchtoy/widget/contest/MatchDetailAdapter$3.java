package com.pridatra.catchtoy.widget.contest;

import android.os.CountDownTimer;
import android.view.View;

class MatchDetailAdapter$3 extends CountDownTimer {
    final MatchDetailAdapter adapter;
    final MatchDetailAdapter.HeaderViewHolder holder;

    MatchDetailAdapter$3(MatchDetailAdapter adapter,
                         long millisInFuture, long countDownInterval, MatchDetailAdapter.HeaderViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        this.holder.checkedLayout.setVisibility(View.GONE);
        this.holder.playingLayout.setVisibility(View.VISIBLE);
        if (this.adapter.contest.getUserTicket().getStatus().equals("0")) {
            this.holder.playingContent.setText("观看比赛");
        } else {
            this.holder.playingContent.setText("开始游戏");
        }
        this.holder.actionButton.setOnClickListener(new MatchDetailAdapter$3$1(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int hour = (int) (millisUntilFinished / 1000L / 60L / 60L);
        int min = (int) (millisUntilFinished % 3600000L / 60L / 1000L);
        int sec = (int) (millisUntilFinished % 60000L / 1000L);
        this.holder.checkedContent.setText("游戏即将开始\n"
                + String.format("%02d", new Object[]{Integer.valueOf(hour)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(min)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(sec)}));
    }
}
