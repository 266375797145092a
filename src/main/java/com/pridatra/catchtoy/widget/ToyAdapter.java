/*
 * Lists toys with name, coin price, machine count and a busy or idle badge. A tap goes to a
 * machines screen, or for single-machine toys straight into a room. The adapter itself is the one
 * shared click listener and finds the toy through the position tag set at bind time. For
 * single-machine toys, checkRoom asks ToyApi for the room list and opens the play room only when
 * the first room's status is not -1. Otherwise, or on an empty reply, it falls back to the
 * machines screen, and request failures show a toast instead.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.MachinesActivity;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.RoundedCornerTransformation;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

public class ToyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	private List<ToyInfo> toys = new ArrayList<>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toy,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Resources resources = AppContext.getInstance().getResources();
		ToyInfo info = toys.get(position);
		ToyViewHolder viewHolder = (ToyViewHolder)holder;
		// onClick reads this position back to find the toy.
		viewHolder.layout.setTag(position);
		viewHolder.layout.setOnClickListener(this);
		viewHolder.name.setText(info.name);
		viewHolder.price.setText(String.format(resources.getString(R.string.item_price),info.coin));
		viewHolder.totalCount.setText(String.format(resources.getString(R.string.item_machine_count),info.totalRoomNumber));
		// Busy only when every room is in use, e.g. 3 of 3; 2 of 3 shows idle.
		if (info.totalRoomNumber == info.inuseRoomNumber){
			viewHolder.status.setText(resources.getString(R.string.playing));
			viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_playing_background_shape));
		}else {
			viewHolder.status.setText(resources.getString(R.string.idle));
			viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_idle_background_shape));
		}
		// Loads the image with a rounded-corner transform of radius 5 and center cropping.
		Glide.with(viewHolder.layout.getContext()).load(info.image).bitmapTransform(new RoundedCornerTransformation(viewHolder.layout.getContext(),5)).centerCrop().into(viewHolder.icon);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
	}

	@Override
	public int getItemCount() {
		return toys == null ? 0 : toys.size();
	}

	/**
	 * Appends and notifies only the new range, starting at the old size.
	 */
	public void addToys(List<ToyInfo> list){
		final int count = toys.size();
		toys.addAll(list);
		notifyItemRangeInserted(count ,list.size());
	}

	/**
	 * Swaps in a new empty list and rebinds everything.
	 */
	public void clear(){
		if (toys!=null){
			toys = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		ToyInfo info = toys.get((Integer)view.getTag());
		// a toy with a single machine goes straight to that room
		if (info.totalRoomNumber == 1){
			checkRoom(info);
		}else {
			openMachines(info);
		}
	}

	private static void openMachines(ToyInfo info){
		Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data",info);
		intent.putExtras(bundle);
		AppContext.getInstance().startActivity(intent);
	}

	private static void checkRoom(final ToyInfo info){
		ToyApi.getRoomIndex(info.id, new ReportListener() {
			@Override
			public void onReportDetail(int code, String message, String result) {
				RoomListInfo roomListInfo = new Gson().fromJson(result,RoomListInfo.class);
				// A null parse or an empty room list falls back to the machines screen.
				if (roomListInfo == null || roomListInfo.getRoomList().size() == 0){
					openMachines(info);
				}else {
					RoomListBean bean = roomListInfo.getRoomList().get(0);
					// A status of -1 on the first room also falls back; any other status opens
					// that room.
					if (bean.getRoomStat().getStatus() == -1){
						openMachines(info);
					}else {
						openPlayRoom(bean.getId());
					}
				}
			}

			@Override
			public void onReport(int code, String message) {
				// The failure toast tells no connectivity apart from other errors.
				if (!NetworkUtils.isNetworkAvailable()) {
					Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Room opening runs in an OpenRoomTask started with no arguments.
	 */
	private static void openPlayRoom(String room_id){
		OpenRoomTask task = new OpenRoomTask(room_id);
		task.execute(new Void[0]);
	}

}
