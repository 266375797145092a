package com.pridatra.catchtoy;

import android.app.Application;

import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.umeng.UmengUtil;

public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPrefs.init(this);
    }

    /**
     * Deferred SDK set-up (Umeng analytics/push, Bugly), called once from the first screen
     */
    public void init() {
        UmengUtil.init(this);
    }
}
