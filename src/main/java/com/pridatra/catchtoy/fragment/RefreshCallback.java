/*
 * Single callback that a host implements to be told to refresh.
 */
package com.pridatra.catchtoy.fragment;

public interface RefreshCallback {

    void onRefresh();
}
