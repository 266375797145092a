/*
 * Handles a payment result map posted as a Message object for a WebActivity. A "resultStatus" of
 * "9000" refreshes the page and then the user's info, and shows a success toast. Any other status
 * toasts the map's "memo" text.
 */
package com.pridatra.catchtoy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pridatra.catchtoy.user.UserManager;

import java.util.Map;

public class WebPayHandler extends Handler {

	private WebActivity webActivity;

	public WebPayHandler(WebActivity webActivity) {
		this.webActivity = webActivity;
	}

	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, String> payResult = (Map<String, String>) msg.obj;
		String resultStatus = payResult.get("resultStatus");
		// The map must hold a "resultStatus" entry, since a null value cannot be compared here.
		if (resultStatus.equals("9000")) {
			webActivity.onRefresh();
			UserManager.getInstance().refreshUserInfo();
			Toast.makeText(webActivity.getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(webActivity.getApplicationContext(), payResult.get("memo"), Toast.LENGTH_LONG).show();
		}
	}
};
