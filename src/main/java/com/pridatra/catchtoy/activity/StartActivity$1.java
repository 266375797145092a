package com.pridatra.catchtoy.activity;

import android.content.Intent;

import com.pridatra.catchtoy.user.UserManager;

class StartActivity$1 implements Runnable {
    final StartActivity activity;

    StartActivity$1(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        if (UserManager.getInstance().isLoggedIn()) {
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        }
        this.activity.finish();
    }
}
