package com.pridatra.catchtoy.activity;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.GameHistoryInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;

class GameHistoryActivity$3
  implements ReportListener
{
  final GameHistoryActivity activity;

  GameHistoryActivity$3(GameHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReport(int code, String msg)
  {
    this.activity.mRefreshLayout.setRefreshing(false);
    if (!NetworkUtils.isNetworkAvailable())
      this.activity.mNetworkException.setVisibility(0);
  }

  @Override
  public void onReportDetail(int code, String detail, String msg)
  {
    if ((this.activity.isDestroyed()) || (this.activity.isFinishing())) {
      return;
    }
    GameHistoryInfo historyInfo = new Gson().fromJson(msg, GameHistoryInfo.class);
    this.activity.records = new ArrayList<>();
    this.activity.records.addAll(historyInfo.getGrabList());
    if (this.activity.records.size() == 0) {
      if (this.activity.page == 1) {
        this.activity.mDataEmptyLayout.setVisibility(0);
      } else
        this.activity.hasMore = false;
    }
    else {
      if (this.activity.records.size() < 20) {
        this.activity.hasMore = false;
        CustomSnackbar.make(this.activity.mBillListRecyclerView, R.string.no_more, -1).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
      } else {
        this.activity.hasMore = true;
        this.activity.page++;
      }
      this.activity.mDataEmptyLayout.setVisibility(8);
      this.activity.adapter.appendItems(this.activity.records);
    }
    this.activity.mRefreshLayout.setRefreshing(false);
  }
}
