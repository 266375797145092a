/*
 * Refreshes the room's member list from a server reply. A detailed reply is parsed into the
 * activity's roomArrInfo and shown through updateMembers, but only while the activity is alive. An
 * error reply is ignored.
 */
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
    public void onReportDetail(final int code, String msg, String data)
    {
        // The parsed data is stored only while the activity is alive, so a reply arriving during
        // shutdown changes nothing.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.roomArrInfo = (new Gson()).fromJson(data, RoomArrInfo.class);
            activity.updateMembers();
        }
    }

    @Override
    public void onReport(int code, String msg)
    {
    }

    final PlayActivity activity;
}
