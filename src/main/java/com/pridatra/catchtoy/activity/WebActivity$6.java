package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;

final class WebActivity$6 extends AsyncTask<Void, Void, String> {
    final String roomId;
    String result = null;

    WebActivity$6(String roomId) {
        this.roomId = roomId;
    }
    @Override
    protected void onPostExecute(String room) {
        openPlayPage(room);
    }
    @Override
    protected String doInBackground(Void... voids) {
        return requestRoomInfo();
    }
    protected String requestRoomInfo(Void... voids) {
        ToyApi.getRoomMachine(roomId, new ReportListener() {
            @Override
            public void onReportDetail(int code, String msg, String data) {
                result = data;
            }
            @Override
            public void onReport(int code, String msg) {
            }
        });
        return result;
    }
    protected void openPlayPage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Gson gson = new Gson();
            RoomInfo roomInfo = gson.fromJson(msg, RoomInfo.class);
            Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putParcelable("room_info", roomInfo);
            intent.putExtras(bundle);
            AppContext.getInstance().startActivity(intent);
        } else {
            Logger.info("ToysAdapter", "get Room info error");
        }
    }
}
