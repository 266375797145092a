package com.pridatra.catchtoy.activity;

import com.bumptech.glide.g.a.d;
import com.bumptech.glide.g.b.h;

class ShareActivity$2$2 extends h<byte[]> {
    final ShareActivity$2 task;

    ShareActivity$2$2(ShareActivity$2 shareTask) {
        this.task = shareTask;
    }

    @Override
    public void a(byte[] bytes, d<? super byte[]> d) {
        this.task.activity.posterData = bytes;
        this.task.activity.mRefreshLayout.setRefreshing(false);
        this.task.activity.mShareLayout.setVisibility(0);
    }
}
