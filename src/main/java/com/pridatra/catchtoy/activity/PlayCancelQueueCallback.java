/*
 * Handles the server's reply to a request to leave the play queue. On a detailed reply it stores
 * the returned room status on the activity and, if the activity is still alive, resets the queue
 * and re-arms the play button. On a plain reply it only shows the message as a toast.
 */
package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;

class PlayCancelQueueCallback
    implements ReportListener
{

    PlayCancelQueueCallback(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void onReportDetail(int code, String msg, String data)
    {
        // The field is assigned before the liveness check, so it changes even when the activity is
        // finishing. A null parse result skips the reset.
        activity.roomStat = (new Gson()).fromJson(data, RoomInfo.RoomInfoBean.RoomStatBean.class);
        if (!activity.isDestroyed() && !activity.isFinishing() && activity.roomStat != null)
        {
            activity.resetQueue();
            // Makes the activity the play button's click handler again once the queue has been
            // reset.
            activity.mPlayButton.setOnClickListener(activity);
            // Logs a fixed message under the activity's tag.
            Logger.info(PlayActivity.TAG, "\u53D6\u6D88\u9884\u7EA6\u6210\u529F");
        }
    }

    @Override
    public void onReport(int code, String msg)
    {
        // A plain reply carries no room data, so nothing on the activity changes; the user only
        // sees the server's message.
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    final PlayActivity activity;
}
