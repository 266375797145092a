package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

class WebActivity$6$1 implements ReportListener {
    final WebActivity$6 task;

    WebActivity$6$1(WebActivity$6 task) {
        this.task = task;
    }

    public void onReport(int errorCode, String message) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
        Logger.info("ToysAdapter", errorCode + ":" + message);
    }

    public void onReportDetail(int errorCode, String message, String json) {
        Logger.info("ToysAdapter", json);
        this.task.result = json;
    }
}
