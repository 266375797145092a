package com.pridatra.catchtoy.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley使用OkHttp
 */
final class OkHttpStack extends HurlStack {
    /**
     * The underlying {@code OkUrlFactory}
     */
    private final OkUrlFactory urlFactory;

    /**
     * Creates a new {@code OkHttpStack} with the default configuration:
     * 默认配置，初始化内部的OkHttpClient.
     */
    public OkHttpStack() {
        this(new OkUrlFactory(new OkHttpClient()));
    }

    /**
     * Creates a new {@code OkHttpStack} from a user-supplied {@code OkUrlFactory}
     * 使用定制的OkUrlFactory
     */
    public OkHttpStack(OkUrlFactory factory) {
        if (factory == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.urlFactory = factory;
    }

    /**
     * Create an {@link HttpURLConnection} for the specified {@code url}.
     * 创建HttpURLConnection的实现类，创建时使用OkHttpClient创建
     */
    @Override
    protected HttpURLConnection createConnection(URL url) {
        return this.urlFactory.open(url);
    }
}
