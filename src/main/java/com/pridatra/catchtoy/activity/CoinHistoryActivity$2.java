package com.pridatra.catchtoy.activity;

import android.support.v7.widget.RecyclerView;

import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.llzwwj.R;

class CoinHistoryActivity$2 extends RecyclerView.OnScrollListener
{
  final CoinHistoryActivity activity;

  CoinHistoryActivity$2(CoinHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    super.onScrollStateChanged(recyclerView, newState);
    if ((newState == 0) && (this.activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == this.activity.coinAdapter.getItemCount())) {
      if (this.activity.mRefreshLayout.isRefreshing()) {
        CustomSnackbar.make(this.activity.mCoinHistoryRecyclerView, R.string.loading_more, -1).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
        return;
      }

      if (this.activity.hasMore) {
        this.activity.loadData();
      } else {
        CustomSnackbar.make(this.activity.mCoinHistoryRecyclerView, R.string.no_more, -1).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
      }
    }
  }
}
