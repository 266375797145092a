package com.pridatra.catchtoy.activity;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.CoinRecord;
import com.pridatra.catchtoy.callback.ReportListener;

class CoinHistoryActivity$3$1
  implements ReportListener
{
  final CoinHistoryActivity$3 task;

  CoinHistoryActivity$3$1(CoinHistoryActivity$3 task)
  {
    this.task = task;
  }

  @Override
  public void onReport(int code, String msg)
  {
  }

  @Override
  public void onReportDetail(int code, String detail, String msg)
  {
    this.task.activity.coinRecord = new Gson().fromJson(msg, CoinRecord.class);
  }
}
