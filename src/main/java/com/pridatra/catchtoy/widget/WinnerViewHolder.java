/*
 * Caches the avatar, nickname and time views of a catch history row; the view under the icon id
 * must be a CircleImageView for the cast to hold.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

class WinnerViewHolder extends RecyclerView.ViewHolder {
	CircleImageView avatar;
	TextView nickName;
	TextView timeStamp;
	public WinnerViewHolder(View itemView) {
		super(itemView);
		avatar = (CircleImageView) itemView.findViewById(R.id.icon);
		nickName = (TextView) itemView.findViewById(R.id.nick_name);
		timeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
	}
}
