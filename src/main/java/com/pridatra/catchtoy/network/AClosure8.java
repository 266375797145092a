package com.pridatra.catchtoy.network;

import android.content.Context;
import android.widget.Toast;

import com.pridatra.llzwwj.R;

final class AClosure8 implements Runnable {
    final Context context;

    AClosure8(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.login_expired, Toast.LENGTH_SHORT).show();
    }
}
