package com.pridatra.catchtoy.fragment;

public interface ProgressCallback {

    void onStart();

    void onStop();

    int getProgress();
}
