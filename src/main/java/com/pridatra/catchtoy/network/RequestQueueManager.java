/*
 * Keeps one process-wide Volley request queue that sends through an OkHttp stack; initialize must
 * run before getRequestQueue, which throws otherwise.
 */
package com.pridatra.catchtoy.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 封装一个Volley的请求队列类
 *
 */
public class RequestQueueManager {
    /** HTTP请求队列 */
    private static RequestQueue requestQueue;

    /** 是否已初始化 */
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        // Later calls do nothing, so the first caller's context builds the queue.
        if (!initialized) {
            //初始化请求队列，使用okhttp
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new
                    OkHttpStack());
            initialized = true;
        }
    }

    public static RequestQueue getRequestQueue() {
        if (initialized) {
            return requestQueue;
        } else {
            throw new IllegalStateException("The RequestQueue don't initialize.");
        }
    }
}
