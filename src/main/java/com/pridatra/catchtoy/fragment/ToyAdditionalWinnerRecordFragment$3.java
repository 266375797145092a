package com.pridatra.catchtoy.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.RoomCatchHistoryBean;
import com.pridatra.catchtoy.callback.ReportListener;

class ToyAdditionalWinnerRecordFragment$3 implements ReportListener {
  ToyAdditionalWinnerRecordFragment$3(ToyAdditionalWinnerRecordFragment fragment) {
    this.fragment = fragment;
  }

  final ToyAdditionalWinnerRecordFragment fragment;

  @Override
  public void onReportDetail(int _class, String _method, String title) {
    if (fragment.getActivity() == null || ((BaseActivity) fragment.getActivity()).isDestroyed() || fragment.getActivity().isFinishing()) {
      return;
    }
    RoomCatchHistoryBean bean = new Gson().fromJson(title, RoomCatchHistoryBean.class);
    fragment.adapter.addRecords(bean.getGrabList());
  }

  @Override
  public void onReport(int errorCode, String msg) {
    if (fragment.getActivity() == null || ((BaseActivity) fragment.getActivity()).isDestroyed()) {
      return;
    }
    Toast.makeText(fragment.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
  }
}
