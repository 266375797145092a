package com.pridatra.catchtoy.fragment;

public interface ProgressCallback {

    void onConfirm();

    void onExit();

    int getProgress();
}
