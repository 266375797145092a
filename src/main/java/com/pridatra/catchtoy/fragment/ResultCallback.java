/*
 * Single-method callback through which a result view reports that the user confirmed.
 */
package com.pridatra.catchtoy.fragment;

public interface ResultCallback {

    void onConfirm();

}
