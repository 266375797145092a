/*
 * Retrieves the current user's standing in one contest on a background thread and reports it to a
 * ReportListener on the main thread. The request is built from the contest id plus the user token,
 * so the user is identified here only through that token. The raw reply, or null after a logged
 * failure, is parsed and routed by its code field.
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

final class ContestUserRankTask extends AsyncTask<Void, Void, String> {
    final String contestId;
    final ReportListener listener;

    ContestUserRankTask(String contestId, ReportListener listener) {
        this.contestId = contestId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchUserRank(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchUserRank(Void... params) {
        String result = null;
        String url = "https://toys.example:444/appv1/contest/user-rank";
        Map<String, String> map = new HashMap<>(2);
        map.put("contestId", contestId);
        map.put("t", UserManager.getInstance().getToken());
        try {
            result = HttpClient.request(url, map);
            Logger.log(ToyApi.TAG, "Response string:" + result);
        } catch (AppException e) {
            Logger.log(ToyApi.TAG, "Exception code------->" + e.getCode());
        }
        return result;
    }

    /**
     * A null body gives onReport(3, "response null!") and an unparseable body gives onReport(3,
     * message). A parsed body gives onReport on a nonzero code, or onReportDetail on code 0.
     */
    protected void deliverResult(String s) {
        if (s != null) {
            try {
                JSONObject jsonObject = HttpClient.parseJson(s);
                int code = jsonObject.optInt("code");
                String info = jsonObject.optString("info");
                String data = jsonObject.optString("data");
                if (code != 0) {
                    listener.onReport(code, info);
                } else {
                    listener.onReportDetail(code, info, data);
                }
            } catch (AppException e) {
                listener.onReport(3, e.getMessage());
            }
        } else {
            listener.onReport(3, "response null!");
        }
    }
}
