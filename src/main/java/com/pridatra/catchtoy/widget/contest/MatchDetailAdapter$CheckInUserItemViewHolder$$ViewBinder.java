package com.pridatra.catchtoy.widget.contest;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;

public class MatchDetailAdapter$CheckInUserItemViewHolder$$ViewBinder<T extends MatchDetailAdapter.CheckInUserItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.rank = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.rank_text, "field 'rank'"), R.id.rank_text, "field 'rank'"));
        holder.userIcon = ((CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_img, "field 'userIcon'"), R.id.head_img, "field 'userIcon'"));
        holder.nickName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.nick_name, "field 'nickName'"), R.id.nick_name, "field 'nickName'"));
        holder.checkInTime = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.check_in_time, "field 'checkInTime'"), R.id.check_in_time, "field 'checkInTime'"));
    }

    @Override
    public void unbind(T holder) {
        holder.rank = null;
        holder.userIcon = null;
        holder.nickName = null;
        holder.checkInTime = null;
    }
}
