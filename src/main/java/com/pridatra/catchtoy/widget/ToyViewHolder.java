/*
 * Looks up the icon, name, machine count, price, status and container views of a toy row once, so
 * ToyAdapter can rebind recycled rows cheaply.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class ToyViewHolder extends RecyclerView.ViewHolder {
	ImageView icon;
	TextView name;
	TextView totalCount;
	TextView price;
	TextView status;
	/**
	 * Container tagged with the row position and clicked to open the toy.
	 */
	LinearLayout layout;
	public ToyViewHolder(View itemView) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.item_icon);
		name = (TextView) itemView.findViewById(R.id.item_name);
		totalCount = (TextView) itemView.findViewById(R.id.total_count);
		price = (TextView)itemView.findViewById(R.id.item_price);
		status = (TextView)itemView.findViewById(R.id.item_status);
		layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
	}
}
