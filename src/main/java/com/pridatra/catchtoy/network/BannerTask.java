/*
 * Fetches the banner data on a background thread with the current user token and hands the outcome
 * to a ReportListener on the UI thread, since AsyncTask runs doInBackground on a worker and
 * onPostExecute on the main thread. A successful payload is also cached in AppPrefs. Transport and
 * parse failures both end in onReport with code 3, while a nonzero server code is passed through
 * as it is.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class BannerTask extends AsyncTask<Void,Void,String> {
    final ReportListener listener;

    BannerTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchBanner(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchBanner(Void... voids) {
        String response = null;
        Map<String, String> map1 = new HashMap<>(1);
        map1.put("t", UserManager.getInstance().getToken());
        try {
            response = HttpClient.get("https://toyserver.example:444/appv1/task/banner", map1);

        } catch (AppException e) {
            // A failed request leaves response null; handleAuthError sends a 403 to the login
            // screen, and deliverResult then reports code 3.
            ToyApi.handleAuthError(e);
        }
        return response;
    }

    protected void deliverResult(String s) {
        if (s!=null) {

            try {
                JSONObject responseObj = HttpClient.parseJson(s);

                final int code = responseObj.optInt("code");
                final String msg = responseObj.optString("info");
                final String dataInfo = responseObj.optString("data");
                if (code == 0) {
                    // The data string is cached before the listener runs, so it is stored even if
                    // the callback throws.
                    AppPrefs.getInstance().setCachedBanner(dataInfo);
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
