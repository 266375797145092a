/*
 * Subscribe button handler that passes the row's room and the position captured at bind time to
 * the adapter's subscribe method, where a SubscribeCallback for that position receives the reply.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;

/**
 * 预约
 */
class SubscribeClickListener implements View.OnClickListener {
    final ToyMachineAdapter adapter;
    final RoomListBean bean;
    final int position;

    SubscribeClickListener(ToyMachineAdapter adapter, RoomListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //预约
        adapter.subscribe(bean, position);
    }
}
