/*
 * Handles the local broadcast that carries a WeChat login result for the LoginActivity it holds. A
 * status extra of 1 shows a success toast, closes the waiting dialog, starts MainActivity and
 * finishes the login screen. Any other value, including the -1 default when the extra is absent,
 * closes the dialog and shows a failure toast. After either outcome it unregisters the activity's
 * wechatLoginReceiver from LocalBroadcastManager and clears that field, so one registration
 * handles one result.
 */
package com.pridatra.catchtoy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.llzwwj.R;

class LoginResultReceiver extends BroadcastReceiver{
    final LoginActivity loginActivity;

    LoginResultReceiver(LoginActivity ref) {
        loginActivity = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if
            (intent.getAction().equals("com.pridatra.catchtoy.wechatlogin")) {
            int status = intent.getIntExtra("status", -1);
            // This check runs before the dialog is touched or an activity is started, and
            // returning here also skips the unregistering below.
            if (loginActivity.isDestroyed()) {
                return;
            }
            switch (status) {
                case 1:
                    Toast.makeText(AppContext.getInstance(), loginActivity.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    loginActivity.dismissWaitingDialog();
                    Intent mainActivityIntent = new Intent(loginActivity, MainActivity.class);
                    loginActivity.startActivity(mainActivityIntent);
                    loginActivity.finish();
                    break;
                default:
                    loginActivity.dismissWaitingDialog();
                    Toast.makeText(AppContext.getInstance(), loginActivity.getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (loginActivity.wechatLoginReceiver != null) {
                LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(loginActivity.wechatLoginReceiver);
                loginActivity.wechatLoginReceiver = null;
            }
        }
    }
}
