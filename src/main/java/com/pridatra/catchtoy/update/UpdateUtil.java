/*
 * Static helpers shared by the update service and dialog. getApkPath fixes the one APK location
 * the service writes and the installer reads. shouldForceUpdate and isApkReady combine the
 * NewVersionInfo stored in AppPrefs with the installed version code and whether that file exists.
 */
package com.pridatra.catchtoy.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.util.Logger;

import java.io.File;
import java.util.List;

/**
 * This class provide util method for checking updates
 */

public class UpdateUtil {
    private static final String LOG_TAG = UpdateUtil.class.getSimpleName();

    /**
     * Returns 0 when the package lookup fails, so any stored version code above 0 then counts as
     * newer.
     */
    public static int getCurrentVersionCode() {
        int currentVersion = 0;
        Context context = AppContext.getInstance();
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return currentVersion;
    }

    public static String getApkPath() {
        // Gives "<download dir>/<package name>/new.apk"; every download overwrites this same file.
        return getDownloadDir() + File.separator + AppContext.getInstance().getPackageName() + File.separator + "new.apk";
    }

    /**
     * True only when the server marked the update mandatory, it is newer than the installed build,
     * the download finished and the file is still on disk.
     */
    public static boolean shouldForceUpdate() {
        boolean ret = false;
        NewVersionInfo versionInfo = AppPrefs.getNewVersionInfo();
        if (versionInfo != null) {
            boolean hasNewVersion = versionInfo.mVersionCode > getCurrentVersionCode();
            boolean mustUpdate = versionInfo.mMustUpdate;
            Logger.info(LOG_TAG, "check must update:" + mustUpdate);
            boolean apkReady = !versionInfo.mNeedDownload;
            boolean apkSaved = new File(getApkPath()).exists();
            ret = mustUpdate && hasNewVersion && apkReady && apkSaved;
        }
        return ret;
    }

    public static void installApk(Activity activity) {
        File file = new File(UpdateUtil.getApkPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above API 23 a content URI from FileProvider with a read grant is used instead of a raw
        // file URI, which the platform rejects when shared with another app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.pridatra.llzwwj.fileprovider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is taken from the provider for that URI.
            intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
            activity.startActivity(intent);
        } else {
            // Older releases take a plain file URI with the APK MIME type set explicitly.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * Looks only at the single top running task; true when its top activity belongs to this
     * package.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
        if (task.size() > 0) {
            if (context.getPackageName().equals(task.get(0).topActivity.getPackageName()))
                return true;
            else
                return false;
        }
        return false;
    }

    public static String getDownloadDir() {
        // External storage is used when it is mounted or not removable, and more than 10 * 1024 *
        // 1024 = 10485760 bytes are free there; otherwise the app's internal files directory is
        // used.
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()
        ) || !Environment.isExternalStorageRemovable())
                && getAvailableStorage() > 10 * 1024 * 1024 ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : AppContext.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * 返回外置SD卡的空闲容量
     *
     * @return 返回外置SD卡的空闲容量
     */
    private static long getAvailableStorage() {
        // Free bytes are available blocks times block size; e.g. 2000 blocks of 4096 bytes gives
        // 8192000, below the 10 MB threshold above.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }

    /**
     * Same checks as shouldForceUpdate except the mandatory flag, plus
     * AppPrefs.shouldPopUpdateDialog must allow the prompt.
     */
    public static boolean isApkReady() {
        boolean ret = false;
        NewVersionInfo versionInfo = AppPrefs.getNewVersionInfo();
        if (versionInfo != null) {
            boolean hasNewVersion = versionInfo.mVersionCode > getCurrentVersionCode();
            boolean apkReady = !versionInfo.mNeedDownload;
            boolean shouldPop = AppPrefs.shouldPopUpdateDialog();
            boolean apkSaved = new File(getApkPath()).exists();
            ret = hasNewVersion && apkReady && shouldPop && apkSaved;
        }
        return ret;
    }
}
