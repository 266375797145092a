package com.pridatra.catchtoy.activity.contest;

import android.view.View;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;

import java.util.List;

class MatchesActivity$3
        implements ReportListener {
    final MatchesActivity mActivity;

    MatchesActivity$3(MatchesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReport(int i, String s) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            mActivity.mRefreshLayout.setRefreshing(false);
            if (!NetworkUtils.isNetworkAvailable()) {
                mActivity.mNetworkException.setVisibility(View.VISIBLE);
                mActivity.mNetworkException.setOnClickListener(mActivity);
            }
        }
    }

    @Override
    public void onReportDetail(int i, String s, String s1) {
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            List<MatchesData.ContestListBean> list = new Gson().fromJson(s1, MatchesData.class).getContestList();
            if (list.size() < 10) {
                mActivity.mHasMore = false;
                com.pridatra.catchtoy.widget.CustomSnackbar.make(mActivity.mContestRecyclerView, com.pridatra.llzwwj.R.string.no_more, -1).setBackgroundRes(com.pridatra.llzwwj.R.color.colorPrimary)
                        .setAlpha(0.8F).setTextColorRes(com.pridatra.llzwwj.R.color.colorWhite).show();
            } else {
                mActivity.mHasMore = true;
                mActivity.mPage = 1 + mActivity.mPage;
            }
            if (mActivity.mPage == 1 && list.size() == 0) {
                mActivity.mDataEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mActivity.mDataEmptyLayout.setVisibility(View.GONE);
                mActivity.mAdapter.addData(list);
            }
            Logger.d(MatchesActivity.TAG, s1);
            mActivity.mRefreshLayout.setRefreshing(false);
        }
    }
}
