/*
 * Backs the prize grid: it holds the prize items, the winning index and a moving highlight index.
 * Each cell is drawn with its prize image and a selected or normal mask, chosen by the item's
 * selected flag. WinActivity fills the adapter once the data arrives, then calls advanceSelection
 * on each countdown tick, which rewrites the flags so that at most one item is marked.
 */
package com.pridatra.catchtoy.activity;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.bean.LotteryInfo;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

class WinAdapter extends BaseAdapter {
    /**
     * -1 means no cell is highlighted; this is the starting state before the first tick.
     */
    private int selectedIndex = -1;
    final WinActivity winActivity;
    private int winPosition;
    private List<LotteryInfo.DataBean> items = new ArrayList<>();

    public WinAdapter(WinActivity winActivity) {
        this.winActivity = winActivity;
    }

    // Moves the highlight one cell on; returns false once less than a second is left
    // and the highlight already rests on the winning cell.
    public boolean advanceSelection(long millisUntilFinished) {
        // The stop check comes before moving, so the highlight stays on the winning cell on its
        // final stop.
        if (millisUntilFinished < 1000 && selectedIndex == winPosition) {
            return false;
        }
        // After index 8 the highlight goes to -1 (no cell), so the cycle is 0..8 followed by one
        // blank step: from 8 it goes to -1 and then to 0.
        if (selectedIndex == 8) {
            selectedIndex = -1;
        } else {
            selectedIndex++;
        }
        // All flags are rewritten so that only the current index carries selected == 1, and
        // getView draws the masks from these flags.
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                items.get(i).setSelected(1);
            } else {
                items.get(i).setSelected(0);
            }
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<LotteryInfo.DataBean> rewardInfo, int win) {
        // Items are appended to the existing list, not replacing it, and the grid is then redrawn
        // with the new winning index.
        items.addAll(rewardInfo);
        winPosition = win;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are inflated only when the grid has none to reuse, and the image and mask are
            // reset on each call, so recycled cells always show their current item.
            convertView = LayoutInflater.from(winActivity.getApplicationContext()).inflate(R.layout.item_win, parent, false);
            Logger.debug(WinActivity.TAG, "convertView null");
        }
        ImageView toyInWin = (ImageView) convertView.findViewById(R.id.icon_win);
        Glide.with(winActivity.getApplicationContext()).load(items.get(position).getImage()).into(toyInWin);
        RelativeLayout mask = (RelativeLayout) convertView.findViewById(R.id.mask);
        if (items.get(position).getSelected() == 1) {
            mask.setBackground(ContextCompat.getDrawable(winActivity.getApplicationContext(), R.drawable.status_win_selected_background_shape));
        } else {
            mask.setBackground(ContextCompat.getDrawable(winActivity.getApplicationContext(), R.drawable.status_win_normal_background_shape));
        }
        return convertView;
    }
}
