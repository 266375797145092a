/*
 * Wraps Umeng analytics, Umeng push and Bugly crash reporting. The onResume, onPause, onPageStart,
 * onPageEnd and onEvent helpers forward directly to MobclickAgent. init configures Umeng with the
 * app key, channel and message secret read from the manifest meta-data, and starts Bugly with the
 * same channel. When a user is logged in, init tags crash reports and a push alias with that
 * user's id. It then registers for push, routing incoming messages to MyPushIntentService. Each
 * getter reads the application's meta-data again on every call.
 */
package com.pridatra.catchtoy.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.CrashReport.UserStrategy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class UmengUtil {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void init(Context context) {
        // getChannel takes no Context and reads through AppContext, so AppContext must already be
        // initialized when init runs.
        UMConfigure.init(context, getAppKey(context), getChannel(), UMConfigure.DEVICE_TYPE_PHONE, getMessageSecret(context));
        UserStrategy strategy = new UserStrategy(context);
        strategy.setAppChannel(getChannel());
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
        // The user id is attached only when a user is logged in, the user info is non-null and its
        // id is non-empty; otherwise crash reports carry no user id.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().id)) {
            CrashReport.setUserId(context, UserManager.getInstance().getUserInfo().id);
        }

        PushAgent mPushAgent = PushAgent.getInstance(context);
        Logger.debug("UmengUtil", "\nkey:"+mPushAgent.getMessageAppkey()
        +"\nChannel:"+mPushAgent.getMessageChannel());
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().id)) {
            // The alias uses the type "Weixin" with the user id. The callback result is only
            // logged, so a failed alias binding goes unnoticed at runtime.
            mPushAgent.addAlias(UserManager.getInstance().getUserInfo().id, "Weixin", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Logger.debug("Umeng", isSuccess + "---" + message);
                }
            });
        }
        mPushAgent.onAppStart();
        // The custom service class is set before register, so messages received after registration
        // are handled by MyPushIntentService.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        // The device token returned on success is only logged and not stored, and failures are
        // likewise only logged.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.debug("Umeng", "Token" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.debug("Umeng", s + s1);
            }
        });
    }

    //从AndroidMenifest中获取友盟appKey
    public static String getAppKey(Context context) {
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Bundle.getString returns null when the "UMENG_APPKEY" entry is absent, and that null is
        // passed on to UMConfigure.init.
        String appKey = info.metaData.getString("UMENG_APPKEY");
        Logger.info(UmengUtil.class.getSimpleName(), "UMENG_APPKEY is " + appKey);
        return appKey;
    }
    //从AndroidMenifest中获取友盟推送密钥
    public static String getMessageSecret(Context context) {
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String appKey = info.metaData.getString("UMENG_MESSAGE_SECRET");
        // Only the presence of the secret is logged, never its value.
        Logger.info(UmengUtil.class.getSimpleName(), "UMENG_MESSAGE_SECRET is " + (appKey == null ? "missing" : "set"));
        return appKey;
    }
    //从AndroidMenifest中获取渠道
    public static String getChannel() {
        ApplicationInfo info = null;
        // Uses the application context from the AppContext singleton, so this works without a
        // caller-supplied Context.
        Context context = AppContext.getInstance().getApplicationContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String channel = info.metaData.getString("CHANNEL");
        Logger.info(UmengUtil.class.getSimpleName(), "Channel is " + channel);
        return channel;
    }
}
