/*
 * Static entry points for the app's server API. Two styles sit side by side: some methods build a
 * parameter map with the user token t, call HttpClient.get on the caller's thread, parse the JSON
 * reply and call the ReportListener directly, while others only start an AsyncTask that does the
 * work in the background. handleAuthError is used by most synchronous methods and by several task
 * classes: a 403 logs the user out, clears the stored app token and opens LoginActivity. WeChat
 * sign-in chains two calls to the public WeChat OAuth endpoints.
 */
package com.pridatra.catchtoy.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.activity.LoginActivity;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.update.CheckNewVersionService;
import com.pridatra.catchtoy.update.NewVersionInfo;
import com.pridatra.catchtoy.update.UpdateUtil;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToyApi {
    /**
     * Shared log tag; task classes in this package log under it too.
     */
    static final String TAG = ToyApi.class.getSimpleName();

    /**
     * Returns the data object of the version reply when the server answers with code 0, otherwise
     * null. With no network it returns null without sending any request.
     */
    public static JSONObject checkNewVersion(Context context) {
        JSONObject data = null;
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> map = new HashMap<>(3);
            map.put("type", "android");
            map.put("code", String.valueOf(UpdateUtil.getCurrentVersionCode()));
            map.put("packageName", AppContext.getInstance().getPackageName());
            try {
                Logger.debug(TAG, "Get:https://toyserver.example:444/appv1/app/version");
                String response = HttpClient.get("https://toyserver.example:444/appv1/app/version", map);
                Logger.debug(TAG, "Result:" + response);
                JSONObject resObj = HttpClient.parseJson(response);
                // The default of -1 keeps a reply with no code field from counting as success,
                // unlike optInt("code") elsewhere, which yields 0 for a missing field.
                if (resObj.optInt("code", -1) == 0) {
                    data = resObj.optJSONObject("data");
                }
            } catch (AppException e) {
                // request failed: fall back to the cached version info
                if (e.getType() == AppException.TYPE_HTTP_ERROR) {
                    int versionCode = UpdateUtil.getCurrentVersionCode();
                    NewVersionInfo info = AppPrefs.getNewVersionInfo();
                    // Downloads only when the cached release is newer and marked for download:
                    // installed code 5 with cached code 7 and mNeedDownload true starts the APK
                    // download, while a cached code of 5 does not.
                    if (versionCode < info.mVersionCode && info.mNeedDownload) {
                        CheckNewVersionService.downloadApk(info, context);
                    }
                }
            }
        }
        return data;
    }

    /**
     * Runs the request on the caller's thread and calls the listener from it. The code is passed
     * through unchecked, so the listener also gets onReportDetail for a nonzero code.
     */
    public static void getGoodsList(final ReportListener listener) {

        Map<String, String> map = new HashMap<>(1);
        map.put("t", UserManager.getInstance().getToken());

        try {
            String response = HttpClient.get("https://toyserver.example:444/appv1/goods/index", map);
            Logger.debug(TAG, "Response string:" + response);

            // A body that parseJson cannot read is reported through AppException and ends in the
            // catch below.
            JSONObject resObj = HttpClient.parseJson(response);

            final int code = resObj.optInt("code");
            final String msg = resObj.optString("info");
            // data is taken as text and parsed again to read its goodsList field, and a parse
            // failure here lands in the same catch as a failed request.
            final String dataInfo = HttpClient.parseJson(resObj.optString("data")).optString("goodsList");

            listener.onReportDetail(code, msg, dataInfo);
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            // A 403 has already been handled by redirecting to login, so only other errors reach
            // the listener, with the exception's code and the localized network error text.
            if (!handleAuthError(e)) {
                listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string.network_exception));
            }
        }

    }

    /**
     * Same flow as getGoodsList, but reads payList and always sends an empty message.
     */
    public static void getPayList(int page, int perPage, final ReportListener listener) {


        Map<String, String> map = new HashMap<>(3);
        map.put("page", String.valueOf(page));
        map.put("per-page", String.valueOf(perPage));
        map.put("t", UserManager.getInstance().getToken());


        try {
            String response = HttpClient.get("https://toyserver.example:444/appv1/pay/list", map);
            Logger.debug(TAG, "Response string:" + response);

            JSONObject resObj = HttpClient.parseJson(response);

            final int code = resObj.optInt("code");
            final String dataInfo = HttpClient.parseJson(resObj.optString("data")).optString("payList");

            listener.onReportDetail(code, "", dataInfo);
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            if (!handleAuthError(e)) {
                listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string.network_exception));
            }
        }

    }

    public static void getRoomIndex(final String goodsId, final ReportListener listener) {
        WeakReference<ReportListener> listenerWeakReference = new WeakReference<>(listener);
        new RoomIndexTask(goodsId, listenerWeakReference, listener).execute();

    }

    public static void getCoinList(int page, int perPage, final ReportListener listener) {

        Map<String, String> map = new HashMap<>(3);
        map.put("page", String.valueOf(page));
        map.put("per-page", String.valueOf(perPage));
        map.put("t", UserManager.getInstance().getToken());
        try {
            String response = HttpClient.get("https://toyserver.example:444/appv1/coin/list", map);
            Logger.debug(TAG, "Response string:" + response);


            JSONObject resObj = HttpClient.parseJson(response);
            final int code = resObj.optInt("code");
            final String dataInfo = resObj.optString("data");
            final String msg = resObj.optString("info");
            // Here, and in getInvitePoster and getRoomMachine, a nonzero code goes to onReport
            // with the server's info text instead of onReportDetail.
            if (code == 0) {
                listener.onReportDetail(code, msg, dataInfo);
            } else {
                listener.onReport(code, msg);
            }
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            if (!handleAuthError(e)) {
                listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string.network_exception));
            }
        }

    }

    public static void getInvitePoster(final ReportListener listener) {
        Map<String, String> map = new HashMap<>(1);
        map.put("t", UserManager.getInstance().getToken());
        try {
            String response = HttpClient.get("https://toyserver.example:444/appv1/invite/poster", map);
            Logger.debug(TAG, "Response string:" + response);
            JSONObject resObj = HttpClient.parseJson(response);
            int code = resObj.optInt("code");
            String msg = resObj.optString("info");
            String data = resObj.optString("data");
            if (code == 0) {
                listener.onReportDetail(code, msg, data);
            } else {
                listener.onReport(code, msg);
            }
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            if (!handleAuthError(e)) {
                listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string.network_exception));
            }
        }
    }

    public static void getWawaList(int page, int perPage, final ReportListener listener) {

        new WawaListTask(page, perPage, listener).execute();
    }

    public static void getExpressList(final ReportListener listener) {
        new ExpressListTask(listener)
                .execute();
    }

    public static void getRoomGrabList(String roomId,
                                      final ReportListener listener) {
        new RoomGrabListTask(roomId, listener).execute();
    }

    public static void submitExpress(
            String grabId,
            int expressCoin, PostToyInfo.ExpressArrBean expressArr,
            final ReportListener listener) {

        new SaveExpressTask(grabId, expressCoin, expressArr, listener).execute();
    }

    public static void getGrabList(int page, int perPage, final ReportListener listener) {
        new GrabPageTask(page, perPage, listener)
                .execute();
    }


    public static void getWawaDetail(final String grabId, final ReportListener listener) {

        new WawaDetailTask(grabId, listener)
                .execute();
    }

    public static void bindInviteCode(final String inviteId, final ReportListener listener) {

        new InviteBindTask(inviteId, listener).execute();
    }

    /**
     * Returns at once; BannerTask performs the request and calls the listener on the UI thread.
     */
    public static void getBanner(final ReportListener listener) {
        new BannerTask(listener).execute();

    }

    public static void cancelGameQueue(final String roomId, final ReportListener listener) {

        new GameCancelTask(roomId, listener).execute();

    }

    public static void joinGameQueue(final String roomId, final ReportListener listener) {
        new GameQueueTask(roomId, listener).execute();
    }

    public static void fastStart(final ReportListener listener) {
        new FastStartTask(listener).execute();
    }

    public static void getRoomMachine(String roomId, final ReportListener listener) {

        Map<String, String> map = new HashMap<>(2);
        map.put("roomId", roomId);
        map.put("t", UserManager.getInstance().getToken());

        try {
            String response = HttpClient.get("https://toyserver.example:444/appv1/room/machine", map);
            Logger.debug(TAG, "Response string:" + response);

            JSONObject resObj = HttpClient.parseJson(response);

            final int code = resObj.optInt("code");
            final String msg = resObj.optString("info");
            final String dataInfo = resObj.optString("data");

            if (code != 0) {
                listener.onReport(code, msg);
            } else {
                listener.onReportDetail(code, msg, dataInfo);
            }
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            if (!handleAuthError(e)) {
                listener.onReport(e.getCode(), AppContext.getInstance().getResources().getString(R.string.network_exception));
            }
        }

    }

    public static void getPayOptions(final ReportListener listener) {

        new PayOptionTask(listener).execute();
    }

    public static void getRoomUserList(final String roomId, final ReportListener listener) {

        new RoomUserListTask(roomId, listener).execute();
    }

    /**
     * Updates the stored user profile without a listener. On code 0 the userArr field of data is
     * saved through UserManager; other codes change nothing, and failures are only logged, apart
     * from the 403 redirect.
     */
    public static void refreshUserInfo( ) {

        Map<String, String> map = new HashMap<>(1);
        map.put("t", UserManager.getInstance().getToken());

        try {
            // Only the parameter names are logged, not the token value.
            Logger.debug(TAG, "Param string"+map.keySet());
            String response = HttpClient.get("https://toyserver.example:444/appv1/user/info", map);
            Logger.debug(TAG, "Response string:" + response);

            JSONObject resObj = HttpClient.parseJson(response);

            final int code = resObj.optInt("code");
            // data is read with optJSONObject here, and its userArr value is kept as text for
            // saveUserInfo.
            final String info = code == 0 ? resObj.optJSONObject("data").optString("userArr") : null;
            if (code == 0) {
                UserManager.getInstance().saveUserInfo(info);
                Logger.debug(TAG, "Fresh user info success! info------>"+info);
            }
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            // The result of handleAuthError is ignored because there is no listener to notify.
            handleAuthError(e);
        }

    }

    public static void loginWithWechat(String authCode, final ReportListener listener) {

        new WechatLoginTask(authCode, listener).execute();
    }

    /**
     * Exchanges a WeChat authorization code for an access token, then uses its access_token and
     * openid to fetch the user profile. Any request or parse failure propagates to the caller as
     * AppException.
     */
    static JSONObject getWechatUserInfo(String code) throws AppException {
        JSONObject accessTokenObj = getWechatAccessToken(code);
        Logger.debug(TAG, "accessToken received");

        Map<String, String> param2 = new HashMap<>(2);
        param2.put("access_token", accessTokenObj.optString("access_token"));
        param2.put("openid", accessTokenObj.optString("openid"));
        // getExternal is used for the third-party host, unlike get for the app server.
        String response2 = HttpClient.getExternal("https://api.weixin.qq.com/sns/userinfo", param2);
        JSONObject responseObj2 = HttpClient.parseJson(response2);
        Logger.debug(TAG, "WechatUserInfo--->" + responseObj2.toString());
        return responseObj2;
    }

    /**
     * First step of the WeChat OAuth flow: the app id and secret come from AppPrefs, with
     * grant_type authorization_code.
     */
    private static JSONObject getWechatAccessToken(String code) throws
            AppException {
        Map<String, String> param1 = new HashMap<>(4);
        param1.put("appid", AppPrefs.getWxAppId());
        param1.put("secret", AppPrefs.getWxSecret());
        param1.put("code", code);
        param1.put("grant_type", "authorization_code");
        String response1 = HttpClient.getExternal("https://api.weixin.qq.com/sns/oauth2/access_token", param1);
        return HttpClient.parseJson(response1);
    }

    /**
     * Returns true only for code 403, after forcing a new login, and callers then skip their own
     * error report. Every other code, 401 included, returns false and leaves reporting to the
     * caller.
     */
    static boolean handleAuthError(AppException e) {
        boolean handled;
        if (e.getCode() == 403) {
            //重新登陆
            UserManager.getInstance().logout();
            // Session state is cleared before LoginActivity starts, so the stale token is gone
            // when the login screen opens.
            AppPrefs.getInstance().clearAppToken();
            final Context context = AppContext.getInstance();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The toast is posted to the main looper because this method is also called from
            // doInBackground on worker threads, which have no Looper to show a Toast.
            new Handler(context.getMainLooper())
                    .post(new LoginExpiredToast(context));
            context.startActivity(intent);
            handled = true;

        } else if (e.getCode() == 401) {
            handled = false;
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Runnable that shows the login-expired toast on whichever thread runs it; handleAuthError
     * posts it to the main thread.
     */
    static final class LoginExpiredToast implements Runnable {
        final Context context;

        LoginExpiredToast(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Toast.makeText(context, R.string.login_expired, Toast.LENGTH_SHORT).show();
        }
    }

    public static void getTaskPopup(final ReportListener listener) {
        new TaskPopupTask(listener).execute();
    }

    /**
     * The parameter order differs from PayOrderTask's constructor, which takes the amount first
     * and the pay type second.
     */
    public static void getChargeOrder(int payType, String money,
                                      final ReportListener listener) {

        new PayOrderTask(money, payType, listener).execute();
    }

    public static void grabLottery(final ReportListener listener) {
        new LotteryGrabTask(listener).execute();
    }

    public static void reportLottery(final ReportListener listener) {
        new LotteryReportTask(listener).execute();
    }

    public static void getContestList(int page, int perPage, final ReportListener listener) {

        new ContestListTask(page, perPage, listener).execute();

    }

    public static void getContestInfo(String contestId, final ReportListener listener) {

        new ContestInfoTask(contestId, listener).execute();
    }

    /**
     * Arguments are reordered for the task: contestId, page and perPage come first, then listType.
     */
    public static void getContestRankList(int listType, String contestId, int page, int perPage,
                                      final ReportListener listener) {

        new ContestRankListTask(contestId, page, perPage, listType,
                listener).execute();
    }
    public static void getContestTicketOrder(int payType, String contestId,
                                      final ReportListener listener) {

        new ContestTicketOrderTask(contestId, payType, listener).execute();

    }

    public static void getContestRoomList(String contestId,
                                        final ReportListener listener) {

        new ContestRoomListTask(contestId, listener).execute();

    }

    public static void getContestRoomInfo(String contestId, String roomId,
                                      final ReportListener listener) {

        new ContestRoomInfoTask(contestId, roomId, listener).execute();
    }

    public static void getContestUserRank(String contestId,
                                    final ReportListener listener) {

        new ContestUserRankTask(contestId, listener).execute();
    }

    /**
     * Works like refreshUserInfo but on the v2 user path: on code 0 the old_pay string from data
     * is stored through savePayUrl.
     */
    public static void refreshPayUrl( ) {

        Map<String, String> map = new HashMap<>(1);
        map.put("t", UserManager.getInstance().getToken());
        try {
            Logger.debug(TAG, "Param string"+map.keySet());
            String response = HttpClient.get("https://toyserver.example:444/appv2/user/get-url", map);
            Logger.debug(TAG, "Response string:" + response);
            JSONObject resObj = HttpClient.parseJson(response);
            final int code = resObj.optInt("code");
            final String info = code == 0 ? resObj.optJSONObject("data").optString("old_pay") : null;
            if (code == 0) {
                UserManager.getInstance().savePayUrl(info);
                Logger.debug(TAG, "Fresh user pay url! Url------>"+info);
            }
        } catch (AppException e) {
            Logger.debug(TAG, "Exception code------->" + e.getCode());
            handleAuthError(e);
        }

    }
}
