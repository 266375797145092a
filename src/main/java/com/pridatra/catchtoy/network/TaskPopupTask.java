/*
 * Asks the server for the task popup content using the app token. Posting happens in the
 * background without logging the reply. A failed post goes to ToyApi.handleAuthError and is later
 * reported as code 4. A parsed reply is routed by its code field.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.user.UserManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取任务弹窗
 *
 */
final class TaskPopupTask extends AsyncTask<Void, Void, String> {
    final ReportListener listener;

    TaskPopupTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = null;
        HashMap<String, String> body = new HashMap<>(1);
        body.put("t", UserManager.getInstance().getToken());
        try {
            // Unlike the sibling tasks, the reply text is not logged here.
            data = HttpClient.post("https://toy-api.example:444/appv1/task/popup", body);
        } catch (AppException exception) {
            // The result stays null, which onPostExecute reports with code 4.
            ToyApi.handleAuthError(exception);
        }

        return data;
    }

    @Override
    protected void onPostExecute(String data) {
        if (data == null) {
            // Code 4 with this fixed message covers every failed post.
            listener.onReport(4, "get charge order fail");
        } else {
            try {
                JSONObject resultObject = HttpClient.parseJson(data);
                // 0 is both the success code and the value optInt returns when code is missing.
                int code = resultObject.optInt("code");
                String info = resultObject.optString("info");
                String result = resultObject.optString("data");
                if (code != 0) {
                    listener.onReport(code, info);
                } else {
                    listener.onReportDetail(code, info, result);
                }
            } catch (AppException e) {
                // Parse failures pass the exception's own code and message through unchanged.
                listener.onReport(e.getCode(), e.getMessage());
            }
        }
    }
}
