/*
 * Tells the server to cancel the user's game in a room and reports the reply to a ReportListener.
 * The request carries the user id from the stored user info, the token and the room id.
 * deliverResult parses the reply on the main thread. A parse failure first goes to
 * ToyApi.handleAuthError, and a localized network-error message is reported only when that call
 * returns false.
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

final class GameCancelTask extends AsyncTask<Void, Void, String> {
    final String roomId;
    final ReportListener listener;

    GameCancelTask(String roomId, ReportListener listener) {
        this.roomId = roomId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return cancelGame(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String cancelGame(Void... params) {
        String response = null;
        String cancel_url = "https://toys.example:444/appv1/room/game-cancel";
        Map<String, String> cancelMap = new HashMap<>(3);
        // getUserInfo() is dereferenced directly, so the user info must be loaded before this task
        // runs.
        cancelMap.put("userId", UserManager.getInstance().getUserInfo().id);
        cancelMap.put("t", UserManager.getInstance().getToken());
        cancelMap.put("roomId", roomId);
        try {
            response = HttpClient.request(cancel_url, cancelMap);
            Logger.log(ToyApi.TAG, "Response string:" + response);
        } catch (AppException e) {
            Logger.log(ToyApi.TAG, "Exception code------->" + e.getCode());
        }
        return response;
    }

    protected void deliverResult(String s) {
        if (s != null) {
            try {
                JSONObject cancelRet = HttpClient.parseJson(s);
                int cancelCode = cancelRet.optInt("code");
                String data = cancelRet.optString("data");
                String info = cancelRet.optString("info");
                if (cancelCode != 0) {
                    listener.onReport(cancelCode, info);
                } else {
                    listener.onReportDetail(cancelCode,info,data);
                }
            } catch (AppException e) {
                Logger.log(ToyApi.TAG, "Exception code------->" + e.getCode());
                // When handleAuthError returns true, the listener receives no callback at all from
                // this task.
                if (!ToyApi.handleAuthError(e)) {
                    listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string.network_exception));
                }
            }
        } else {
            // A failed request, already logged in cancelGame, arrives here as null and is reported
            // as code 3 without passing through handleAuthError.
            listener.onReport(3, "response null!");
        }
    }
}
