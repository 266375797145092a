/*
 * Login screen that signs the user in through the WeChat SDK. Tapping the login image first checks
 * that WeChat is installed. It then shows a waiting dialog, sends an auth request and registers a
 * local broadcast receiver for the result. Each resume checks UserManager: a logged-in user is
 * sent to MainActivity, otherwise the dialog is removed. A back press either shows an exit hint or
 * ends the process, depending on how long ago the last hint was shown.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.login)
    ImageView mLogin;
    LoginResultReceiver wechatLoginReceiver;
    private WaitingDialogFragment waitingDialog;
    /**
     * Time in milliseconds of the back press that last showed the exit hint; zero until the first
     * one.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mLogin.setOnClickListener(this);
        mRules.setOnClickListener(this);
        waitingDialog = new WaitingDialogFragment();
        // Not cancelable, so the user cannot dismiss it while the auth request is pending;
        // dismissWaitingDialog removes it.
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(WaitingDialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                //微信登录
                if (WxApiProvider.getApi(this).isWXAppInstalled()) {
                    loginWithWeChat();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_we_chat), Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.rules:
                WebActivity.start(this, 0, "协议条款", "http://www.prizegame.example/yinsi.html");
                break;

            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When AppConfig reports that the interval since lastBackPressTime has passed, this press
        // only shows the hint and restarts the timer; a press inside the interval finishes the
        // activity and ends the process.
        if (AppConfig.isExitIntervalPassed(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private void showWaitingDialog() {
        // Adding a fragment that is already added throws, so repeated taps are ignored while the
        // dialog shows; commitAllowingStateLoss lets the add go through even after state is saved.
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and whenever the screen returns to the front, for example after the
        // auth app hands control back. A logged-in user goes to MainActivity and this screen
        // finishes, so back won't return to it.
        if (UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            dismissWaitingDialog();
        }
    }

    private void loginWithWeChat() {
        showWaitingDialog();
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile information, not only the login identity.
        req.scope = "snsapi_userinfo";
        req.state = "reg_with_wechat";
        WxApiProvider.getApi(this).sendReq(req);
        registerWechatReceiver();
    }

    void registerWechatReceiver() {
        wechatLoginReceiver = new LoginResultReceiver(this);
        // Uses the application-wide LocalBroadcastManager, so only broadcasts sent inside this app
        // with the action below reach the receiver.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getInstance());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridatra.catchtoy.wechatlogin");

        localBroadcastManager.registerReceiver(wechatLoginReceiver, filter);
    }

    final void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }
}
