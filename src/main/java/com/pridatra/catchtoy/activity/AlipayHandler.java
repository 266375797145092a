/*
 * Shows a long toast for a payment result map posted as a Message object. A "resultStatus" of
 * "9000" counts as success, and any other status shows the map's "memo" text.
 */
package com.pridatra.catchtoy.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

public class AlipayHandler extends Handler {
	private Context context = null;

	public AlipayHandler(Context context) {
		
		this.context = context;
	}

	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, String> payResult = (Map<String, String>) msg.obj;
		String resultStatus = payResult.get("resultStatus");

		// The map must hold a "resultStatus" entry, since a null value cannot be compared here.
		if (resultStatus.equals("9000")) {

			Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
		} else {

			Toast.makeText(context, payResult.get("memo"), Toast.LENGTH_LONG).show();
		}
	}
};
