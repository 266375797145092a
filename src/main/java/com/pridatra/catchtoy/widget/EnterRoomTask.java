/*
 * Fetches a room's details off the UI thread and then opens PlayActivity with them. doInBackground
 * calls getRoomMachine with an EnterRoomCallback that writes the JSON into result, and
 * fetchRoomJson returns that field. onPostExecute, on the UI thread, parses it into a RoomInfo and
 * starts the activity. An empty or null result only logs an error.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.PlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;

/**
 * enter room Task
 */
final class EnterRoomTask extends AsyncTask<Void, Void, String> {
    /**
     * Written by EnterRoomCallback.onReportDetail and read back by fetchRoomJson.
     */
    String result = null;
    final String roomId;
    /**
     * Source value copied into the play screen's bundle under the key from.
     */
    final int from;

    EnterRoomTask(String roomId, int from) {
        this.roomId = roomId;
        this.from = from;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchRoomJson(params);
    }

    @Override
    protected void onPostExecute(String roomInfo) {
        startPlayActivity(roomInfo);
    }

    /**
     * fetch room json content
     */
    protected String fetchRoomJson(Void... params) {
        // The value returned is whatever the callback has stored in result by the time
        // getRoomMachine returns; if nothing was stored it is still null.
        ToyApi.getRoomMachine(roomId, new EnterRoomCallback(this));
        return result;
    }


    protected void startPlayActivity(String roomInfo) {
        if (!TextUtils.isEmpty(roomInfo)) {
            RoomInfo room = new Gson().fromJson(roomInfo, RoomInfo.class);

            Intent playIntent = new Intent(AppContext.getInstance(), PlayActivity.class);
            // The activity is started through the AppContext instance, and this flag lets such a
            // start succeed from a context that is not an Activity.
            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            bundle.putInt("from", from);
            // The parsed RoomInfo travels as a Parcelable under room_info next to the from value.
            bundle.putParcelable("room_info", room);
            playIntent.putExtras(bundle);
            AppContext.getInstance().startActivity(playIntent);
        } else {
            Logger.info("ToysAdapter", "get Room info error");
        }
    }
}
