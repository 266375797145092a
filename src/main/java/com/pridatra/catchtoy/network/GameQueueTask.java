/*
 * Fetches the game queue for one room. The post carries the current user's id, the app token and
 * the room id, and runs off the UI thread. On the UI thread, the reply is routed to the listener
 * by its code field. Errors are handled unevenly. A failed post is only logged and later shows up
 * as a null response. A parse failure goes to ToyApi.handleAuthError first.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取排队列表
 *
 */
final class GameQueueTask extends AsyncTask<Void, Void, String> {
    /**
     * Room whose queue is requested; sent as the roomId field.
     */
    final String roomId;
    final ReportListener listener;

    GameQueueTask(String roomId, ReportListener listener) {
        this.roomId = roomId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = null;
        Map<String, String> body = new HashMap<>(3);
        // Reads the user info's id without a check, so the user info must be loaded before this
        // task runs.
        body.put("userId", UserManager.getInstance().getUserInfo().id);
        body.put("t", UserManager.getInstance().getToken());
        body.put("roomId", roomId);
        try {
            data = HttpClient.post("https://toy-api.example:444/appv1/room/game-queue", body);
            Logger.log(ToyApi.TAG, "Response string:" + data);
        } catch (AppException exception) {
            // Only logged here, not passed to handleAuthError, so the listener later gets code 3
            // "response null!".
            Logger.log(ToyApi.TAG, "Exception code------->" + exception.getCode());
        }
        return data;
    }

    @Override
    protected void onPostExecute(String string) {
        if (null != string) {
            try {
                JSONObject json = HttpClient.parseJson(string);
                // A missing code reads as 0, which takes the success branch.
                int code = json.optInt("code");
                String data = json.optString("data");
                String info = json.optString("info");
                if (code != 0) {
                    listener.onReport(code, info);
                } else {
                    listener.onReportDetail(code, info, data);
                }
            } catch (AppException exception) {
                Logger.log(ToyApi.TAG, "Exception code------->" + exception.getCode());
                // The listener hears of a parse error only when handleAuthError returns false; it
                // then gets the exception's code and the localized network_exception text.
                boolean handled = ToyApi.handleAuthError(exception);
                if (!handled) {
                    listener.onReport(exception.getCode(), AppContext.getInstance().getResources().getString(R
                            .string.network_exception));
                }
            }
        } else {
            // Code 3 covers every post that threw in doInBackground.
            listener.onReport(3, "response null!");
        }
    }
}
