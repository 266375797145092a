/*
 * Loads the user list of one room. It posts the room id and app token in the background. On the UI
 * thread, it hands the data field to onReportDetail when code is 0. Any other code goes to
 * onReport with the server's info text. A failed post and an unparsable reply are both reported
 * with code 3.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取房间用户列表
 *
 */
final class RoomUserListTask extends AsyncTask<Void, Void, String> {
    /**
     * Room whose users are listed; sent as the roomId field.
     */
    final String roomId;
    final ReportListener listener;

    RoomUserListTask(String roomId, ReportListener listener) {
        this.roomId = roomId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = null;
        Map<String, String> body = new HashMap<>(2);
        body.put("roomId", roomId);
        body.put("t", UserManager.getInstance().getToken());
        try {
            data = HttpClient.post("https://toy-api.example:444/appv1/room/user-list", body);
            Logger.log(ToyApi.TAG, "Response string:" + data);
        } catch (AppException exception) {
            // Only logged; the null result is reported as code 3 "response null!".
            Logger.log(ToyApi.TAG, "Exception code------->" + exception.getCode());
        }
        return data;
    }

    @Override
    protected void onPostExecute(String data) {
        if (null != data) {
            try {
                JSONObject json = HttpClient.parseJson(data);
                int code = json.optInt("code");
                String info = json.optString("info");
                // The list stays a JSON string; parsing it is left to the listener. optString
                // gives an empty string if data is missing.
                String userList = json.optString("data");
                if (code == 0) {
                    listener.onReportDetail(code, info, userList);
                } else {
                    listener.onReport(code, info);
                }
            } catch (AppException e) {
                // Code 3 here carries the exception's message, unlike the fixed text on the null
                // path.
                listener.onReport(3, e.getMessage());
            }
        } else {
            listener.onReport(3, "response null!");
        }
    }

}
