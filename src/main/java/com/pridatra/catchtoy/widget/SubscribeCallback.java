/*
 * Handles the reply to a subscribe request for one room row. The JSON is parsed into a QueueInfo.
 * A queue index of 0 enters the room at once; any other index writes a new room stat into the
 * adapter's row, refreshes that row and shows a success toast. A failed request shows the server's
 * message.
 */
package com.pridatra.catchtoy.widget;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.QueueInfo;
import com.pridatra.catchtoy.bean.RoomInfo.RoomInfoBean;
import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.llzwwj.R;

class SubscribeCallback implements ReportListener {

    final ToyMachineAdapter adapter;
    final RoomListBean bean;
    final int position;

    SubscribeCallback(ToyMachineAdapter adapter, RoomListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onReportDetail(int errorCode, String message, String json) {
        QueueInfo info = new Gson().fromJson(json, QueueInfo.class);

        // Index 0 means no wait, so the room is entered directly with source value 4 and the row
        // is left unchanged.
        if (info.getMyQueuingIndex() == 0) {
            //直接进入房间
            ToyMachineAdapter.enterRoom(bean.getId(), 4);
        } else {
            //修改item的预约状态
            RoomInfoBean.RoomStatBean roomStat = new RoomInfoBean.RoomStatBean();
            // A fresh stat object replaces the row's old one: with 5 queued and my index 3, the
            // row rebinds showing status 1, queue 5, index 3.
            roomStat.setQueuingNumber(info.getQueuingNumber());
            roomStat.setMyQueuingIndex(info.getMyQueuingIndex());
            roomStat.setStatus(1);
            adapter.rooms.get(position).setRoomStat(roomStat);
            adapter.notifyItemChanged(position);

            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.subscribe_success, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onReport(int errorCode, String message) {
        Toast.makeText(AppContext.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
