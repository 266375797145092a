package com.pridatra.catchtoy.activity;

import android.view.View;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.MailToyBean;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.callback.ReportListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MailToysActivity$1 implements ReportListener
{

	@Override
	public void onReportDetail(int code, String msg, String response)
	{
		if (activity.isDestroyed() || activity.isFinishing())
		{
			return;
		}
		activity.postInfo = new Gson().fromJson(response, PostToyInfo.class);
		List<PostToyInfo.ListArrBean> listArrBeens = activity.postInfo.getListArr();
		activity.mailToys = new ArrayList<>(listArrBeens.size());
		Iterator<PostToyInfo.ListArrBean> iterator;

		iterator = listArrBeens.iterator();
		while (iterator.hasNext())
		{
			PostToyInfo.ListArrBean it = iterator.next();
			MailToyBean bean = new MailToyBean();
			bean.setSelected(false);
			bean.setCoin(it.getCoin());
			bean.setGoods_id(it.getGoods_id());
			bean.setGoodsImage(it.getGoodsImage());
			bean.setGoodsName(it.getGoodsName());
			bean.setId(it.getId());
			activity.mailToys.add(bean);
		}

		activity.toysAdapter.appendItems(activity.mailToys);
		activity.mMailCost.setText("");
		activity.showAddress(activity.postInfo);
	}

	@Override
	public void onReport(int status, String msg)
	{
		activity.mNetworkException.setVisibility(View.VISIBLE);
	}

	MailToysActivity$1(MailToysActivity activity)
	{
		this.activity = activity;
	}

	final MailToysActivity activity;
}
