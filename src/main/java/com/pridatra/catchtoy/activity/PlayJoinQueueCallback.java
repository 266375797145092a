/*
 * Handles the server's reply to a request to join the play queue. A queue index of 0 means the
 * player's turn has come: it sends the game-init pack and resets the per-round flags. Any other
 * index stores the queue info and shows the player's position. An error reply closes the waiting
 * dialog and shows the message.
 */
package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.QueueInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

import java.util.Locale;

class PlayJoinQueueCallback
    implements ReportListener
{

    PlayJoinQueueCallback(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    @Override
    public void onReportDetail(int code, String msg, String data)
    {
        QueueInfo info = (new Gson()).fromJson(data, QueueInfo.class);
        // Index 0 starts play right away, so the waiting dialog is closed later through
        // dismissWaitingLater rather than at once.
        if (info.getMyQueuingIndex() == 0)
        {
            WSManager.getInstance().send((new Gson()).toJson(activity.buildGameInitPack()));
            activity.updateQueueState();
            // grabSent and gameAnswered are cleared here so the new round accepts controls and the
            // waiting timeout can fire again.
            activity.grabSent = false;
            activity.gameAnswered = false;
            activity.dismissWaitingLater();
        } else
        {
            activity.queueOrOrder = info;
            activity.dismissWaitingDialog();
            // Example: an index of 3 fills the my_queue_info string with "3".
            activity.mQueueInfo.setText(String.format(Locale.getDefault(), activity.getString(R.string.my_queue_info), new Object[] {
                String.valueOf(info.getMyQueuingIndex())
            }));
            activity.updateQueueState();
        }
    }

    @Override
    public void onReport(int code, String msg)
    {
        // The dialog is closed before the toast, so a failed join never leaves the waiting dialog
        // open.
        activity.dismissWaitingDialog();
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    final PlayActivity activity;
}
