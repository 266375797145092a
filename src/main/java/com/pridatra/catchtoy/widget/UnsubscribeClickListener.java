/*
 * Unsubscribe button handler that sends the row's room id and its bind-time position to the
 * adapter's unsubscribe method. The position is what lets the reply update the matching row.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;

/**
 * 取消预约
 */
class UnsubscribeClickListener implements View.OnClickListener {
    final ToyMachineAdapter adapter;
    final RoomListBean bean;
    final int position;

    UnsubscribeClickListener(ToyMachineAdapter adapter, RoomListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //取消预约
        adapter.unsubscribe(bean.getId(), position);
    }
}
