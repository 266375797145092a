package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.fragment.PostToyConfirmDialogFragment;
import com.pridatra.catchtoy.fragment.ResultCallback;
import com.pridatra.catchtoy.network.ToyApi;

class MailToysActivity$2 implements ResultCallback
{

	@Override
	public void onConfirm()
	{
		ToyApi.submitExpress(activity.selectedIds, activity.mailCost, activity.postInfo.getExpressArr(), new MailToysActivity$2$1(this));
	}

	MailToysActivity$2(MailToysActivity activity, PostToyConfirmDialogFragment fragment)
	{
		this.activity = activity;
		this.fragment = fragment;
	}

	final MailToysActivity activity;
	final PostToyConfirmDialogFragment fragment;
}
