/*
 * Sends the lottery draw request for the last successful game in the background and reports the
 * outcome to a ReportListener on the UI thread. The body is read with org.json. Code 0 yields
 * onReportDetail with the info text and the whole raw body, and any other code yields onReport
 * with that code and info.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LotteryReportTask extends AsyncTask<Void,Void,String> {
    final ReportListener listener;

    LotteryReportTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchLotteryReport(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchLotteryReport(Void... voids) {
        String result = null;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("t", UserManager.getInstance().getToken());
        hashMap.put("token", AppPrefs.getInstance().getLastSuccessGameToken());
        try {
            result = HttpClient.get("https://toyserver.example:444/appv1/lottery/grab-lottery-draw", hashMap);
        } catch (AppException e1) {
            ToyApi.handleAuthError(e1);
        }
        return result;
    }

    protected void deliverResult(String result) {
        // TextUtils.isEmpty covers both a null reply after a failed request and an empty body, and
        // either is reported as code 4.
        if (TextUtils.isEmpty(result)) {
            listener.onReport(4, "reportLottery fail");

        } else {
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj == null) {
                    listener.onReport(4, "领取失败");
                } else if (resultObj.optInt("code") != 0) {
                    listener.onReport(resultObj.optInt("code"), resultObj.optString("info"));
                } else {
                    listener.onReportDetail(0, resultObj.optString("info"),
                            result);

                }
            } catch (JSONException e) {
                // A body that is not valid JSON is wrapped by AppException.json, so the listener
                // gets that exception's code and message instead of a fixed text.
                AppException exception = AppException.json(e);
                listener.onReport(exception.getCode(), exception.getMessage());
            }
        }
    }
}
