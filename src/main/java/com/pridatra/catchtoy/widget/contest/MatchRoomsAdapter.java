/*
 * Lists the rooms of one contest as cards showing a picture, a machine number taken from the list
 * position, and a status. Tapping an idle or busy room fetches that room's details through ToyApi
 * and opens MatchPlayActivity with the room and the contest; tapping a stopped room only shows a
 * toast. setRooms (which copies the list) and clear replace the whole room list and refresh the
 * view. setContest only changes the contest used by later taps.
 */
package com.pridatra.catchtoy.widget.contest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.contest.MatchPlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.RoundedCornerTransformation;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛房间列表适配器, 点击进入比赛房间
 */
public class MatchRoomsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag for the failure log written in enterRoom.
     */
    static final String TAG = MatchRoomsAdapter.class.getSimpleName();

    MatchesData.ContestListBean contest;
    /**
     * Starts empty, so the item count is 0 until setRooms is called.
     */
    List<RoomListInfo.RoomListBean> rooms = new ArrayList<>();

    public MatchRoomsAdapter(MatchesData.ContestListBean contest) {
        this.contest = contest;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the item the right layout params without
        // attaching it; RecyclerView attaches it itself.
        return new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        // Declared final so the click listener below can capture this position's room.
        final RoomListInfo.RoomListBean bean = rooms.get(position);
        RoomViewHolder roomHolder = (RoomViewHolder) holder;

        // Glide loads the room picture asynchronously into the icon, cropped to fill it, with
        // rounded corners.
        Glide.with(roomHolder.layout.getContext())
                .load(bean.getPic())
                .bitmapTransform(new RoundedCornerTransformation(roomHolder.layout.getContext(), 5))
                .centerCrop()
                .into(roomHolder.icon);
        //机器号码
        roomHolder.itemId.setText(String.format(resources.getString(R.string.machine_number), position + 1));

        // Any status other than 0 or 1 falls to the stopped text and background, so an unknown
        // code shows as stopped. getRoomStat() must not be null here.
        switch (bean.getRoomStat().getStatus()) {
            case 0: //空闲
                roomHolder.status.setText(resources.getString(R.string.idle));
                roomHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_idle_background_shape));
                break;
            case 1: //游戏中
                roomHolder.status.setText(resources.getString(R.string.playing));
                roomHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_playing_background_shape));
                break;
            default: //停机
                roomHolder.status.setText(resources.getString(R.string.stop));
                roomHolder.status.setBackground(resources.getDrawable(R.drawable.item_status_stop_background_shape));
                break;
        }
        // The status is read again at tap time, using the same 0/1 rule as the label.
        roomHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getRoomStat().getStatus() == 0 || bean.getRoomStat().getStatus() == 1) {
                    enterRoom(bean.getId());
                } else {
                    Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.stop, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 进入比赛房间: 取房间信息后打开比赛游戏界面
     */
    final void enterRoom(String roomId) {
        // Uses the contest held at tap time, so a setContest call made after binding still
        // applies.
        ToyApi.getContestRoomInfo(contest.getId(), roomId, new ReportListener() {
            @Override
            public void onReportDetail(int code, String msg, String data) {
                // The success payload is parsed as RoomInfo and passed along as a Parcelable
                // extra, together with the contest bean.
                RoomInfo roomInfo = new Gson().fromJson(data, RoomInfo.class);
                Intent intent = new Intent(AppContext.getInstance(), MatchPlayActivity.class);
                // The start comes from the application context rather than an activity, which is
                // why NEW_TASK is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("match_from", 1);
                bundle.putParcelable("match_room_info", roomInfo);
                bundle.putParcelable("room_match_info", contest);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            }

            @Override
            public void onReport(int code, String msg) {
                // When the device is offline the toast shows the network message, otherwise a
                // generic retry message; the code and message are logged in both cases.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                Logger.log(TAG, code + ":" + msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although setRooms and clear always assign a non-null one.
        return rooms == null ? 0 : rooms.size();
    }

    public void setRooms(List<RoomListInfo.RoomListBean> rooms) {
        // The list is copied so the caller's later changes to it do not touch the adapter; rooms
        // must not be null.
        this.rooms = new ArrayList<>(rooms);
        notifyDataSetChanged();
    }

    public void setContest(MatchesData.ContestListBean contest) {
        // Does not refresh the rows; only taps made after this call use the new contest.
        this.contest = contest;
    }

    /**
     * 清空条目
     */
    public void clear() {
        rooms = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once when the holder is created, for reuse on each bind.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        //房间图片
        ImageView icon;
        //机器号码
        TextView itemId;
        //状态
        TextView status;
        LinearLayout layout;

        RoomViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_match_room, or the fields stay null and binding fails.
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            itemId = (TextView) itemView.findViewById(R.id.item_id);
            status = (TextView) itemView.findViewById(R.id.item_status);
            layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
