/*
 * Receives the payment result that the WeChat SDK delivers to this activity and turns it into an
 * in-app signal. onCreate hands the launching intent to the shared API object, which calls back
 * onResp with the outcome. onResp logs the error code as an analytics event, broadcasts a status
 * on a local action, shows a toast, and then closes the activity.
 */
package com.pridatra.llzwwj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // Passes this activity as the handler, so the parsed request or response from the intent
        // arrives at onReq or onResp.
        WxApiProvider.getApi(this).handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored; only payment responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every listed code logs its own name as the event. Only ERR_OK sends status 1 and the
        // success toast. For example, ERR_USER_CANCEL logs "ERR_USER_CANCEL", sends status 0 and
        // shows the failure toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                UmengUtil.onEvent(getApplicationContext(), "OK");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 1);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                UmengUtil.onEvent(getApplicationContext(), "ERR_AUTH_DENIED");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_BAN:
                UmengUtil.onEvent(getApplicationContext(), "ERR_BAN");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                UmengUtil.onEvent(getApplicationContext(), "ERR_COMM");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                UmengUtil.onEvent(getApplicationContext(), "ERR_SENT_FAILED");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                UmengUtil.onEvent(getApplicationContext(), "ERR_UNSUPPORT");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                UmengUtil.onEvent(getApplicationContext(), "ERR_USER_CANCEL");
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            // Codes not listed above send no analytics event but are still reported as failures
            // with status 0.
            default:
                sendStatusBroadcast("com.pridatra.catchtoy.wechat_pay", 0);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, so the activity never stays on screen once a result has been
        // handled.
        finish();
    }

    /**
     * Listeners must register for the given action and read the int extra "status", which is 1 for
     * success and 0 for failure.
     */
    void sendStatusBroadcast(String action, int status) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("status", status);
        // A local broadcast reaches only receivers registered with the LocalBroadcastManager
        // inside this app's process.
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }

}
