package com.pridatra.catchtoy.activity;

import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;

import com.pridatra.catchtoy.fragment.WinDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;

class WinActivity$2 extends CountDownTimer {
    final WinActivity activity;

    WinActivity$2(WinActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!activity.winAdapter.advanceSelection(millisUntilFinished) && !activity.isDestroyed() && !activity.isFinishing()) {
            cancel();
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        ToyApi.reportLottery(new WinActivity$2$1(this));
        WinDialogFragment winDialogFragment = WinDialogFragment.newInstance(activity.lotteryInfo.getData().get(activity.winPosition));
        winDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        winDialogFragment.setListener(new WinActivity$2$2(this));
        if (!winDialogFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(winDialogFragment, "win").commitAllowingStateLoss();
        }
    }
}
