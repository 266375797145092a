package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.pridatra.catchtoy.update.UpdateUtil;

class StartActivity$2 implements Runnable {
    final StartActivity activity;

    StartActivity$2(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        UpdateUtil.installApk(this.activity);
        Toast.makeText(this.activity.getApplicationContext(), "需安装新版应用", 0).show();
        this.activity.finish();
    }
}
