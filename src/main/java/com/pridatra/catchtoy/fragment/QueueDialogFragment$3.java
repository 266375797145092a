package com.pridatra.catchtoy.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.PlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;

class QueueDialogFragment$3 extends AsyncTask {
  QueueDialogFragment$3(QueueDialogFragment fragment, String roomId) {
    super();this.fragment = fragment;
    this.roomId = roomId;
  }

  String result = null;

  final QueueDialogFragment fragment;

  final String roomId;

  @Override
  protected Object doInBackground(Object[] objects) {
    return doInBackground((Void[])objects);
  }

  @Override
  protected void onPostExecute(Object o) { onPostExecute((String)o);}

  protected String doInBackground(Void... params) {
    ToyApi.getRoomMachine(roomId, new QueueDialogFragment$3$1(this));
    return result;
  }

  protected void onPostExecute(String s) {
    if (!TextUtils.isEmpty(s)) {
      Gson gson = new Gson();
      RoomInfo roomInfo = gson.fromJson(s, RoomInfo.class);
      if (fragment.playController != null && fragment.playController instanceof PlayActivity) {
        if (fragment.playController.getProgress() == Integer.valueOf(roomId)) {
          // 回到自己所在游戏房间
          fragment.playController.onConfirm();
          return;
        } else {
          fragment.playController.onExit();
        }
      }
      Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Bundle bundle = new Bundle();
      bundle.putInt("from", 2);
      bundle.putParcelable("room_info", roomInfo);
      intent.putExtras(bundle);
      AppContext.getInstance().startActivity(intent);
    } else {
      Logger.log(QueueDialogFragment.TAG, "get Room info error");
    }
  }
}
