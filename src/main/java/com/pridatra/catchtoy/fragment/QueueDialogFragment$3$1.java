package com.pridatra.catchtoy.fragment;

import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;

class QueueDialogFragment$3$1 implements ReportListener {
  QueueDialogFragment$3$1(QueueDialogFragment$3 task) {
    this.task = task;
  }

  final QueueDialogFragment$3 task;

  @Override
  public void onReportDetail(int _class, String _method, String title) {
    Logger.log(QueueDialogFragment.TAG, title);
    task.result = title;
  }

  @Override
  public void onReport(int errorCode, String msg) {
    Logger.log(QueueDialogFragment.TAG, errorCode + ":" + msg);
  }
}
