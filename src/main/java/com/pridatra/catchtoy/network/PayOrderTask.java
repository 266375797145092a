/*
 * Creates a payment order on the server for a recharge item, choosing the provider from payType,
 * and hands the order data to a ReportListener on the UI thread. Alipay replies are reduced to
 * their orderString field, while any other pay type gets the whole JSON object re-serialized. Null
 * replies and nonzero codes report a fixed message, and parse failures pass on the exception's
 * code and message.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class PayOrderTask extends AsyncTask<Void,Void,String> {
    final String recharge;
    final int payType;
    final ReportListener listener;

    PayOrderTask(String recharge, int payType, ReportListener listener) {
        this.recharge = recharge;
        this.payType = payType;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchPayOrder(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected String fetchPayOrder(Void... voids) {
        String response = null;
        Map<String, String> params = new HashMap<>();
        params.put("t", UserManager.getInstance().getToken());
        params.put("recharge", recharge);

        try {
            // Only payType 1 selects the Alipay endpoint; every other value, 0 or 2 for example,
            // goes to the WeChat endpoint.
            response = HttpClient.get(payType == 1
                    ? "https://toyserver.example:444/appv1/pay/alipay"
                    : "https://toyserver.example:444/appv1/pay/wechat", params);
        } catch (AppException e) {
            ToyApi.handleAuthError(e);
        }
        return response;
    }

    protected void deliverResult(String result) {
        if (result == null) {
            listener.onReport(4, "get charge order fail");
        } else {
            try {
                JSONObject orderObj = HttpClient.parseJson(result);
                if (orderObj == null) {
                    listener.onReport(4, "get charge order fail");

                } else if (orderObj.optInt("code") != 0) {
                    // The server's info text is dropped here, and only its code reaches the
                    // listener.
                    listener.onReport(orderObj.optInt("code"), "get charge order fail");

                } else if (payType == 1) {
                    listener.onReportDetail(0, "",
                            orderObj.optString("orderString"));

                } else {

                    // On the WeChat path the whole reply object, code field included, is
                    // re-serialized with toString for the listener.
                    listener.onReportDetail(0, "",
                            orderObj.toString());

                }

            } catch (AppException e) {
                listener.onReport(e.getCode(), e.getMessage());
            }
        }
    }
}
