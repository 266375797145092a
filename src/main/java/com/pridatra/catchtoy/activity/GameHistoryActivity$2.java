package com.pridatra.catchtoy.activity;

import android.support.v7.widget.RecyclerView;

import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.llzwwj.R;

class GameHistoryActivity$2 extends RecyclerView.OnScrollListener
{
  final GameHistoryActivity activity;

  GameHistoryActivity$2(GameHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    super.onScrollStateChanged(recyclerView, newState);
    if ((newState == 0) && (this.activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == this.activity.adapter.getItemCount())) {
      if (this.activity.mRefreshLayout.isRefreshing()) {
        CustomSnackbar.make(this.activity.mBillListRecyclerView, R.string.loading_more, -1).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
        return;
      }

      if (this.activity.hasMore) {
        this.activity.loadData();
      } else {
        CustomSnackbar.make(this.activity.mBillListRecyclerView, R.string.no_more, -1).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
      }
    }
  }
}
