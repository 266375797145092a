/*
 * Handles the reply to an unsubscribe request for one room row. The JSON is parsed directly into a
 * room stat, which replaces the stat of the row at the stored position. The row is then refreshed,
 * and a success toast and a debug log follow. A failed request shows the server's message as a
 * toast.
 */
package com.pridatra.catchtoy.widget;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.RoomInfo.RoomInfoBean;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

class UnsubscribeCallback implements ReportListener {

    final ToyMachineAdapter adapter;
    final int position;

    UnsubscribeCallback(ToyMachineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onReportDetail(int errorCode, String message, String json) {
        RoomInfoBean.RoomStatBean roomStat = new Gson().fromJson(json, RoomInfoBean.RoomStatBean.class);
        // Gson returns null for empty input, in which case the row, toast and log are all skipped.
        if (roomStat != null) {
            //修改item的预约状态
            adapter.rooms.get(position).setRoomStat(roomStat);
            adapter.notifyItemChanged(position);

            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.un_subscribe_success, Toast.LENGTH_SHORT).show();
            Logger.debug(ToyMachineAdapter.TAG, "取消预约成功");
        }
    }

    @Override
    public void onReport(int errorCode, String message) {
        Toast.makeText(AppContext.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
