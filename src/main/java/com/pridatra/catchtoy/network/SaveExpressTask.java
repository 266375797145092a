/*
 * Sends a delivery address and coin amount for a grab to a remote endpoint off the main thread,
 * then reports the result to a ReportListener on the main thread. doInBackground builds a form map
 * from the constructor fields plus the current user token, sends it through HttpClient.request,
 * and returns the raw response, or null on AppException. onPostExecute parses that string and
 * routes it: a nonzero code goes to onReport, a zero code goes to onReportDetail with the data
 * string, and a parse failure or null response goes to onReport with code 3.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SaveExpressTask extends AsyncTask<Void, Void, String> {
    final String grabId;
    final int expressCoin;
    final PostToyInfo.ExpressArrBean expressInfo;
    final ReportListener listener;

    SaveExpressTask(String grabId, int expressCoin, PostToyInfo.ExpressArrBean expressInfo, ReportListener listener) {
        this.grabId = grabId;
        this.expressCoin = expressCoin;
        this.expressInfo = expressInfo;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return saveExpress(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String saveExpress(Void... params) {
        String result = null;
        String url;
        Map<String, String> map = new HashMap<>(11);
        url = "https://toys.example:444/appv1/wawa/save-express";
        map.put("grabId", grabId);
        map.put("expressCoin", String.valueOf(expressCoin));
        map.put("contactPerson", expressInfo.getContact_person());
        map.put("tel", expressInfo.getTel());
        map.put("province", expressInfo.getProvince());
        map.put("city", expressInfo.getCity());
        map.put("area", expressInfo.getArea());
        map.put("address", expressInfo.getAddress());
        // An empty or null remark is sent as three spaces instead of an empty value.
        map.put("remark", TextUtils.isEmpty(expressInfo.getRemark()) ? "   " : expressInfo.getRemark());
        // The token is read when the request is built on the background thread, not when the task
        // is created.
        map.put("t", UserManager.getInstance().getToken());
        try {
            result = HttpClient.request(url, map);
            Logger.log(ToyApi.TAG, "Response string:" + result);
        } catch (AppException e) {
            // On failure result stays null, so deliverResult later reports code 3 with "response
            // null!".
            Logger.log(ToyApi.TAG, "Exception code------->" + e.getCode());
        }
        return result;
    }

    protected void deliverResult(String s) {
        if (s != null) {
            try {
                JSONObject jsonObject = HttpClient.parseJson(s);
                // optInt yields 0 when "code" is missing, so such a response is treated as success
                // and goes to onReportDetail.
                int code = jsonObject.optInt("code");
                String info = jsonObject.optString("info");
                String data = jsonObject.optString("data");
                if (code != 0) {
                    listener.onReport(code, info);
                } else {
                    listener.onReportDetail(code, info, data);
                }
            } catch (AppException e) {
                // Code 3, here and below, marks a local failure: a response that cannot be parsed,
                // or no response at all.
                listener.onReport(3, e.getMessage());
            }
        } else {
            listener.onReport(3, "response null!");
        }
    }
}
