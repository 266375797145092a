/*
 * Caches the views of one toy machine row: its icon, its number, its status text, its item layout
 * and its play button. All are found once by id in the constructor. A cast throws
 * ClassCastException if the layout holds a different view type under an id.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class MachineViewHolder extends RecyclerView.ViewHolder {
    //机器图标
    ImageView icon;
    //机器号码
    TextView itemId;
    TextView status;
    LinearLayout layout;
    //启动/预约/取消预约按钮
    Button playButton;

    public MachineViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.item_icon);
        itemId = (TextView) itemView.findViewById(R.id.item_id);
        playButton = (Button) itemView.findViewById(R.id.play);
        status = (TextView) itemView.findViewById(R.id.item_status);

        layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
    }
}
