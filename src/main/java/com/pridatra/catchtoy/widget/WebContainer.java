/*
 * WebView that turns on JavaScript and DOM storage when inflated from XML, so loaded pages can run
 * scripts and use local storage.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页容器: 页面通过 android.callAndroid 调用本地, 需开启JavaScript
 */
public class WebContainer extends WebView {

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
