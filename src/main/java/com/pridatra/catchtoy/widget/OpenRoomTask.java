/*
 * Fetches a room's details in the background, then opens PlayActivity with them on the UI thread.
 * loadRoom returns the JSON that its ToyApi listener writes into the shared result field, and
 * openRoom parses it into a RoomInfo to start the activity, or only logs when it is empty.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.PlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

final class OpenRoomTask extends AsyncTask<Void, Void, String>{
	String result = null;
	final String roomId;

	OpenRoomTask(String roomId) {
		this.roomId = roomId;
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadRoom(params);
	}

	@Override
	protected void onPostExecute(String roomJson) {
		openRoom(roomJson);
	}

	protected String loadRoom(Void... params){
		// the listener stores the response in result
		ToyApi.getRoomMachine(roomId, new ReportListener() {
			@Override
			public void onReportDetail(int code, String message, String result) {
				Logger.log("ToysAdapter",result);
				// Qualified with OpenRoomTask.this because the callback parameter shadows the
				// field.
				OpenRoomTask.this.result = result;
			}
			@Override
			public void onReport(int code, String message) {
				// Posted to the main looper so the toast is shown on the UI thread rather than the
				// background one.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!NetworkUtils.isNetworkAvailable()) {
							Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
				Logger.log("ToysAdapter",code + ":" + message);
			}
		});
		// Returns whatever the listener has stored by this point; the error callback never sets
		// it, so that path leaves it null.
		return result;
	}

	protected void openRoom(String result){
		if (!TextUtils.isEmpty(result)){
			RoomInfo info = new Gson().fromJson(result, RoomInfo.class);
			Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
			// Needed because the activity is started from the application context, not from an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from",1);
			bundle.putParcelable("room_info",info);
			intent.putExtras(bundle);
			AppContext.getInstance().startActivity(intent);
		}else {
			Logger.log("ToysAdapter","get Room info error");
		}
	}
}
