/*
 * Posts the stored app token to the room fast-start endpoint on a background thread and reports
 * the reply to a ReportListener on the UI thread. doInBackground returns the raw response text. If
 * the post throws, it passes the exception to ToyApi.handleAuthError and returns null.
 * onPostExecute then either parses that text and routes it by its code field, or reports the null.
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

final class FastStartTask extends AsyncTask<Void, Void, String> {
    /**
     * Callback for the outcome; on the parsed-reply paths a null listener is skipped.
     */
    final ReportListener listener;

    FastStartTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = null;
        // Capacity 1 fits the single token entry.
        Map<String, String> body = new HashMap<>(1);
        String appToken = UserManager.getInstance().getToken();
        body.put("t", appToken);
        try {
            data = HttpClient.post("https://toy-api.example:444/appv1/room/fast-start", body);
            Logger.log(ToyApi.TAG, "Response string:" + data);
        } catch (AppException exception) {
            // A failed post leaves data null, so the UI side reports code 4 rather than the
            // exception's own code.
            ToyApi.handleAuthError(exception);
        }
        return data;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject json = HttpClient.parseJson(result);
                // optInt gives 0 when code is absent, so a reply such as {"info":"ok"} counts as
                // success and reaches onReportDetail with empty data.
                int code = json.optInt("code");
                String info = json.optString("info");
                String data = json.optString("data");
                if (code != 0) {
                    if (listener != null) {
                        listener.onReport(code, info);
                    }
                } else {
                    if (listener != null) {
                        listener.onReportDetail(code, info, data);
                    }
                }
            } catch (AppException e) {
                // A reply that cannot be parsed is reported with the exception's code and the
                // localized network_exception text.
                listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string
                        .network_exception));
            }
        } else {
            listener.onReport(4, "Response is null");
        }
    }
}
