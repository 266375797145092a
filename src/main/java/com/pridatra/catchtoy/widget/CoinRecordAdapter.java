/*
 * Shows coin records in a RecyclerView, one inflated item_coin_record row per record.
 * onCreateViewHolder builds rows and onBindViewHolder fills them from the items list. appendItems
 * grows that list at its end and clearItems swaps in an empty one. Each change is reported to the
 * RecyclerView so it redraws the affected rows.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.CoinRecord;
import com.pridatra.llzwwj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //item数据列表
    private List<CoinRecord.ConinListBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        CoinRecordViewHolder coinHolder = (CoinRecordViewHolder) holder;
        final CoinRecord.ConinListBean bean = items.get(position);

        coinHolder.desc.setText(bean.getInfo());
        // Positive amounts get one color; zero and negative amounts get the other, so 10 and -5
        // show in different colors.
        if (bean.getCoin() > 0) {
            coinHolder.coin.setTextColor(resources.getColor(R.color.color_item_count_text_color));
        } else {
            coinHolder.coin.setTextColor(resources.getColor(R.color.colorIdle));
        }
        coinHolder.coin.setText(String.valueOf(bean.getCoin()));

        // created_at holds seconds as a string while Date wants milliseconds, so "60" becomes
        // 60000 ms; a non-numeric string makes Long.valueOf throw NumberFormatException.
        String date = new SimpleDateFormat(resources.getString(R.string.coin_record_timestamp_format)
                , Locale.getDefault())
                .format(new Date(Long.valueOf(bean.getCreated_at()) * 1000L));
        coinHolder.timeStamp.setText(date);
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
    public void appendItems(List<CoinRecord.ConinListBean> infos) {
        // The size is read before addAll so the reported range starts at the old end: with 20 rows
        // and 10 new ones, positions 20 to 29 are inserted.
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
