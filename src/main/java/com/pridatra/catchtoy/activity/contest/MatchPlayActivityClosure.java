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
        this.activity.mRoomArrInfo = new Gson().fromJson(t, RoomArrInfo.class);
        this.activity.onRoomArrInfoLoaded();
    }

    @Override
    public void onReport(int tag, String message) {
    }
}
