/*
 * Shows catch history entries as rows with nickname, time text and avatar. The list grows only by
 * appending through addRecords, and with no clear it keeps every entry for the adapter's lifetime.
 */
package com.pridatra.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.bean.RoomCatchHistoryBean;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

public class WinnerRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<RoomCatchHistoryBean.GrabListBean> records = new ArrayList<>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WinnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winner_record,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RoomCatchHistoryBean.GrabListBean bean = records.get(position);
		WinnerViewHolder viewHolder = (WinnerViewHolder) holder;
		// Tags the timestamp view with the row position.
		viewHolder.timeStamp.setTag(position);
		viewHolder.nickName.setText(bean.getNickname());
		viewHolder.timeStamp.setText(bean.getTimeText());
		// The avatar is loaded with the nickname view's context and center-cropped.
		Glide.with(viewHolder.nickName.getContext()).load(bean.getAvatar()).centerCrop().into(viewHolder.avatar);
	}

	@Override
	public int getItemCount() {
		return records == null ? 0 : records.size();
	}

	/**
	 * Notifies only the appended range, e.g. 20 existing plus 10 new reports positions 20 to 29.
	 */
	public void addRecords(List<RoomCatchHistoryBean.GrabListBean> list){
		final int count = records.size();
		records.addAll(list);
		notifyItemRangeInserted(count ,list.size());
	}

}
