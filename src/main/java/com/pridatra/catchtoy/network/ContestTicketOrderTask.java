/*
 * Asks the server to create a paid order for a contest ticket and passes the order payload to a
 * ReportListener. The background step posts the token and contest id to one of two order endpoints
 * chosen by payType. The main-thread step checks the reply and picks what to deliver. A failed
 * request goes to ToyApi.handleAuthError rather than the log, and failures report code 4, the
 * server's code or the exception's code instead of 3.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.user.UserManager;

import java.util.HashMap;

import org.json.JSONObject;

final class ContestTicketOrderTask extends AsyncTask<Void, Void, String> {
    final String contestId;
    final int payType;
    final ReportListener listener;

    ContestTicketOrderTask(String contestId, int payType, ReportListener listener) {
        this.contestId = contestId;
        this.payType = payType;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchTicketOrder(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchTicketOrder(Void... params) {
        String response = null;
        String url;
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("t", UserManager.getInstance().getToken());
        params2.put("contestId", contestId);
        // payType 1 is Alipay, anything else WeChat Pay
        if (payType == 1) {
            url = "https://toys.example:444/appv1/contest/alipay-ticket";
        } else {
            url = "https://toys.example:444/appv1/contest/wechat-ticket";
        }
        try {
            response = HttpClient.request(url, params2);
        } catch (AppException e) {
            // The return value of handleAuthError is ignored; response stays null and
            // deliverResult then reports code 4.
            ToyApi.handleAuthError(e);
        }
        return response;
    }

    protected void deliverResult(String s) {
        if (s == null) {
            listener.onReport(4, "get charge order fail");
        } else {
            try {
                JSONObject result = HttpClient.parseJson(s);
                if (result == null) {
                    listener.onReport(4, "get charge order fail");
                } else {
                    // A nonzero server code is kept, but the server's info is replaced with a
                    // fixed message.
                    if (result.optInt("code") != 0) {
                        listener.onReport(result.optInt("code"), "get charge order fail");
                    } else {
                        // The two pay types deliver different payloads: type 1 only the
                        // orderString field (an empty string if absent), any other type the whole
                        // reply object as JSON text.
                        if (payType == 1) {
                            listener.onReportDetail(0, "", result.optString("orderString"));
                        } else {
                            listener.onReportDetail(0, "", result.toString());
                        }
                    }
                }
            } catch (AppException e) {
                listener.onReport(e.getCode(), e.getMessage());
            }
        }
    }
}
