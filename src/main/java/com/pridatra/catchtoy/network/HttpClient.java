/*
 * Runs blocking requests on one shared OkHttp client with 15-second connect, read and write
 * timeouts, so callers must stay off the main thread. get puts the params into the query string
 * and post puts them into a form body; request and getExternal only delegate to post and get. Both
 * paths end in execute, which reads the whole body and turns a non-2xx status or an IOException
 * into an AppException. parseJson wraps the JSON step the same way, so callers handle a single
 * exception type.
 */
package com.pridatra.catchtoy.network;

import com.pridatra.catchtoy.AppException;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking HTTP calls of the app; answers are {"code":int,"info":String,"data":...}
 */
public class HttpClient {

    /**
     * Shared by every call so OkHttp can pool connections; its timeouts are set once in the static
     * block below.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
    }

    /** GET with the params as query */
    public static String get(String url, Map<String, String> params) throws AppException {
        // HttpUrl percent-encodes each query value, so a param a = "x y" is sent as ?a=x%20y.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return execute(new Request.Builder().url(builder.build()).build());
    }

    /** POST with the params as form body */
    public static String post(String url, Map<String, String> params) throws AppException {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    public static String request(String url, Map<String, String> params) throws AppException {
        return post(url, params);
    }

    /** GET to a third-party API (WeChat) */
    public static String getExternal(String url, Map<String, String> params) throws AppException {
        return get(url, params);
    }

    public static JSONObject parseJson(String json) throws AppException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Malformed text becomes AppException.json, so a bad reply and a failed request
            // surface as the same exception type.
            throw AppException.json(e);
        }
    }

    private static String execute(Request request) throws AppException {
        try {
            Response response = client.newCall(request).execute();
            // The body is read before the status check; on a non-2xx reply the text is discarded
            // and only the code, for example 500, goes into AppException.http.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw AppException.http(response.code());
            }
            return body;
        } catch (IOException e) {
            throw AppException.http(e);
        }
    }
}
