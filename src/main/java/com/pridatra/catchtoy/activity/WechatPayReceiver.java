/*
 * Listens for the wechat_pay broadcast. When its status extra equals 1, it refreshes the user's
 * info and then the held WebActivity. Every other status, including the -1 default for a missing
 * extra, does nothing.
 */
package com.pridatra.catchtoy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridatra.catchtoy.user.UserManager;

class WechatPayReceiver extends BroadcastReceiver{
	final WebActivity webActivity;

	WechatPayReceiver(WebActivity ref) {
		webActivity = ref;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if
			(intent.getAction().equals("com.pridatra.catchtoy.wechat_pay")) {
			int status = intent.getIntExtra("status", -1);
			switch (status) {
				case 1:
					UserManager.getInstance().refreshUserInfo();
					webActivity.onRefresh();
					break;
				default:
					break;
			}
		}
	}
}
