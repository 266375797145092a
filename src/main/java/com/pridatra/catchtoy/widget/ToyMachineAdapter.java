/*
 * Shows the machine rooms for one toy in a RecyclerView, one row per entry in the rooms list. Each
 * bind picks the status label, the button style and the click listeners from the room's status and
 * the user's queue position. The listeners get the adapter itself, so they can call back into
 * subscribe, unsubscribe or enterRoom, which pass the room id and row position to ToyApi or
 * EnterRoomTask. appendItems and clearItems change the list and send the matching change notices.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.RoomListInfo.RoomListBean;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.helper.RoundedCornerTransformation;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * toy machine list data adapter
 */
public class ToyMachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final static String TAG = ToyMachineAdapter.class.getSimpleName();

    ToyInfo toy;
    /**
     * Backing list that row positions index into; it starts empty, so the list shows no rows
     * before the first append.
     */
    List<RoomListBean> rooms = new ArrayList<>();

    public ToyMachineAdapter(ToyInfo toyInfo) {
        this.toy = toyInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new MachineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Strings and drawables come from the application-wide context rather than from the row's
        // view.
        Resources resources = AppContext.getInstance().getResources();
        RoomListBean bean = rooms.get(position);
        MachineViewHolder machineHolder = (MachineViewHolder) holder;
        // Tags the row with its current position, which is refreshed on every bind.
        machineHolder.layout.setTag(position);
        // Built once and shared by the row click in both the idle and playing branches.
        final EnterRoomClickListener enterRoomClickListener = new EnterRoomClickListener(this, bean);

        Glide.with(machineHolder.layout.getContext())
                .load(bean.getPic())
                .bitmapTransform(new RoundedCornerTransformation(machineHolder.layout.getContext(), 5))
                .centerCrop()
                .into(machineHolder.icon);
        //机器号码
        machineHolder.itemId.setText(String.format(resources.getString(R.string.machine_number), position + 1));
        // Holders are recycled, so a row reused from a stopped room would otherwise keep its play
        // button hidden.
        machineHolder.playButton.setVisibility(View.VISIBLE);

        if (bean.getRoomStat().getStatus() == 0) { //  空闲
            machineHolder.status.setText(resources.getString(R.string.idle));
            machineHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_idle_background_shape));
            machineHolder.layout.setOnClickListener(enterRoomClickListener);

            //启动按钮
            machineHolder.playButton.setText(R.string.start);
            machineHolder.playButton.setBackground(resources.getDrawable(R.drawable.item_machine_start_button_background_shape));
            machineHolder.playButton.setOnClickListener(new StartClickListener(this, bean));
        } else if (bean.getRoomStat().getStatus() == 1) { //  游戏中
            machineHolder.status.setText(resources.getString(R.string.playing));
            machineHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_playing_background_shape));

            machineHolder.layout.setOnClickListener(enterRoomClickListener);
            // An index of -1 means the user is not queued and gets the subscribe button; any other
            // value is treated as already queued and gets the cancel button.
            if (bean.getRoomStat().getMyQueuingIndex() == -1) {  //  未预约
                machineHolder.playButton.setText(R.string.subscribe);
                machineHolder.playButton.setBackground(resources.getDrawable(R.drawable.item_machine_subscribe_button_background_shape));
                machineHolder.playButton.setOnClickListener(new SubscribeClickListener(this, bean, position));

            } else {     //  已预约
                machineHolder.playButton.setText(R.string.un_subscribe);
                machineHolder.playButton.setBackground(resources.getDrawable(R.drawable.item_machine_subscribed_button_background_shape));
                machineHolder.playButton.setOnClickListener(new UnsubscribeClickListener(this, bean, position));
            }

        } else { //停机
            // Reached for any status other than 0 or 1.
            machineHolder.status.setText(resources.getString(R.string.stop));
            machineHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_stop_background_shape));

            // INVISIBLE hides the button but keeps its space, so the row layout does not shift.
            machineHolder.playButton.setVisibility(View.INVISIBLE);
            // This listener goes on itemView, while the other branches set theirs on layout.
            machineHolder.itemView.setOnClickListener(new StopClickListener(this));
        }
    }

    /**
     * 预约
     */
    final void subscribe(RoomListBean bean, int position) {
        // The callback gets the bean and position so the result can be applied to that row.
        ToyApi.joinGameQueue(bean.getId(), new SubscribeCallback(this, bean, position));
    }



    /**
     * 取消预约
     */
    final void unsubscribe(String roomId, int position) {
        ToyApi.cancelGameQueue(roomId, new UnsubscribeCallback(this, position));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, though the field starts as an empty list.
        return rooms == null ? 0 : rooms.size();
    }

    /**
     * 加入数据源
     *
     * @param infos 需要追加的数据列表
     */
    public void appendItems(List<RoomListBean> infos) {
        // The size is read before addAll so the insert range starts at the old end, e.g. 10 rows
        // plus 5 new gives notifyItemRangeInserted(10, 5).
        int currentSize = rooms.size();
        rooms.addAll(infos);
        notifyItemRangeInserted(currentSize, infos.size());

    }

    /**
     * 清空条目
     */
    public void clearItems() {
        if (rooms != null) {
            // A new list replaces the old one instead of clearing it in place.
            rooms = new ArrayList<>();
        }
        // Every row is removed at once, so a full refresh is sent instead of a range notice.
        notifyDataSetChanged();
    }

    /**
     * 进入房间
     */
    static void enterRoom(String roomId, int from) {
        // A new task is built on every call, carrying the room id and the from value.
        new EnterRoomTask(roomId, from).execute();
    }

}
