/*
 * Receives the outcome of the room request made by EnterRoomTask. A detailed report logs the
 * returned JSON and stores it in the task's result field, which the task returns and then hands to
 * its post-execute step. A plain report shows a toast and logs the error.
 */
package com.pridatra.catchtoy.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

class EnterRoomCallback implements ReportListener {

    final EnterRoomTask task;

    EnterRoomCallback(EnterRoomTask task) {
        this.task = task;
    }

    @Override
    public void onReportDetail(int errorCode, String message, String json) {
        Logger.info("ToysAdapter", json);
        task.result = json;
    }

    @Override
    public void onReport(int errorCode, String message) {
        // The toast is posted to the main looper so it is shown on the UI thread whichever thread
        // delivers the report.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Code and message are joined with a colon, so error 3 with message busy logs as 3:busy.
        Logger.info("ToysAdapter", errorCode + ":" + message);
    }
}
