/*
 * Handles the callbacks that WeChat sends after the app asks it to log in or share, and reports
 * each outcome to the rest of the app. onCreate passes the launching intent to the SDK, which then
 * calls onResp. Auth results are exchanged for a login through ToyApi, and shares are sorted by
 * their transaction tag. Outcomes leave as local broadcasts or toasts, and every path ends by
 * finishing the activity.
 */
package com.pridatra.llzwwj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.log.Logger;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // The intent that WeChat used to open this screen is parsed by the SDK, which then calls
        // onReq or onResp here.
        WxApiProvider.getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A null response closes the screen and returns, so nothing below reads its fields.
        if (resp == null) {
            finish();
            return;
        }
        Logger.debug("WxPay", "resp type:" + resp.getType());
        if (resp instanceof SendAuth.Resp) {
            // Any errCode other than ERR_OK, such as a user cancel, sends login status 0 without
            // contacting the server.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The one-time code goes to the server. A detailed report counts as success
                    // (status 1), and a plain report counts as failure (status 0) and shows its
                    // detail text to the user.
                    ToyApi.loginWithWechat(((SendAuth.Resp) resp).code, new ReportListener() {
                        @Override
                        public void onReportDetail(int status, String detail, String userInfo) {
                            sendStatusBroadcast("com.pridatra.catchtoy.wechatlogin", 1);
                        }

                        @Override
                        public void onReport(int status, String detail) {
                            sendStatusBroadcast("com.pridatra.catchtoy.wechatlogin", 0);
                            Toast.makeText(getApplicationContext(), detail, Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                default:

                    sendStatusBroadcast("com.pridatra.catchtoy.wechatlogin", 0);
                    break;
            }
            // finish() follows the call at once and does not wait for the listener to fire.
            finish();
        }
        else if (resp instanceof SendMessageToWX.Resp) {
            Logger.info("WXEntry", resp.transaction);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only a share tagged "catch_result" is reported by broadcast: status 1 on
                    // ERR_OK, and 0 in the default branch below. Other shares show a success or
                    // failure toast instead.
                    if (!TextUtils.isEmpty(resp.transaction)
                            && resp.transaction.equals("catch_result")) {
                        sendStatusBroadcast("com.pridatra.catchtoy.wechatshare.win", 1);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(resp.transaction)
                            && resp.transaction.equals("catch_result")) {
                        sendStatusBroadcast("com.pridatra.catchtoy.wechatshare.win", 0);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            finish();
        }
        else {
            // Responses of any other type are ignored apart from closing the screen.
            finish();
        }
    }

    /**
     * Builds an intent with the action and an int "status" extra, then sends it through the local
     * broadcast manager of the app context. Only receivers registered in this process for that
     * action get it, for example action "com.pridatra.catchtoy.wechatshare.win" with status 0
     * after a failed share.
     */
    void sendStatusBroadcast(String action, int status) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("status", status);
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }

}
