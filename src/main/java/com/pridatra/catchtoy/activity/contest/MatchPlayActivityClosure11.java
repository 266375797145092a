package com.pridatra.catchtoy.activity.contest;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.bean.QueueInfo;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.llzwwj.R;

import java.util.Locale;

class MatchPlayActivityClosure11 implements ReportListener {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure11(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReportDetail(int tag, String message, String t) {
        QueueInfo queueInfo = new Gson().fromJson(t, QueueInfo.class);
        if (queueInfo.getMyQueuingIndex() == 0) {
            WSManager.getInstance().send(new Gson().toJson(this.activity.buildGameInitPack()));
            this.activity.updateQueueState();
            this.activity.isRunning = false;
            this.activity.gameEventReceived = false;
            this.activity.scheduleRetry();
        }
        else {
            this.activity.currentOrder = queueInfo;
            this.activity.dismissWaitingDialog();
            this.activity.mQueueInfo.setText(String.format(Locale.getDefault(), this.activity.getString(R.string.my_queue_info), new Object[] { String.valueOf(queueInfo.getMyQueuingIndex()) }));
            this.activity.updateQueueState();
        }
    }

    @Override
    public void onReport(int tag, String message) {
        this.activity.dismissWaitingDialog();
        Toast.makeText(this.activity.getApplicationContext(), message, 0).show();
    }
}
