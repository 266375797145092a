package com.pridatra.catchtoy.activity;

import android.support.v4.app.DialogFragment;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.ActivityDialogFragment;

class MainActivityClosure5 implements ReportListener {
	final MainActivity activity;

	MainActivityClosure5(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReportDetail(int code, String message, String data) {
		ActivityDialogFragment activityDialogFragment = ActivityDialogFragment.newInstance(new Gson().fromJson(data, ActivityInfo.class));
		activityDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		if (!activity.isDestroyed() && !activity.isFinishing() &&
				!activityDialogFragment.isAdded()) {
			activity.getSupportFragmentManager()
					.beginTransaction()
					.add(activityDialogFragment, "pop")
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onReport(int code, String message) {

	}
}
