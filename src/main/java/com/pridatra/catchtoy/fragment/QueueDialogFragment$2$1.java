package com.pridatra.catchtoy.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.contest.MatchPlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;

class QueueDialogFragment$2$1 implements ReportListener {
  QueueDialogFragment$2$1(QueueDialogFragment$2 parent, RoomInfo roomInfo) {
    this.parent = parent;
    this.roomInfo = roomInfo;
  }

  final QueueDialogFragment$2 parent;

  final RoomInfo roomInfo;

  @Override
  public void onReportDetail(int _class, String _method, String title) {
    MatchesData.ContestListBean mContestListBean = new Gson().fromJson(title, MatchesData.ContestListBean.class);
    if (parent.fragment.playController != null && parent.fragment.playController instanceof MatchPlayActivity) {
      if (parent.fragment.playController.getProgress() == Integer.valueOf(parent.roomId)) {
        // 回到自己所在的比赛
        parent.fragment.playController.onConfirm();
        return;
      } else {
        parent.fragment.playController.onExit();
      }
    }
    Intent intent = new Intent(AppContext.getInstance(), MatchPlayActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle bundle = new Bundle();
    bundle.putInt("match_from", 2);
    bundle.putParcelable("match_room_info", roomInfo);
    bundle.putParcelable("room_match_info", mContestListBean);
    intent.putExtras(bundle);
    AppContext.getInstance().startActivity(intent);
  }

  @Override
  public void onReport(int errorCode, String msg) {

  }
}
