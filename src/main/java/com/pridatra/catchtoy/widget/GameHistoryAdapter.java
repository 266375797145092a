/*
 * Shows a player's game history in a RecyclerView, one item_game_history row per record.
 * onBindViewHolder loads the goods image with Glide and sets the goods name, the result text
 * colored by status, and a formatted timestamp. appendItems grows the items list at its end and
 * clearItems swaps in an empty one. Each change notifies the RecyclerView.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.GameHistoryInfo;
import com.pridatra.llzwwj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GameHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //item数据列表
    private List<GameHistoryInfo.GrabListBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        GameHistoryViewHolder gameHolder = (GameHistoryViewHolder) holder;
        final GameHistoryInfo.GrabListBean bean = items.get(position);

        // Glide loads the image URL into the round icon without blocking the bind, tied to the
        // application context rather than to a screen.
        Glide.with(AppContext.getInstance().getApplicationContext())
                .load(bean.getGoodsImage())
                .into(gameHolder.icon);
        gameHolder.name.setText(bean.getGoodsName());
        gameHolder.result.setText(bean.getStatusText());
        // Status 0 and 1 each set their own color; any other status leaves the text color as this
        // recycled view last had it, while the text itself always comes from getStatusText.
        switch (bean.getStatus()) {
            case 0:
                gameHolder.result.setTextColor(resources.getColor(R.color.color_item_count_text_color));
                break;
            case 1:
                gameHolder.result.setTextColor(resources.getColor(R.color.colorIdle));
                break;
            default:
                break;
        }

        // Uses the bill record pattern; created_at is in seconds, so "60" becomes 60000 ms, and a
        // non-numeric string throws NumberFormatException.
        String date = new SimpleDateFormat(resources.getString(R.string.bill_record_timestamp_format)
                , Locale.getDefault())
                .format(new Date(Long.valueOf(bean.getCreated_at()) * 1000L));
        gameHolder.timeStamp.setText(date);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * 加入新的数据源
     *
     * @param infos 需要追加的数据列表
     */
    public void appendItems(List<GameHistoryInfo.GrabListBean> infos) {
        // With 20 rows and 10 appended, positions 20 to 29 are reported as inserted.
        int currentSize = items.size();
        items.addAll(infos);
        notifyItemRangeInserted(currentSize, infos.size());
    }

    /**
     * 清空条目
     */
    public void clearItems() {
        if (items != null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
