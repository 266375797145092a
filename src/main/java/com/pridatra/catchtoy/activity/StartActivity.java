/*
 * Splash screen that connects the WebSocket, initialises the app context and keeps any "push_data"
 * extra from the launching intent. On each resume it checks for write-storage permission; holding
 * it also starts CheckNewVersionService. Once permission is held, a task posted with a delay on
 * the background image either installs a forced update or refreshes user info and opens
 * MainActivity, forwarding push_data, or LoginActivity. If permission is denied, the activity
 * shows a toast and finishes. Each delayed task finishes this activity after acting.
 */
package com.pridatra.catchtoy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.update.CheckNewVersionService;
import com.pridatra.catchtoy.update.UpdateUtil;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

public class StartActivity extends BaseActivity {

    @Bind(R.id.start_bg) ImageView mStartBg;

    /**
     * Kept from the launch intent so it can be forwarded to MainActivity; stays null when there
     * are no extras, and both null and "" count as no push.
     */
    String pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        WSManager.getInstance().connect();
        AppContext.getInstance().init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
        }
    }

    // Returns true once the storage permission is available and the update check service has been started.
    private boolean checkStoragePermission() {
        boolean granted = false;
        // Runtime permissions exist only from Android 6.0 (API 23); below that the install-time
        // grant is enough, so the service starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 120 is matched in onRequestPermissionsResult; while the dialog is
                // up this method returns false, so onResume goes no further.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        120);
            } else {
                granted = true;
                startService(new Intent(this, CheckNewVersionService.class));
            }
        } else {
            granted = true;
            startService(new Intent(this, CheckNewVersionService.class));
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 120:
                // An empty grantResults array, which Android delivers when the request is
                // cancelled, is handled as a denial.
                if (grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // onResume, which follows the permission dialog, starts the update check and the next screen
                }else {
                    Toast.makeText(getApplicationContext(),"请授予文件读取权限",Toast.LENGTH_SHORT).show();
                    // Closing the splash here means the app does not go past this screen without
                    // the permission.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the permission dialog re-checks the grant
        // before anything is scheduled.
        if (checkStoragePermission()) {
            if (UpdateUtil.shouldForceUpdate()) {
                // A forced update waits 1000 ms, then installs and finishes; the normal path
                // starts the user-info refresh and waits 3000 ms before opening the next screen.
                mStartBg.postDelayed(new InstallUpdateTask(this), 1000);
            } else {
                UserManager.getInstance().refreshUserInfo();
                mStartBg.postDelayed(new OpenNextScreenTask(this), 3000);
            }
        }
    }

    static class OpenMainOrLoginTask implements Runnable {
        final StartActivity activity;

        OpenMainOrLoginTask(StartActivity startActivity) {
            this.activity = startActivity;
        }

        @Override
        public void run() {
            // Same login branch as OpenNextScreenTask, but push_data is not forwarded.
            if (UserManager.getInstance().isLoggedIn()) {
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
            } else {
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            }
            this.activity.finish();
        }
    }

    static class InstallUpdateTask implements Runnable {
        final StartActivity activity;

        InstallUpdateTask(StartActivity startActivity) {
            this.activity = startActivity;
        }

        @Override
        public void run() {
            // Hands off to the installer and tells the user a new version must be installed, then
            // closes the splash.
            UpdateUtil.installApk(this.activity);
            Toast.makeText(this.activity.getApplicationContext(), "需安装新版应用", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
    }

    static class OpenNextScreenTask implements Runnable {
        final StartActivity activity;

        OpenNextScreenTask(StartActivity startActivity) {
            this.activity = startActivity;
        }

        @Override
        public void run() {
            Intent pushIntent;
            if (UserManager.getInstance().isLoggedIn()) {
                pushIntent = new Intent(this.activity, MainActivity.class);
                // Null or empty push data starts MainActivity with no extras; otherwise the value
                // is copied into a new Bundle under the same "push_data" key it arrived with.
                if (TextUtils.isEmpty(this.activity.pushData)) {
                    this.activity.startActivity(pushIntent);
                } else {
                    Logger.debug("Push data", this.activity.pushData);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("push_data", this.activity.pushData);
                    pushIntent.putExtras(mBundle);
                    this.activity.startActivity(pushIntent);
                }
            } else {
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            }
            // Finishing in every branch takes the splash off the back stack, so Back from the next
            // screen does not return here.
            this.activity.finish();
        }
    }
}
