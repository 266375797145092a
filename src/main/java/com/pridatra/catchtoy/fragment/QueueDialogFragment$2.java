package com.pridatra.catchtoy.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

class QueueDialogFragment$2 implements ReportListener {
  QueueDialogFragment$2(QueueDialogFragment fragment, String contestId, String roomId) {
    this.fragment = fragment;
    this.contestId = contestId;
    this.roomId = roomId;
  }

  final QueueDialogFragment fragment;

  final String contestId;

  final String roomId;

  @Override
  public void onReportDetail(int _class, String _method, String title) {
    if (!TextUtils.isEmpty(title)) {
      Gson gson = new Gson();
      RoomInfo roomInfo = gson.fromJson(title, RoomInfo.class);
      ToyApi.getContestInfo(contestId, new QueueDialogFragment$2$1(this, roomInfo));
    } else {
      Logger.log("ToysAdapter", "get Room info error");
    }
  }

  @Override
  public void onReport(int errorCode, String msg) {
    if (!NetworkUtils.isNetworkAvailable()) {
      Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }
    Logger.log("ToysAdapter", errorCode + ":" + msg);
  }
}
