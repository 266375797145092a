package com.pridatra.catchtoy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MainActivityClosure9 extends RecyclerView.OnScrollListener {
	final MainActivity activity;

	MainActivityClosure9(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		int lastCompletelyVisibleItemPosition = activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1;
		if (lastCompletelyVisibleItemPosition == activity.toyAdapter.getItemCount()) {
			activity.mRandomStartLayout.setVisibility(View.GONE);
		} else {
			activity.mRandomStartLayout.setVisibility(View.VISIBLE);
		}
	}
}
