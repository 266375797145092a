/*
 * Gives page JavaScript one callable method that repackages each call as an app-local broadcast,
 * so receivers registered for ACTION_MESSAGE_FROM_WEB read the type and message extras.
 */
package com.pridatra.catchtoy.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.pridatra.catchtoy.AppContext;

/**
 * Description : WebViewJS交互
 */

public class WebJsBridge {
    public static final String ACTION_MESSAGE_FROM_WEB = "com.pridatra.catchtoy.from.web";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * WebView lets JavaScript reach only methods carrying this annotation, and it runs them off
     * the main thread.
     */
    @JavascriptInterface
    public void callAndroid(int type, String data) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MESSAGE_FROM_WEB);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, data);
        // 发送广播
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
