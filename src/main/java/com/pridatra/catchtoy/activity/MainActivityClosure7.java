package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

class MainActivityClosure7 extends AsyncTask<Void, Void, String> {
	final MainActivity activity;
	final String roomId;
	String result = null;

	MainActivityClosure7(MainActivity activity, String roomId) {
		this.activity = activity;
		this.roomId = roomId;
	}

	@Override
	protected String doInBackground(Void... params) {
		ToyApi.getRoomMachine(roomId, new ReportListener() {
			@Override
			public void onReportDetail(int code, String message, String data) {
				Logger.log(MainActivity.TAG, data);
				result = data;
			}

			@Override
			public void onReport(int code, String message) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (NetworkUtils.isNetworkAvailable()) {
							Toast.makeText(activity.getApplicationContext(), "获取数据错误,请稍后再试", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity.getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
						}
					}
				});
				Logger.log(MainActivity.TAG, code + ":" + message);
			}
		});
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!TextUtils.isEmpty(result)) {
			RoomInfo roomInfo = new Gson().fromJson(result, RoomInfo.class);
			Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 2);
			bundle.putParcelable("room_info", roomInfo);
			intent.putExtras(bundle);
			AppContext.getInstance().startActivity(intent);
		} else {
			Logger.log(MainActivity.TAG, "get Room info error");
		}
	}
}
