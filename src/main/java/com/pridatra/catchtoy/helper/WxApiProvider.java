/*
 * Lazily builds one WeChat API instance from the stored app id, registers it, then returns that
 * cached instance on every later call.
 */
package com.pridatra.catchtoy.helper;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Provides the WeChat API instance
 */

public class WxApiProvider {
    private static IWXAPI api;

    public static IWXAPI getApi(Activity activity) {
        // Only the first caller's activity is used to create the instance; activities passed in
        // later calls are ignored.
        if (api == null) {
            String appId = AppPrefs.getWxAppId();
            api = WXAPIFactory.createWXAPI(activity, appId, true);
            api.registerApp(appId);
        }
        return api;
    }
}
