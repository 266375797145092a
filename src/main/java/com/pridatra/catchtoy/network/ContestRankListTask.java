/*
 * Loads one page of a contest's ranking entries on a background thread and hands the outcome to a
 * ReportListener on the main thread. The request carries the contest id, page number, page size
 * and user token; listType only chooses which of two endpoints receives it. A non-null body is
 * parsed and split on its code field. A null body, left by a logged request failure, becomes code
 * 3.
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

final class  ContestRankListTask extends AsyncTask<Void, Void, String>{
    final String contestId;
    final int page;
    final int perPage;
    final int listType;
    final ReportListener listener;

    ContestRankListTask(String contestId, int page, int perPage,int listType, ReportListener listener) {
        this.contestId = contestId;
        this.page = page;
        this.perPage = perPage;
        this.listType = listType;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchRankList(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected String fetchRankList(Void... params) {
        String result = null;
        Map<String, String> map = new HashMap<>(4);
        String url;
        map.put("contestId", contestId);
        // page and perPage go out as decimal strings, so page 2 with perPage 20 sends page=2 and
        // per-page=20; no range check is made here.
        map.put("page", String.valueOf(page));
        map.put("per-page", String.valueOf(perPage));
        map.put("t", UserManager.getInstance().getToken());
        // listType 1 requests the ticket list, anything else the rank list
        if(listType==1){
            url = "https://toys.example:444/appv1/contest/ticket-list";
        }else{
            url = "https://toys.example:444/appv1/contest/rank-list";
        }
        try {
            result = HttpClient.request(url,map);
            Logger.log(ToyApi.TAG,"Response string:"+result);
        } catch (AppException e) {
            Logger.log(ToyApi.TAG,"Exception code------->"+e.getCode());
        }
        return result;
    }

    protected void deliverResult(String s) {
        if(s!=null){
            try {
                JSONObject jsonObject = HttpClient.parseJson(s);
                int code = jsonObject.optInt("code");
                String info = jsonObject.optString("info");
                String data = jsonObject.optString("data");
                if (code != 0) {
                    // A nonzero code passes the server's info text through. Only code 0 also
                    // delivers data, which optString renders as JSON text when it is an object or
                    // array.
                    listener.onReport(code, info);
                } else {
                    listener.onReportDetail(code, info, data);
                }
            } catch (AppException e) {
                listener.onReport(3, e.getMessage());
            }
        }else{
            listener.onReport(3,"response null!");
        }
    }
}
