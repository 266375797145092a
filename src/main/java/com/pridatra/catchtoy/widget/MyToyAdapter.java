/*
 * Shows toy records as rows with picture, name, creation time and a colored status label, and
 * opens a detail screen on tap. Callers append pages with addBeans and reset with clear. Each bind
 * reads its item from the list and sets a new click listener that captures it.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.MyToyDetailActivity;
import com.pridatra.catchtoy.bean.MyToyInfo;
import com.pridatra.llzwwj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyToyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Rows index straight into this list, so change it only through addBeans or clear.
	 */
	private List<MyToyInfo.WawaListBean> beans = new ArrayList<>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_toy,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Resources resources = AppContext.getInstance().getResources();
		final MyToyInfo.WawaListBean bean = beans.get(position);
		MyToyViewHolder viewHolder = (MyToyViewHolder)holder;
		viewHolder.layout.setTag(position);
		Glide.with(AppContext.getInstance().getApplicationContext()).load(bean.getGoodsImage()).into(viewHolder.icon);
		viewHolder.name.setText(bean.getGoodsName());
		SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.coin_record_timestamp_format), Locale.getDefault());
		// created_at is taken as seconds, and times 1000 gives the milliseconds Date expects, e.g.
		// 1500000000 becomes 1500000000000.
		Date t = new Date(Long.valueOf(bean.getCreated_at()) * 1000);
		viewHolder.timeStamp.setText(sdf.format(t));
		// Codes pick a background: 2 and 4 share one shape, and 3 and 5 share another. Other codes
		// leave the background as it was.
		switch (bean.getExpressStatus()){
			case 0:
				viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_my_toys_status_check_in_background_shape));
				break;
			case 1:
				viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_my_toys_status_wait_mail_background_shape));
				break;
			case 2:
				viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_my_toys_status_mailling_background_shape));
				break;
			case 3:
				viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
				break;
			case 4:
				viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_my_toys_status_mailling_background_shape));
				break;
			case 5:
				viewHolder.status.setBackground(resources.getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
				break;
			default:
				break;
		}
		viewHolder.status.setText(bean.getExpressStatusText());
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDetail(bean);
			}
		});
	}

	@Override
	public int getItemCount() {
		return beans == null ? 0 : beans.size();
	}

	/**
	 * Appends after the current end and reports only the inserted range, e.g. 10 existing plus 5
	 * new notifies positions 10 to 14.
	 */
	public void addBeans(List<MyToyInfo.WawaListBean> list){
		final int count = beans.size();
		beans.addAll(list);
		notifyItemRangeInserted(count ,list.size());
	}

	/**
	 * Replaces the list rather than clearing it in place, then forces a full rebind.
	 */
	public void clear(){
		if (beans!=null){
			beans = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	/**
	 * The application context has no task, so NEW_TASK is needed; the bean travels as a Parcelable
	 * under my_toy_info.
	 */
	private void openDetail(MyToyInfo.WawaListBean bean){
		Intent intent = new Intent(AppContext.getInstance(), MyToyDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putParcelable("my_toy_info",bean);
		intent.putExtras(bundle);
		AppContext.getInstance().startActivity(intent);
	}

}
