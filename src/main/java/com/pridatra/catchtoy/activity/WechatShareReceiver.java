/*
 * Handles the share-result broadcast for a WinActivity. Status 1 toasts success and hides the
 * activity's share layout, and any other status toasts failure. Nothing happens once the activity
 * is destroyed. After handling, it unregisters the activity's shareReceiver and nulls that field,
 * so one registration handles one result.
 */
package com.pridatra.catchtoy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.llzwwj.R;

public class WechatShareReceiver extends BroadcastReceiver{
    final WinActivity winActivity;

    public WechatShareReceiver(WinActivity ref) {
        winActivity = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if
                (intent.getAction().equals("com.pridatra.catchtoy.wechatshare.win")) {
            int status = intent.getIntExtra("status", -1);
            // This check comes first because the success branch touches the activity's views, and
            // returning here also skips the unregistering below.
            if (winActivity.isDestroyed()) {
                return;
            }
            switch (status) {
                case 1:
                    Toast.makeText(AppContext.getInstance(), winActivity.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    winActivity.mShareLayout.setVisibility(View.GONE);
                    break;
                default:
                    Toast.makeText(AppContext.getInstance(), winActivity.getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (winActivity.shareReceiver != null) {
                LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(winActivity.shareReceiver);
                winActivity.shareReceiver = null;
            }
        }
    }
}
