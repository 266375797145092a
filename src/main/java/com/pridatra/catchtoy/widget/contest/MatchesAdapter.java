/*
 * Shows contest entries in a RecyclerView. addData appends and reports the inserted range, and
 * clear drops every entry. Each bind fills in the name, status label, start time and fee, then
 * sets a click that opens MatchDetailActivity with the bean parcelled under "match_info". The list
 * changes only through these two methods, which keeps the adapter's notifications in step with the
 * list.
 */
package com.pridatra.catchtoy.widget.contest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.contest.MatchDetailActivity;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.llzwwj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 比赛列表适配器, 点击打开比赛详情
 */
public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; addData copies incoming entries into it, so callers' lists are never
     * held.
     */
    private List<MatchesData.ContestListBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        MatchViewHolder matchHolder = (MatchViewHolder) holder;
        final MatchesData.ContestListBean bean = items.get(position);

        matchHolder.name.setText(bean.getName());
        matchHolder.status.setText(statusText(resources, bean.getStatus()));
        // game_start_at is a string of epoch seconds, multiplied by 1000 for Date, e.g.
        // "1500000000" becomes 1500000000000 ms; a non-numeric value makes Long.valueOf throw.
        String startAt = new SimpleDateFormat(resources.getString(R.string.match_item_date_format), Locale.getDefault())
                .format(new Date(Long.valueOf(bean.getGame_start_at()) * 1000L));
        matchHolder.startTime.setText(String.format(resources.getString(R.string.match_item_start_format), startAt));
        matchHolder.fee.setText(String.format(resources.getString(R.string.match_item_fee_format), bean.getTicket_fee()));
        matchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppContext.getInstance(), MatchDetailActivity.class);
                // The activity is started from the application context rather than an Activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("match_info", bean);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            }
        });
    }

    // 状态: 4/6 已结束, 5 已取消, 7 等待报名, 8 报名中, 9 即将开始, 10 进行中
    private static String statusText(Resources resources, String status) {
        // A switch on a null status throws NullPointerException; any code not listed yields an
        // empty label.
        switch (status) {
            case "4":
            case "6":
                return resources.getString(R.string.match_item_status_end);
            case "5":
                return resources.getString(R.string.match_item_status_cancel);
            case "7":
                return resources.getString(R.string.match_item_status_wait_check_in);
            case "8":
                return resources.getString(R.string.match_item_status_check_in);
            case "9":
                return resources.getString(R.string.match_item_status_prepare);
            case "10":
                return resources.getString(R.string.match_item_status_playing);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 追加数据
     */
    public void addData(List<MatchesData.ContestListBean> contests) {
        // The size is read before addAll so the notified range starts at the old end, e.g. 10
        // items plus 5 new ones reports positions 10 to 14.
        int currentSize = items.size();
        items.addAll(contests);
        notifyItemRangeInserted(currentSize, contests.size());
    }

    /**
     * 清空条目
     */
    public void clear() {
        items = new ArrayList<>();
        // Every position is gone, so a full refresh is sent instead of a range removal.
        notifyDataSetChanged();
    }

    static class MatchViewHolder extends RecyclerView.ViewHolder {
        //比赛名
        TextView name;
        //状态
        TextView status;
        //开始时间
        TextView startTime;
        //报名费
        TextView fee;

        /**
         * Child views are looked up once per holder so that binding does not call findViewById
         * again.
         */
        MatchViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            status = (TextView) itemView.findViewById(R.id.status);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            fee = (TextView) itemView.findViewById(R.id.fee);
        }
    }
}
