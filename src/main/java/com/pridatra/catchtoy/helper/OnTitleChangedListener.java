/*
 * Callback receiving a page's URL together with its newly reported title.
 */
package com.pridatra.catchtoy.helper;

public interface OnTitleChangedListener {
    void onTitleChanged(String url, String title);
}
