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
            WSManager.getInstance().send(new Gson().toJson(this.activity.buildStartCommand()));
            this.activity.updateQueueState();
            this.activity.mHasGrabbed = false;
            this.activity.mIsQueuing = false;
            this.activity.startGame();
        }
        else {
            this.activity.mQueueInfoData = queueInfo;
            this.activity.dismissLoadingDialog();
            this.activity.mQueueInfo.setText(String.format(Locale.getDefault(), this.activity.getString(R.string.my_queue_info), new Object[] { String.valueOf(queueInfo.getMyQueuingIndex()) }));
            this.activity.updateQueueState();
        }
    }

    @Override
    public void onReport(int tag, String message) {
        this.activity.dismissLoadingDialog();
        Toast.makeText(this.activity.getApplicationContext(), message, 0).show();
    }
}
