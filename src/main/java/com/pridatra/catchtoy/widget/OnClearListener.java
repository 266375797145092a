/*
 * Single callback whose onClear method takes no arguments and returns nothing.
 */
package com.pridatra.catchtoy.widget;

public interface OnClearListener {
    void onClear();
}
