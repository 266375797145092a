/*
 * Caches the five views of one pay record row: pay type icon, amount, coins, timestamp and pay
 * type name. They are found once by id in the constructor so binding code can set them without
 * repeated lookups, and a cast fails if the layout uses other view types.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class PayRecordViewHolder extends RecyclerView.ViewHolder {
    //支付方式控件
    CircleImageView payTypeIcon;
    //金额
    TextView money;
    //游戏币
    TextView coin;
    //时间戳
    TextView timeStamp;
    //支付类型名
    TextView payTypeName;

    public PayRecordViewHolder(View itemView) {
        super(itemView);

        payTypeIcon = (CircleImageView) itemView.findViewById(R.id.pay_type);
        money = (TextView) itemView.findViewById(R.id.money);
        coin = (TextView) itemView.findViewById(R.id.coin);
        timeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
        payTypeName = (TextView) itemView.findViewById(R.id.pay_type_name);
    }
}
