/*
 * Callback pair reporting whether a countdown prompt was confirmed or cancelled.
 */
package com.pridatra.catchtoy.fragment;

public interface CountdownCallback {

    void onConfirm();

    void onCancel();
}
