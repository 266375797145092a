/*
 * Static helpers for unit conversion, a back-press exit check, app-scoped broadcasts, resolving a
 * picked Uri to a file path, and reading manifest meta-data. The helpers that take no Context use
 * AppContext.getInstance(), so they only work after the Application's onCreate has run.
 */
package com.pridatra.catchtoy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pridatra.catchtoy.AppContext;

public class AppConfig {

    /** Time within which a second back press exits */
    private static final long EXIT_INTERVAL = 2000;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5f before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(AppContext.getInstance(), dp);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * @return true when this back press is not within the interval of the last one
     */
    public static boolean isExitIntervalPassed(long lastPressTime) {
        // The comparison is strict, so a press exactly 2000 ms after the last one still counts as
        // within the interval.
        return System.currentTimeMillis() - lastPressTime > EXIT_INTERVAL;
    }

    /** Broadcast limited to this app */
    public static void sendBroadcast(String action) {
        Context context = AppContext.getInstance();
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /** File path of a picked file */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Non-file Uris are resolved through the "_data" column. The result is null when the query
        // returns no cursor, no row, or no such column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex("_data");
            if (cursor.moveToFirst() && column >= 0) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    /** String value of the application's meta-data of that key */
    public static String getConfigValue(String key) {
        Context context = AppContext.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when there is no meta-data, no entry for the key, or a non-string
            // value, and also when the package lookup fails.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
