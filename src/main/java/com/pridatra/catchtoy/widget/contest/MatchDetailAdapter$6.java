package com.pridatra.catchtoy.widget.contest;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.activity.AlipayHandler;
import com.pridatra.catchtoy.bean.WeChatPayInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.pay.alipay.AliPayHelper;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

class MatchDetailAdapter$6 implements ReportListener {
    final MatchDetailAdapter adapter;
    final int type;
    final View view;

    MatchDetailAdapter$6(MatchDetailAdapter adapter, int type, View view) {
        this.adapter = adapter;
        this.type = type;
        this.view = view;
    }

    @Override
    public void onReport(int code, String msg) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this.view.getContext(), R.string.network_exception, 0).show();
        } else {
            Toast.makeText(this.view.getContext(), msg, 0).show();
        }
    }

    @Override
    public void onReportDetail(int code, String msg, String detail) {
        if (this.type == 1) {
            AliPayHelper.pay(this.adapter.context, detail, new AlipayHandler(this.adapter.context.getApplicationContext()));
        } else {
            Gson gson = new Gson();
            WeChatPayInfo payInfo = gson.fromJson(detail, WeChatPayInfo.class);
            PayReq payReq = new PayReq();
            payReq.appId = payInfo.getAppid();
            payReq.partnerId = payInfo.getPartnerid();
            payReq.prepayId = payInfo.getPrepayid();
            payReq.packageValue = payInfo.getPackageX();
            payReq.nonceStr = payInfo.getNoncestr();
            payReq.timeStamp = String.valueOf(payInfo.getTimestamp());
            payReq.sign = payInfo.getSign();
            WxApiProvider.getApi(this.adapter.context).sendReq(payReq);
        }

    }
}
