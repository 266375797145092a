/*
 * Receives the server's answer to a match game report. Both callbacks first reset the game UI. The
 * detail callback parses the JSON data into RankData and writes rank, time and counts into the
 * price and balance views. It then shows a result dialog carrying isWin. The plain callback only
 * shows the message as a toast.
 */
package com.pridatra.catchtoy.activity.contest;

import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.bean.contest.RankData;
import com.pridatra.catchtoy.fragment.contest.MatchCatchResultDialogFragment;
import com.pridatra.catchtoy.util.Logger;

class MatchPlayRankListener implements ReportListener {
    final MatchPlayActivity activity;
    /**
     * Passed unchanged to the result dialog.
     */
    final int isWin;

    MatchPlayRankListener(MatchPlayActivity activity, int isWin) {
        this.activity = activity;
        this.isWin = isWin;
    }

    @Override
    public void onReportDetail(int code, String message, String data) {
        this.activity.resetGameUi();
        Logger.debug(MatchPlayActivity.TAG, data);
        RankData rankData = new Gson().fromJson(data, RankData.class);
        // time_total is a string of seconds and is parsed twice; a non-numeric value throws
        // NumberFormatException. For example, 125 gives minute 2 and second 5, shown as "02分05秒".
        int minute = Integer.valueOf(rankData.getTime_total()) / 60;
        int second = Integer.valueOf(rankData.getTime_total()) % 60;
        String rankInfo = "当前名次:第" + rankData.getContest_rank() + "名\n总用时:" + String.format("%02d", minute) + "分" + String.format("%02d", second) + "秒";
        String catched = "抓中:" + rankData.getPrize_yes() + "次\n已使用:" + rankData.getGame_use() + "/" + rankData.getGame_num() + "次";
        this.activity.mPrice.setText(rankInfo);
        this.activity.mBalance.setText(catched);
        MatchCatchResultDialogFragment rankDialogFragment = MatchCatchResultDialogFragment.newInstance(rankData, this.isWin);
        rankDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The dialog is skipped once the activity is destroyed or finishing.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        if (!this.activity.isDestroyed() && !rankDialogFragment.isAdded() && !this.activity.isFinishing()) {
            this.activity.getSupportFragmentManager().beginTransaction().add(rankDialogFragment, "rankDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void onReport(int code, String message) {
        this.activity.resetGameUi();
        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
