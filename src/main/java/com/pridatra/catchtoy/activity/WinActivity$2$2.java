package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.fragment.RefreshCallback;

class WinActivity$2$2 implements RefreshCallback {
    final WinActivity$2 parent;

    WinActivity$2$2(WinActivity$2 parent) { this.parent = parent; }

    @Override
    public void onRefresh() {
        if (parent.activity == null || parent.activity.isDestroyed()) {
            return;
        }
    }
}
