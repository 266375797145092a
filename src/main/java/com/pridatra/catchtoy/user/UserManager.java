/*
 * Single shared holder of the login session: the token, user JSON and pay address live in
 * AppPrefs, and the parsed UserInfo is cached in memory and rebuilt lazily from the stored JSON.
 * saveUserInfo and logout update both the stored value and the cache, then notify every registered
 * listener on the main thread, passing null after logout. refreshUserInfo runs the ToyApi refresh
 * calls on AsyncTask's thread pool and skips them when no token is stored.
 */
package com.pridatra.catchtoy.user;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Session of the logged-in user, stored in AppPrefs
 */
public class UserManager {

    private static UserManager instance;

    private final List<UserInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so a value set on a background thread is seen on the main thread; null means not
     * yet loaded, or logged out.
     */
    private volatile UserInfo userInfo;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Logged in means a token is stored, whether or not user info has been loaded.
     */
    public boolean isLoggedIn() {
        return AppPrefs.getInstance().hasAppToken();
    }

    public String getToken() {
        return AppPrefs.getInstance().getAppToken();
    }

    public void setAppToken(String appToken) {
        AppPrefs.getInstance().setAppToken(appToken);
    }

    public UserInfo getUserInfo() {
        // Parsed from the stored JSON on first use; a missing or empty string leaves it null, so
        // the method can return null.
        if (userInfo == null) {
            String json = AppPrefs.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    public int getCoinBalance() {
        UserInfo info = getUserInfo();
        // No user, or an empty total_coin, gives 0; otherwise the string is parsed, so "120" gives
        // 120.
        if (info == null || TextUtils.isEmpty(info.total_coin)) {
            return 0;
        }
        return Integer.parseInt(info.total_coin);
    }

    /**
     * Reloads the user and the pay url from the server in the background
     */
    public void refreshUserInfo() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the task, since the session may end between scheduling and
                // running.
                if (!isLoggedIn()) {
                    return;
                }
                ToyApi.refreshUserInfo();
                // a 403 above already logged out
                if (isLoggedIn()) {
                    ToyApi.refreshPayUrl();
                }
            }
        });
    }

    public void saveUserInfo(String json) {
        AppPrefs.getInstance().setUserInfo(json);
        // The cache is rebuilt from the same JSON that was stored, so getUserInfo and the prefs
        // agree; listeners receive this new object.
        userInfo = new Gson().fromJson(json, UserInfo.class);
        notifyListeners(userInfo);
    }

    public void savePayUrl(String payUrl) {
        AppPrefs.getInstance().setPayAddress(payUrl);
    }

    public String getRechargeUrl() {
        return AppPrefs.getInstance().getPayAddress();
    }

    /**
     * Clears the user and the token
     */
    public void logout() {
        AppPrefs.getInstance().clearUserInfo();
        // Clearing the cache stops getUserInfo from returning the old user; the next call reparses
        // whatever the prefs still hold.
        userInfo = null;
        notifyListeners(null);
    }

    public void addListener(UserInfoListener listener) {
        // Duplicates are ignored; the copy-on-write list lets listeners be added or removed while
        // notifyListeners iterates.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserInfoListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(final UserInfo info) {
        // Notifications are posted, so they reach the main thread after the prefs and cache have
        // already changed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoListener listener : listeners) {
                    listener.onUserInfoChanged(info);
                }
            }
        });
    }
}
