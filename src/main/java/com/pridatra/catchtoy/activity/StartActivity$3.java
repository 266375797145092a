package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;

class StartActivity$3 implements Runnable {
    final StartActivity activity;

    StartActivity$3(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        Intent pushIntent;
        if (UserManager.getInstance().isLoggedIn()) {
            pushIntent = new Intent(this.activity, MainActivity.class);
            if (TextUtils.isEmpty(this.activity.pushData)) {
                this.activity.startActivity(pushIntent);
            } else {
                Logger.debug("Push data", this.activity.pushData);
                Bundle mBundle = new Bundle();
                mBundle.putString("push_data", this.activity.pushData);
                pushIntent.putExtras(mBundle);
                this.activity.startActivity(pushIntent);
            }
        } else {
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        }
        this.activity.finish();
    }
}
