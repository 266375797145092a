/*
 * Keeps navigation inside the WebView and reports each page's lifecycle to a WebPageListener:
 * start, successful load or error. Each finish or error is logged with the time elapsed since the
 * most recent start.
 */
package com.pridatra.catchtoy.helper;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridatra.catchtoy.util.Logger;

/**
 * Description : Wed view 页面载入Wed view client
 */

public class PageLoadWebViewClient extends WebViewClient {
    private static final String TAG = PageLoadWebViewClient.class.getSimpleName();
    private WebPageListener listener;
    /**
     * Reset on every page start, so finish and error durations are measured from the latest start
     * only.
     */
    private long loadStartTime;

    public PageLoadWebViewClient(WebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps links from opening in an
        // external browser.
        view.loadUrl(url);

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);

        listener.onPageStart(url);
        loadStartTime = System.currentTimeMillis();
        Logger.info(TAG, "Start load---->" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Logger.info(TAG, "Load page---->" + url + "--->" +
                (System.currentTimeMillis() - loadStartTime) + "ms");
        // A finished page whose URL starts with data: is reported as an error with code 0 instead
        // of as a load.
        if (url.startsWith("data:")) {
            listener.onLoadError(0, "fatal error");
            return;
        }
        listener.onPageLoaded(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info(TAG, "Fail page---->" + failingUrl + "--->" +
                (System.currentTimeMillis() - loadStartTime) + "ms");
        // The failing URL is passed to the listener in place of the error description.
        listener.onLoadError(errorCode, failingUrl);
    }
}
