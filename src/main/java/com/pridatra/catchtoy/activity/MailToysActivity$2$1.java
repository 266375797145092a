package com.pridatra.catchtoy.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.util.NetworkUtils;

class MailToysActivity$2$1
	implements ReportListener
{

	@Override
	public void onReportDetail(int code, String url, String detail)
	{
		PostToyInfo.ExpressArrBean bean = new Gson().fromJson(AppPrefs.getInstance().getAddress(), PostToyInfo.ExpressArrBean.class);
		bean.setRemark("");
		AppPrefs.getInstance().setAddress(bean.toJson());
		Toast.makeText(parentCallback.activity.getApplicationContext(), "\u8BF7\u6C42\u53D1\u8D27\u6210\u529F!", 0).show();
		parentCallback.fragment.dismissAllowingStateLoss();
		parentCallback.activity.finish();
	}

	@Override
	public void onReport(int code, String msg)
	{
		if (!NetworkUtils.isNetworkAvailable())
		{
			Toast.makeText(parentCallback.activity.getApplicationContext(), "\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC", 0).show();
		} else
		{
			Toast.makeText(parentCallback.activity.getApplicationContext(), msg, 0).show();
		}
	}

	MailToysActivity$2$1(MailToysActivity$2 parentCallback)
	{
		this.parentCallback = parentCallback;
	}

	final MailToysActivity$2 parentCallback;
}
