/*
 * Caches the views of one mail toy row: checkbox, round toy image, name, id, count and the row
 * layout. They are found by id once in the constructor. The row layout, not the checkbox, is where
 * the adapter attaches the click that toggles selection.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class MailToyViewHolder extends RecyclerView.ViewHolder {
    //checkbox选择框
    CheckBox checkBox;
    //图标控件
    CircleImageView toyIcon;
    //名字
    TextView toyName;
    //玩具编号
    TextView toyId;
    //数量
    TextView count;
    //条目布局
    RelativeLayout layout;

    public MailToyViewHolder(View itemView) {
        super(itemView);

        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        toyIcon = (CircleImageView) itemView.findViewById(R.id.toy_icon);
        toyName = (TextView) itemView.findViewById(R.id.toy_name);
        toyId = (TextView) itemView.findViewById(R.id.toy_id);
        count = (TextView) itemView.findViewById(R.id.count);

        layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
    }
}
