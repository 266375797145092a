/*
 * Holds the round goods icon, goods name, grab result and timestamp views of one game history row.
 * They are found once by id when the row is created so that binding only sets their content.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class GameHistoryViewHolder extends RecyclerView.ViewHolder {
    //图标控件
    CircleImageView icon;
    //名字
    TextView name;
    //抓取结果
    TextView result;
    //时间戳
    TextView timeStamp;

    public GameHistoryViewHolder(View itemView) {
        super(itemView);

        icon = (CircleImageView) itemView.findViewById(R.id.icon);
        name = (TextView) itemView.findViewById(R.id.name);
        result = (TextView) itemView.findViewById(R.id.result);
        timeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
    }
}
