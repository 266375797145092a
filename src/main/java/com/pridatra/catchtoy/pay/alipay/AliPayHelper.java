package com.pridatra.catchtoy.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayHelper {

    /**
     * Pays the order with the Alipay SDK on a worker thread; the handler gets the result map
     * (resultStatus, memo, result) as msg.obj
     */
    public static void pay(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
