/*
 * Start button handler that compares the user's coin balance with the toy's price before entering
 * a room. A short balance shows a need_charge toast and opens RechargeActivity with from set to 2
 * instead. Otherwise it enters the room with source value 3.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.RechargeActivity;
import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.llzwwj.R;

/**
 * 启动按钮,点击进入房间
 */
class StartClickListener implements View.OnClickListener {
    final ToyMachineAdapter adapter;
    final RoomListBean room;

    StartClickListener(ToyMachineAdapter adapter, RoomListBean roomListBean) {
        this.adapter = adapter;
        this.room = roomListBean;
    }

    @Override
    public void onClick(View v) {
        // total_coin is a string, and Integer.valueOf throws NumberFormatException if it is not
        // numeric. With 5 coins and a price of 10, the recharge branch runs; with 10 and 10 the
        // room is entered.
        int userCoin = Integer.valueOf(UserManager.getInstance().getUserInfo().total_coin);
        if (userCoin < adapter.toy.coin) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            Intent rechargeIntent = new Intent(AppContext.getInstance(), RechargeActivity.class);
            rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            rechargeIntent.putExtra("from", 2);
            AppContext.getInstance().startActivity(rechargeIntent);

            // Returning here keeps the room from being entered while the balance is short.
            return;
        }
        ToyMachineAdapter.enterRoom(room.getId(), 3);
    }
}
