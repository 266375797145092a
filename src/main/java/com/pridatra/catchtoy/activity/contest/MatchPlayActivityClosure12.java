package com.pridatra.catchtoy.activity.contest;

class MatchPlayActivityClosure12 implements Runnable {
    final MatchPlayActivity activity;

    MatchPlayActivityClosure12(MatchPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.gameEventReceived && this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            this.activity.dismissWaitingDialog();
        }
    }
}
