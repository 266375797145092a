/*
 * Requests a lottery grab for the player's last successful game in the background and reports the
 * result to a ReportListener on the UI thread. The reply is parsed with Gson into LotteryInfo only
 * to read its code and info. On success the listener receives the unparsed JSON string. Empty
 * replies and unparseable JSON both become code 4.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.bean.LotteryInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class LotteryGrabTask extends AsyncTask<Void,Void,String> {
    final ReportListener listener;

    LotteryGrabTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchGrabLottery(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchGrabLottery(Void... voids) {
        String result = null;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("t", UserManager.getInstance().getToken());
        // Two tokens are sent: t is the user session, and token is the game token AppPrefs holds
        // for the last successful game.
        hashMap.put("token", AppPrefs.getInstance().getLastSuccessGameToken());
        try {
            result = HttpClient.get("https://toyserver.example:444/appv1/lottery/grab-lottery", hashMap);
        } catch (AppException e1) {
            ToyApi.handleAuthError(e1);
        }
        return result;
    }

    protected void deliverResult(String s) {
        if (TextUtils.isEmpty(s)) {
            listener.onReport(4, "getLotteryInfo fail");
        } else {
            LotteryInfo lotteryInfo;
            try {
                lotteryInfo = new Gson().fromJson(s, LotteryInfo.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is treated like a null parse result, so both paths below report
                // code 4.
                lotteryInfo = null;
            }
            if (lotteryInfo == null) {
                listener.onReport(4, "getLotteryInfo fail");
            } else if (lotteryInfo.getCode() != 0) {
                listener.onReport(lotteryInfo.getCode(), lotteryInfo.getInfo());
            } else {
                // Passing s rather than lotteryInfo leaves the listener to parse the body itself.
                listener.onReportDetail(0, "",
                        s);
                Logger.info(ToyApi.TAG, s);

            }
        }
    }
}
