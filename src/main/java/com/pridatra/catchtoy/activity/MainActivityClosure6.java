package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

class MainActivityClosure6 implements ReportListener {
	final MainActivity activity;

	MainActivityClosure6(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReportDetail(int code, String message, String data) {
		JsonObject jo = new JsonParser().parse(data).getAsJsonObject();
		int roomId = jo.get("roomId").getAsInt();
		activity.loadToysFor(String.valueOf(roomId));
	}

	@Override
	public void onReport(int code, String message) {
		if (NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(activity.getApplicationContext(), "获取数据错误,请稍后再试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
		}
	}
}
