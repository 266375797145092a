/*
 * Loads one page of the contest list off the main thread and reports it to a ReportListener from
 * onPostExecute, on the UI thread. The request carries the page number, the page size and the user
 * token. The reply's code decides between onReportDetail with the raw data string and onReport
 * with the server's info text.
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

final class ContestListTask extends AsyncTask<Void,Void,String> {
    final int page;
    final int perPage;
    final ReportListener listener;

    ContestListTask(int page, int perPage, ReportListener listener) {
        this.page = page;
        this.perPage = perPage;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchContestList(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchContestList(Void... voids) {
        Map<String, String> map = new HashMap<>(3);
        map.put("page", String.valueOf(page));
        // Page size goes under the hyphenated key per-page, as in the other paged calls in ToyApi.
        map.put("per-page", String.valueOf(perPage));
        map.put("t", UserManager.getInstance().getToken());
        String response = null;
        try {
            response = HttpClient.get("https://toyserver.example:444/appv1/contest/contest-list", map);

            Logger.debug(ToyApi.TAG, "Response string:" + response);

        } catch (AppException e) {
            // Unlike the banner and lottery tasks, a failure here is only logged and
            // handleAuthError is not called, so a 403 does not redirect to login; it arrives at
            // the listener as code 3 with "response null!".
            Logger.debug(ToyApi.TAG, "Exception code------->" + e.getCode());
        }
        return response;
    }

    protected void deliverResult(String s) {
        if (s != null) {

            try {
                JSONObject responseObj = HttpClient.parseJson(s);

                final int code = responseObj.optInt("code");
                final String msg = responseObj.optString("info");
                final String dataInfo = responseObj.optString("data");
                if (code == 0) {

                    listener.onReportDetail(code, msg, dataInfo);

                } else {
                    listener.onReport(code, msg);

                }
            } catch (AppException e) {
                listener.onReport(3, e.getMessage());
            }

        } else {
            listener.onReport(3, "response null!");
        }
    }
}
