/*
 * Broadcast receiver that passes each message's type and text from the intent extras straight to
 * the WebActivity it was built with. An intent without a type extra arrives as type -1.
 */
package com.pridatra.catchtoy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridatra.catchtoy.helper.WebJsBridge;

/**
 * 接收网页通过 WebJsBridge 发来的消息, 交给 WebActivity 处理
 */
class WebReceiver extends BroadcastReceiver {
    final WebActivity webActivity;

    WebReceiver(WebActivity ref) {
        webActivity = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra(WebJsBridge.EXTRA_TYPE, -1);
        String message = intent.getStringExtra(WebJsBridge.EXTRA_MESSAGE);
        webActivity.handleWebMessage(type, message);
    }
}
