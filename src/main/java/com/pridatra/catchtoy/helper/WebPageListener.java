/*
 * Callbacks for a web page starting, failing with code and info, or finishing loading.
 */
package com.pridatra.catchtoy.helper;

public interface WebPageListener {
    void onPageStart(String url);

    void onLoadError(int code, String info);

    void onPageLoaded(String url);
}
