package com.pridatra.catchtoy.activity.contest;

import com.google.gson.Gson;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.bean.RoomArrInfo;

class MatchPlayActivityClosure implements ReportListener {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReportDetail(int tag, String message, String t) {
        this.activity.roomArrInfo = new Gson().fromJson(t, RoomArrInfo.class);
        this.activity.refreshRoomUsers();
    }

    @Override
    public void onReport(int tag, String message) {
    }
}
