package com.pridatra.catchtoy.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatra.catchtoy.update.NewVersionInfo;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared preferences helper
 */

public class AppPrefs {

    private static final String TAG = AppPrefs.class.getSimpleName();
    private static SharedPreferences prefs;
    private static AppPrefs instance;

    private AppPrefs() {

    }

    /**
     * Init AppPrefs
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Must run before getInstance or any static method here. Until then instance and prefs are
        // null and every call fails.
        prefs = context.getSharedPreferences("las_vegas_sp", Context.MODE_PRIVATE);
        instance = new AppPrefs();
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * Save user information as json
     *
     * @param userInfo user information
     */
    public void setUserInfo(String userInfo) {
        prefs.edit().putString("user_info", userInfo).apply();
    }

    /**
     * Clearing the user also clears the token, so hasAppToken turns false and the account reads as
     * logged out.
     */
    public void clearUserInfo() {
        prefs.edit().putString("user_info", "").apply();
        clearAppToken();
    }

    /**
     * Get saved user information
     *
     * @return The json of user information.
     */
    public String getUserInfo() {
        return prefs.getString("user_info", "");
    }

    /**
     * To check current account is logon
     *
     * @return If token is empty, return false.
     */
    public boolean hasAppToken() {
        String s = prefs.getString("app_token", "");
        return !TextUtils.isEmpty(s);
    }

    /**
     * Get saved address
     *
     * @return saved address. Default is ""
     */
    public String getAddress() {
        return prefs.getString("address", "");
    }

    public void setAddress(String address) {
        prefs.edit().putString("address", address).apply();
    }

    /**
     * Get last saved token
     *
     * @return If token is empty, you must to logon the account
     */
    public String getAppToken() {
        return prefs.getString("app_token", "");
    }

    public void setAppToken(String appToken) {
        prefs.edit().putString("app_token", appToken).apply();
    }

    public void clearAppToken() {
        prefs.edit().putString("app_token", "").apply();
    }

    public String getCachedBanner() {
        return prefs.getString("cached_banner", "");
    }

    public void setCachedBanner(String banner) {
        prefs.edit().putString("cached_banner", banner).apply();
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Save new version information
     *
     * @param newVersionInfo new version information
     */
    public static void saveNewVersionInfo(NewVersionInfo newVersionInfo) {
        // A null newVersionInfo fails here; it is never checked.
        prefs.edit().putString("new_version_info", newVersionInfo.toJson()).apply();
    }

    /**
     * Get Save new version information
     *
     * @return new version information
     */
    public static NewVersionInfo getNewVersionInfo() {
        String json = prefs.getString("new_version_info", "");
        // Gson returns null for the empty default, so callers get null when no info was saved.
        return new Gson().fromJson(json, NewVersionInfo.class);
    }

    /**
     * Does alter update dialog display.There is a timeout between twice display
     *
     * @return true will popup the dialog, false will not display the dialog
     */
    public static boolean shouldPopUpdateDialog() {
        long now = System.currentTimeMillis();
        // The default of 0 makes the first call always see a gap past 24 hours.
        long timeToAddCount = now - prefs.getLong("last_pop_update_dialog_time", 0);
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which still fits in int. The gap must be
        // strictly greater.
        boolean shouldPopDialog = timeToAddCount > 1000 * 60 * 60 * 24;
        if (shouldPopDialog) {
            // The time is stored only when the dialog is allowed, so refused calls do not push the
            // next popup back.
            prefs.edit().putLong("last_pop_update_dialog_time", now).apply();
        }

        return shouldPopDialog;
    }

    /**
     * Get next remind time
     *
     * @param key key of stored value
     * @return The time of next remind time
     */
    public static long getNextRemindTime(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        long next;
        // NI Notification remind 2 days later (48 hours)
        if (key.equals("com.pridatra.catchtoy.COME_NI_NOTIFICATION")) {
            // 172,800,000 ms = 48 hours.
            next = currentTimeMillis + 172800000L;
        }
        // Other notifications 10 minutes later
        else {
            // 600,000 ms = 10 minutes.
            next = currentTimeMillis + 600000L;
        }

        // Read saved time, using the default time when nothing is saved.
        long savedTime = prefs.getLong(key, next);
        // If saved time and next is equals, mean is first run app, then save time
        if (savedTime == next) {
            // The default is stored on the first read, so later calls return this fixed time
            // instead of a window that moves with each call.
            saveRemindTime(key, next);
            Logger.debug(TAG, "First run " + key + ","
                    + "so set next time:"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(next));
        }
        Logger.debug(TAG, "Get " + key + ":"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(savedTime));
        return savedTime;
    }

    /**
     * Save next remind time
     *
     * @param key           key of stored value
     * @param nextRemindTime next remind time
     */
    public static void saveRemindTime(String key, long nextRemindTime) {
        Logger.debug(TAG, "Save " + key + ":"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(nextRemindTime));
        prefs.edit().putLong(key, nextRemindTime).apply();
    }

    public static String getWxAppId() {
        String defaultId = AppConfig.getConfigValue("WX_APP_ID");
        // A stored value takes priority over the config default.
        String id = prefs.getString("wx_app_id", defaultId);
        Logger.verbose(TAG, "Get wx_app_id--->" + id);
        return id;
    }

    public static String getWxSecret() {
        String defaultSecret = AppConfig.getConfigValue("WX_APP_SECRET");
        return prefs.getString("wx_secret", defaultSecret);
    }

    /**
     * Increase the grab counter and return the grab command,
     * 'go2' when the previous count ends with 5, else 'go'
     */
    public String nextGrabCommand() {
        // The count starts at 11 when unset. Calls see 11, 12, 13, 14, 15, so the fifth call and
        // then every tenth (25, 35, ...) return "go2".
        int i = prefs.getInt("wx_share_count", 11);
        prefs.edit().putInt("wx_share_count", i + 1).apply();

        if (i % 10 == 5) {
            return "go2";
        }
        return "go";
    }

    /**
     * Save charging information
     */
    public void setChargeInfo(String chargeInfo) {
        prefs.edit().putString("charge_info", chargeInfo).apply();
    }

    /**
     * Charging information
     *
     * @return "" if nothing is saved
     */
    public String getChargeInfo() {
        return prefs.getString("charge_info", "");
    }

    /**
     * Toggle game effect
     *
     * @return if current sound effect is enable
     */
    public boolean toggleGameEffect() {
        prefs.edit().putBoolean("game_effect", !isGameEffect()).apply();
        // apply() updates the in-memory map at once, so this read already sees the toggled value.
        return isGameEffect();
    }

    /**
     * Does current game sound effect is enable
     *
     * @return true enable, false no enable
     */
    public boolean isGameEffect() {
        return prefs.getBoolean("game_effect", true);
    }

    /**
     * Toggle game music
     *
     * @return if current music is enable
     */
    public boolean toggleGameMusic() {
        prefs.edit().putBoolean("game_music", !isGameMusic()).apply();
        return isGameMusic();
    }

    /**
     * Does current game music is enable
     *
     * @return true enable, false no enable
     */
    public boolean isGameMusic() {
        return prefs.getBoolean("game_music", true);
    }

    public String getLastSuccessGameToken() {
        return prefs.getString("LastSuccessGameToken", "");
    }

    public void setLastSuccessGameToken(String lastSuccessGameToken) {
        prefs.edit().putString("LastSuccessGameToken", lastSuccessGameToken).apply();
    }

    public void setPayAddress(String payAddress) {
        prefs.edit().putString("pay_address", payAddress).apply();
    }

    public String getPayAddress() {
        String payAddress = prefs.getString("pay_address", "");
        if (TextUtils.isEmpty(payAddress)) {
            // Unlike the other getters, an empty value comes back as null.
            return null;
        }
        return payAddress;
    }
}
