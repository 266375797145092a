/*
 * Lists mailable toys as checkable rows and reports selection changes. Selection lives in each
 * MailToyBean's selected flag: onBindViewHolder copies it to the row's checkbox and attaches a
 * MailToyItemClickListener that toggles it, and selectAll sets it on every bean. Both paths then
 * hand the whole toys list to the OnSelectionChangedListener given to the constructor. appendItems
 * and clearItems grow or replace the list and notify the RecyclerView.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.MailToyBean;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * recycle view mail toy adapter
 */
public class MailToyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //item数据列表
    List<MailToyBean> toys = new ArrayList<>();
    /**
     * 选择的item监听
     */
    OnSelectionChangedListener listener;

    /**
     * 选中的items
     */
    private SparseBooleanArray selectedItems;

    public MailToyAdapter(OnSelectionChangedListener listener) {
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MailToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_toy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        MailToyBean bean = toys.get(position);
        MailToyViewHolder toyHolder = (MailToyViewHolder) holder;

        // The checkbox is rewritten on every bind because rows are recycled; without this a reused
        // row would keep the previous toy's check state.
        if (bean.getSelected()) { //  选中
            toyHolder.checkBox.setChecked(true);
        } else { //  未选中
            toyHolder.checkBox.setChecked(false);
        }
        // The checkbox ignores direct taps, so the row layout's listener is the only place that
        // toggles selection and keeps bean and box in step.
        toyHolder.checkBox.setClickable(false);

        // The toy id is filled into the machine_number format string under the default locale.
        toyHolder.toyId.setText(String.format(Locale.getDefault(), resources.getString(R.string.machine_number), bean.getId()));
        toyHolder.toyName.setText(bean.getGoodsName());

        //图片显示
        Glide.with(AppContext.getInstance().getApplicationContext())
                .load(bean.getGoodsImage())
                .into(toyHolder.toyIcon);

        // A new listener replaces the old one on each bind, capturing this bind's position and
        // holder.
        toyHolder.layout.setOnClickListener(new MailToyItemClickListener(this, bean, toyHolder, position));
    }

    public void selectAll(boolean select) {
        if (select) {
            for (MailToyBean bean : toys) {
                bean.setSelected(true);
            }
        } else {
            for (MailToyBean bean : toys) {
                bean.setSelected(false);
            }
        }
        // Every row is rebound from its bean, then the listener receives the full list, selected
        // and unselected beans alike.
        notifyDataSetChanged();
        listener.onSelectionChanged(toys);
    }

    @Override
    public int getItemCount() {
        return toys == null ? 0 : toys.size();
    }


    /**
     * 加入新的数据源
     *
     * @param infos 需要追加的数据列表
     */
    public void appendItems(List<MailToyBean> infos) {
        // With 8 toys and 4 appended, positions 8 to 11 are reported as inserted.
        int currentSize = toys.size();
        toys.addAll(infos);
        notifyItemRangeInserted(currentSize, infos.size());
    }

    /**
     * 清空条目
     */
    public void clearItems() {
        if (toys != null) {
            toys = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
