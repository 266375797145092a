package com.pridatra.catchtoy.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class CoinHistoryActivity$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final CoinHistoryActivity activity;

  CoinHistoryActivity$1(CoinHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh()
  {
    this.activity.coinAdapter.clearItems();
    this.activity.hasMore = true;
    this.activity.page = 1;
    this.activity.loadData();
  }
}
