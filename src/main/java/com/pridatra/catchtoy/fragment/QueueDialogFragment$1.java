package com.pridatra.catchtoy.fragment;

import com.pridatra.catchtoy.callback.ReportListener;

class QueueDialogFragment$1 implements ReportListener {
  QueueDialogFragment$1(QueueDialogFragment fragment) {
    this.fragment = fragment;
  }

  final QueueDialogFragment fragment;

  @Override
  public void onReportDetail(int _class, String _method, String title) {
  }

  @Override
  public void onReport(int errorCode, String msg) {

  }
}
