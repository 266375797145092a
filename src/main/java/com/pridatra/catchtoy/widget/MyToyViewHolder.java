/*
 * Looks up the icon, name, status, timestamp and container views of a toy record row once, so
 * MyToyAdapter can rebind recycled rows without repeated findViewById calls.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class MyToyViewHolder extends RecyclerView.ViewHolder {
	ImageView icon;
	TextView name;
	TextView status;
	TextView timeStamp;
	/**
	 * Container that receives the tap listener and the position tag.
	 */
	LinearLayout layout;
	public MyToyViewHolder(View itemView) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.item_icon);
		name = (TextView) itemView.findViewById(R.id.item_name);
		status = (TextView)itemView.findViewById(R.id.toy_status);
		timeStamp = (TextView)itemView.findViewById(R.id.item_time_stamp);
		layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
	}
}
