package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.pridatra.catchtoy.callback.ReportListener;

class WinActivity$2$1 implements ReportListener {
    final WinActivity$2 parent;

    WinActivity$2$1(WinActivity$2 parent) { this.parent = parent; }

    @Override
    public void onReportDetail(int code, String msg, String data) {
        Toast.makeText(parent.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReport(int code, String msg) {
        Toast.makeText(parent.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
