package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;

class ShareActivity$2$1 implements ReportListener {
    final ShareActivity$2 task;

    ShareActivity$2$1(ShareActivity$2 shareTask) {
        this.task = shareTask;
    }

    @Override
    public void onReport(int code, String data) {
    }

    @Override
    public void onReportDetail(int code, String data, String url) {
        this.task.activity.posterUrl = url;
        Logger.debug(ShareActivity.TAG, "getPoster--->" + this.task.activity.posterUrl);
    }
}
