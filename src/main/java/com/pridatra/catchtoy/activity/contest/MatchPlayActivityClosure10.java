package com.pridatra.catchtoy.activity.contest;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.util.Logger;

class MatchPlayActivityClosure10 implements ReportListener {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure10(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReportDetail(int tag, String message, String t) {
        this.activity.roomStat = new Gson().fromJson(t, RoomInfo.RoomInfoBean.RoomStatBean.class);
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || this.activity.roomStat == null) {
            return;
        }
        this.activity.resetRoomStat();
        this.activity.mPlayButton.setOnClickListener(this.activity);
        Logger.info(MatchPlayActivity.TAG, "取消预约成功");
    }

    @Override
    public void onReport(int tag, String message) {
        Toast.makeText(this.activity.getApplicationContext(), message, 0).show();
    }
}
