/*
 * Connects the four fields of a check-in row holder to views found in the row layout, casting each
 * view to its field's type, and unbind sets the same four fields back to null.
 */
package com.pridatra.catchtoy.widget.contest;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class MatchDetailAdapter$CheckInUserItemViewHolder$$ViewBinder<T extends MatchDetailAdapter.CheckInUserItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        // Each lookup is required, so a layout missing one of these ids fails at bind time with a
        // message naming the field.
        holder.rank = finder.castView(finder.findRequiredView(source, R.id.rank_text, "field 'rank'"), R.id.rank_text, "field 'rank'");
        holder.userIcon = finder.castView(finder.findRequiredView(source, R.id.head_img, "field 'userIcon'"), R.id.head_img, "field 'userIcon'");
        holder.nickName = finder.castView(finder.findRequiredView(source, R.id.nick_name, "field 'nickName'"), R.id.nick_name, "field 'nickName'");
        holder.checkInTime = finder.castView(finder.findRequiredView(source, R.id.check_in_time, "field 'checkInTime'"), R.id.check_in_time, "field 'checkInTime'");
    }

    @Override
    public void unbind(T holder) {
        holder.rank = null;
        holder.userIcon = null;
        holder.nickName = null;
        holder.checkInTime = null;
    }
}
