/*
 * Shows recharge records in a RecyclerView, one item_bill row per record, with the pay type, the
 * money after a ¥ sign, the coins after a + sign and a formatted creation time. Pages are appended
 * with addData, which notifies only the inserted range, and clear empties the list.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.BillRecord;
import com.pridatra.llzwwj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 充值账单列表适配器
 */
public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BillRecord> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        // Only one view type exists, so this cast always matches the holder made in
        // onCreateViewHolder.
        PayRecordViewHolder payHolder = (PayRecordViewHolder) holder;
        BillRecord bill = items.get(position);

        payHolder.payTypeName.setText(bill.getPay_type_name());
        payHolder.money.setText("¥" + bill.getMoney());
        payHolder.coin.setText("+" + bill.getCoin());

        // created_at is in seconds, so multiplying by 1000 gives the milliseconds Date needs, e.g.
        // 60 becomes 60000; the pattern comes from the bill_record_timestamp_format string
        // resource.
        String date = new SimpleDateFormat(resources.getString(R.string.bill_record_timestamp_format)
                , Locale.getDefault())
                .format(new Date(Long.valueOf(bill.getCreated_at()) * 1000L));
        payHolder.timeStamp.setText(date);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 追加数据
     */
    public void addData(List<BillRecord> bills) {
        // The old size is the first inserted position: with 20 rows and 10 new bills, positions 20
        // to 29 are announced.
        int currentSize = items.size();
        items.addAll(bills);
        notifyItemRangeInserted(currentSize, bills.size());
    }

    /**
     * 清空条目
     */
    public void clear() {
        // Replaced by a new empty list, with a full refresh because every row goes away.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }
}
