/*
 * Forwards page title changes from a WebView to a listener, and routes file-chooser requests to
 * two hook methods whose bodies are empty here. onShowFileChooser is the Lollipop-and-later entry
 * point. The three openFileChooser overloads are the older entry points, and all of them funnel
 * into startFileChooserForPreVersion.
 */
package com.pridatra.catchtoy.helper;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseWebChromeClient extends WebChromeClient {
    public OnTitleChangedListener mListener;

    public BaseWebChromeClient(OnTitleChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Passes the view's current URL together with the new title. mListener must be non-null,
        // or this call throws.
        mListener.onTitleChanged(view.getUrl(), title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true claims the request, so an override of startFileChooserForLollipop is
        // responsible for eventually completing filePathCallback.
        startFileChooserForLollipop(filePathCallback, fileChooserParams);
        // 返回true表示已经处理了选择文件
        return true;
    }

    public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    }

    public void startFileChooserForPreVersion(ValueCallback<Uri> valueCallback, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // 5.0以下
        startFileChooserForPreVersion(valueCallback, acceptType);
    }

    /**
     * A missing accept type is passed on as an empty string.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // 5.0以下
        startFileChooserForPreVersion(valueCallback, "");
    }

    /**
     * The capture argument is ignored.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        startFileChooserForPreVersion(valueCallback, acceptType);
    }
}
