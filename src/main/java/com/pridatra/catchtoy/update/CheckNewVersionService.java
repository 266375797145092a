/*
 * Asks the server through ToyApi for the latest release, copies the JSON fields into a
 * NewVersionInfo, stores it with AppPrefs and downloads the APK when its version code is above the
 * installed one. The stored record is shared with UpdateUtil, which reads it to decide whether to
 * prompt or force an install. downloadApk streams the HTTP body into the single file at
 * UpdateUtil.getApkPath() and, only after the whole body is written, clears mNeedDownload and
 * saves the record again. Any download failure is logged and leaves mNeedDownload true for the
 * next check.
 */
package com.pridatra.catchtoy.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * This service checks for a new version of the app, and downloads it if there is a new version.
 */

public class CheckNewVersionService extends IntentService {
    private static final String LOG_TAG = CheckNewVersionService.class.getSimpleName();

    public CheckNewVersionService() {
        // Name given to the IntentService worker thread.
        super("com.pridatra.catchtoy.checkversion");
    }

    /**
     * IntentService runs this on its worker thread, so the blocking network check and download
     * here stay off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null result means no version info, so nothing is saved or downloaded.
        JSONObject newVersionObj = ToyApi.checkNewVersion(getApplicationContext());
        if (newVersionObj != null) {
            NewVersionInfo versionInfo = new NewVersionInfo();
            versionInfo.mDownloadUrl = newVersionObj.optString("path");
            versionInfo.mVersionCode = newVersionObj.optInt("code");
            versionInfo.mDescription = newVersionObj.optString("remark");
            // Without an "md5" key the field keeps its default value.
            if (newVersionObj.has("md5")) {
                versionInfo.mMD5Key = newVersionObj.optString("md5");
            }
            // optInt gives 0 for a missing key, so only an explicit 1 marks the update as
            // mandatory.
            versionInfo.mMustUpdate = newVersionObj.optInt("must_update") == 1;
            // The old download state is carried over only for the same version with the file still
            // on disk; e.g. stored code 12 with mNeedDownload false, server code 12 and new.apk
            // present keeps false and skips a second download, while server code 13 or a deleted
            // file resets to true.
            if (AppPrefs.getNewVersionInfo() != null && AppPrefs.getNewVersionInfo().mVersionCode == versionInfo.mVersionCode &&
                    new File(UpdateUtil.getApkPath()).exists()) {
                versionInfo.mNeedDownload = AppPrefs.getNewVersionInfo().mNeedDownload;
            } else {
                versionInfo.mNeedDownload = true;
            }
            // Saved even when the version is not newer; UpdateUtil compares the stored code with
            // the installed one before acting on it.
            AppPrefs.saveNewVersionInfo(versionInfo);
            // E.g. server code 13 against installed 12 starts a download; 12 or lower stops here.
            if (versionInfo.mVersionCode > UpdateUtil.getCurrentVersionCode()) {
                downloadApk(versionInfo, getApplicationContext());


            }
        }
    }

    /**
     * Does nothing unless mNeedDownload is true, so a version already downloaded is not fetched
     * again.
     */
    public static void downloadApk(NewVersionInfo newVersionInfo, Context context) {
        if (newVersionInfo.mNeedDownload) {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(newVersionInfo.mDownloadUrl); //apk下载路径
                conn = (HttpURLConnection) url.openConnection();
                // A non-200 status becomes an IOException, caught below, so no file is written and
                // the flag stays true.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                String path = UpdateUtil.getApkPath();
                File file = new File(path);
                is = conn.getInputStream();

                // Creates the package folder under the download directory on first use.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                int process = 0;
                // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                while ((ch = is.read(buf)) != -1) {
                    process += ch;
                    fos.write(buf, 0, ch);
                }
                fos.flush();
                is.close();
                conn.disconnect();
                // Cleared only after the full copy and flush; an exception in the loop skips this
                // line.
                newVersionInfo.mNeedDownload = false;
                Logger.info("NewVersion", "save apk to " + path);
                // Persisting the cleared flag is what lets UpdateUtil.shouldForceUpdate and
                // isApkReady treat the APK as ready.
                AppPrefs.saveNewVersionInfo(newVersionInfo);
            } catch (MalformedURLException e) {
                Logger.debug(LOG_TAG, e.getMessage());
            } catch (FileNotFoundException e) {
                Logger.debug(LOG_TAG, e.getMessage());
            } catch (IOException e) {
                Logger.debug(LOG_TAG, e.getMessage());
            } finally {
                // Closes whatever was opened on every path; exceptions from closing are ignored.
                try {
                    if (is != null)
                        is.close();
                    if (conn != null)
                        conn.disconnect();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
