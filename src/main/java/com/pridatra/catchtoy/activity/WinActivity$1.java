package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.LotteryInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;

class WinActivity$1 implements ReportListener {
    final WinActivity activity;

    WinActivity$1(WinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReportDetail(int code, String msg, String data) {
        if (activity == null || activity.isDestroyed() || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Gson gson = new Gson();
        activity.lotteryInfo = gson.fromJson(data, LotteryInfo.class);
        if (activity.lotteryInfo != null) {
            for (int i = 0; i < activity.lotteryInfo.getData().size(); i++) {
                if (activity.lotteryInfo.getData().get(i).getSelected() == 1) {
                    activity.winPosition = i;
                    activity.lotteryInfo.getData().get(i).setSelected(0);
                    Logger.debug(WinActivity.TAG, "Win position " + i);
                    break;
                }
            }
            activity.winAdapter.setItems(activity.lotteryInfo.getData(), activity.winPosition);
            activity.mGo.setOnClickListener(activity);
        }
    }

    @Override
    public void onReport(int code, String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        if (activity == null || activity.isDestroyed() || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
