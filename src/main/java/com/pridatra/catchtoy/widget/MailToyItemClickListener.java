/*
 * Handles a tap on a mail toy row by flipping that toy's selected flag and the checkbox to match.
 * It then has the adapter rebind the row and passes the adapter's whole toy list to its selection
 * listener.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import com.pridatra.catchtoy.bean.MailToyBean;

/**
 * item点击监听
 */
class MailToyItemClickListener implements View.OnClickListener {
    final MailToyAdapter adapter;
    final MailToyBean bean;
    final MailToyViewHolder holder;
    final int position;

    MailToyItemClickListener(MailToyAdapter adapter, MailToyBean bean, MailToyViewHolder holder, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (bean.getSelected()) {
            holder.checkBox.setChecked(false);
            bean.setSelected(false);
        } else {
            holder.checkBox.setChecked(true);
            bean.setSelected(true);
        }
        // The rebind uses the position captured at bind time and reads the now-flipped bean flag.
        adapter.notifyItemChanged(position);
        adapter.listener.onSelectionChanged(adapter.toys);
    }
}
