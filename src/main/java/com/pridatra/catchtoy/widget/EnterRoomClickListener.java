/*
 * Row click handler that asks ToyMachineAdapter to enter the clicked room with the room id and the
 * source value 1. The start button passes 3, and a subscribe that lands at queue index 0 passes 4.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;

/**
 * 进入房间
 */
class EnterRoomClickListener implements View.OnClickListener {
    final ToyMachineAdapter adapter;
    final RoomListBean bean;

    EnterRoomClickListener(ToyMachineAdapter adapter, RoomListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ToyMachineAdapter.enterRoom(bean.getId(), 1);
    }
}
