/*
 * Caches the row's image view, found once at construction, so ToyImageAdapter can load pictures
 * into it.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pridatra.llzwwj.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
	ImageView icon;
	public ImageViewHolder(View itemView) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.icon);
	}
}
