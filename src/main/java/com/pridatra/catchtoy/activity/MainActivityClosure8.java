package com.pridatra.catchtoy.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class MainActivityClosure8 implements SwipeRefreshLayout.OnRefreshListener {
	final MainActivity activity;

	MainActivityClosure8(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.mRandomStartLayout.setVisibility(View.GONE);
		activity.scrollPosition = RecyclerView.NO_POSITION;
		activity.scrollOffset = -1;
		activity.loadToys();
	}
}
