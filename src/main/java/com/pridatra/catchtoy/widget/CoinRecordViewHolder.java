/*
 * Holds the description, coin amount and timestamp views of one coin record row. They are looked
 * up once by id, so each bind sets them without searching the view tree again.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class CoinRecordViewHolder extends RecyclerView.ViewHolder {

    //描述
    TextView desc;
    //游戏币
    TextView coin;
    //时间戳
    TextView timeStamp;

    public CoinRecordViewHolder(View itemView) {
        super(itemView);

        desc = (TextView) itemView.findViewById(R.id.desc);
        coin = (TextView) itemView.findViewById(R.id.coin);
        timeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
    }


}
