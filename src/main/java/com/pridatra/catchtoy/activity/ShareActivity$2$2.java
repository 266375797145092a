package com.pridatra.catchtoy.activity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ShareActivity$2$2 extends SimpleTarget<byte[]> {
    final ShareActivity$2 task;

    ShareActivity$2$2(ShareActivity$2 shareTask) {
        this.task = shareTask;
    }

    @Override
    public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> d) {
        this.task.activity.posterData = bytes;
        this.task.activity.mRefreshLayout.setRefreshing(false);
        this.task.activity.mShareLayout.setVisibility(0);
    }
}
