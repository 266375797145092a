package com.pridatra.catchtoy.activity.contest;

import android.support.v4.widget.SwipeRefreshLayout;

class MatchesActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    final MatchesActivity mActivity;

    MatchesActivity$1(MatchesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onRefresh() {
        mActivity.mAdapter.clear();
        mActivity.mPage = 1;
        mActivity.mHasMore = true;
        mActivity.loadContests();
    }
}
