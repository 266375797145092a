package com.pridatra.catchtoy.activity;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.RoomArrInfo;
import com.pridatra.catchtoy.callback.ReportListener;

class PlayRoomUsersCallback
    implements ReportListener
{
    PlayRoomUsersCallback(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void onReportDetail(final int code, String s, String s1)
    {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.roomArrInfo = (new Gson()).fromJson(s1, RoomArrInfo.class);
            activity.updateMembers();
        }
    }

    @Override
    public void onReport(int i, String s)
    {
    }

    final PlayActivity activity;
}
