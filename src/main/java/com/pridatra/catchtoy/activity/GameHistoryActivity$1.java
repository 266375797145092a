package com.pridatra.catchtoy.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class GameHistoryActivity$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final GameHistoryActivity activity;

  GameHistoryActivity$1(GameHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh()
  {
    this.activity.adapter.clearItems();
    this.activity.hasMore = true;
    this.activity.page = 1;
    this.activity.loadData();
  }
}
