package com.pridatra.catchtoy.activity.contest;

import android.support.v7.widget.RecyclerView;

class MatchesActivity$2 extends RecyclerView.OnScrollListener {
    final MatchesActivity mActivity;

    MatchesActivity$2(MatchesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
        //判断是否滚动到底部
        if (i == 0 && mActivity.mLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == mActivity.mAdapter.getItemCount())
            if (mActivity.mRefreshLayout.isRefreshing())
                com.pridatra.catchtoy.widget.CustomSnackbar.make(mActivity.mContestRecyclerView, com.pridatra.llzwwj.R.string.loading_more, -1)
                        .setBackgroundRes(com.pridatra.llzwwj.R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(com.pridatra.llzwwj.R.color.colorWhite).show();
            else if (mActivity.mHasMore)
                mActivity.loadContests();
            else
                com.pridatra.catchtoy.widget.CustomSnackbar.make(mActivity.mContestRecyclerView, com.pridatra.llzwwj.R.string.no_more, -1).setBackgroundRes(com.pridatra.llzwwj.R.color.colorPrimary)
                        .setAlpha(0.8F).setTextColorRes(com.pridatra.llzwwj.R.color.colorWhite).show();
    }
}
