/*
 * Logs in with WeChat in two steps, both on the background thread. First, ToyApi.getWechatUserInfo
 * turns the auth code into a WeChat profile. Then that profile, together with the stored WeChat
 * app id, is posted to the login endpoint. On the UI thread, a reply with code 0 stores the
 * returned appToken and refreshes the user info before the listener is told. Every failure before
 * parsing collapses into a null result and is reported as code 4.
 */
package com.pridatra.catchtoy.network;

import android.os.AsyncTask;

import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.user.UserManager;

import java.util.HashMap;

import org.json.JSONObject;

final class WechatLoginTask extends AsyncTask<Void, Void, String> {
    /**
     * Auth code exchanged for the WeChat profile in the first step.
     */
    final String authCode;
    final ReportListener listener;

    WechatLoginTask(String authCode, ReportListener listener) {
        this.authCode = authCode;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        JSONObject wechatUserInfo;
        try {
            // A null profile or an exception both end the task early with null, so the login post
            // is never sent.
            wechatUserInfo = ToyApi.getWechatUserInfo(authCode);
            if (wechatUserInfo == null) {
                return null;
            }
        } catch (AppException e) {
            return null;
        }
        HashMap<String, String> body = new HashMap<>();
        // 微信
        body.put("appid", AppPrefs.getWxAppId());
        // Missing profile fields are sent as empty strings, since optString returns "" for absent
        // keys.
        body.put("unionid", wechatUserInfo.optString("unionid"));
        body.put("openid", wechatUserInfo.optString("openid"));
        body.put("nickname", wechatUserInfo.optString("nickname"));
        body.put("headimgurl", wechatUserInfo.optString("headimgurl"));
        body.put("sex", wechatUserInfo.optString("sex"));
        body.put("language", wechatUserInfo.optString("language"));
        body.put("city", wechatUserInfo.optString("city"));
        body.put("province", wechatUserInfo.optString("province"));
        body.put("country", wechatUserInfo.optString("country"));

        try {
            // A failure here is swallowed; the null result becomes the code 4 report.
            result = HttpClient.post("https://toy-api.example:444/appv1/login/login", body);
        } catch (AppException e) {
            // login failure is reported as a null result
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            listener.onReport(4, "result string is null");
        } else {
            try {
                JSONObject resultObject = HttpClient.parseJson(result);
                // A null parse result is reported as a failed login.
                if (resultObject == null) {
                    listener.onReport(4, "login failed.");
                    // Success is marked by a code of 0, and a missing code also reads as 0.
                    return;
                } else if (resultObject.optInt("code") == 0) {
                    // 记录一下
                    UserManager.getInstance().setAppToken(resultObject.optString("appToken"));
                    // Runs only after the new token has been stored.
                    UserManager.getInstance().refreshUserInfo();
                    // The success callback carries no server data, only empty info and data
                    // strings.
                    listener.onReportDetail(4, "", "");
                } else {
                    // The server's code is passed on, but its info text is replaced by a fixed
                    // message.
                    listener.onReport(resultObject.optInt("code"), "login failed.");
                }
            } catch (AppException e) {
                // Parse failures report the exception's code and message.
                listener.onReport(e.getCode(), e.getMessage());
            }
        }
    }
}
