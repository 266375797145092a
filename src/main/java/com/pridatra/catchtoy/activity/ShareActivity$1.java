package com.pridatra.catchtoy.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ShareActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    final ShareActivity activity;

    ShareActivity$1(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadPoster();
    }
}
