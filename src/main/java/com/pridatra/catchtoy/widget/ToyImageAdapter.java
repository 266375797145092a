/*
 * Shows a fixed list of image URLs, each center-cropped into one row. The constructor keeps the
 * given list rather than copying it, so later changes to it appear only after the caller notifies
 * the adapter.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

public class ToyImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<String> images;
	public ToyImageAdapter(ArrayList<String> images) {
		this.images = images;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toy_additional_image,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
		Glide.with(imageViewHolder.icon.getContext()).load(images.get(position)).centerCrop().into(imageViewHolder.icon);
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows rather than failing.
		return images == null ? 0 : images.size();
	}

}
