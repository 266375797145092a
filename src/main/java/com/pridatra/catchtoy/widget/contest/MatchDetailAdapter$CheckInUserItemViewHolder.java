package com.pridatra.catchtoy.widget.contest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;

class MatchDetailAdapter$CheckInUserItemViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.check_in_time)
    TextView checkInTime;
    @Bind(R.id.nick_name)
    TextView nickName;
    @Bind(R.id.rank_text)
    TextView rank;
    @Bind(R.id.head_img)
    CircleImageView userIcon;

    public MatchDetailAdapter$CheckInUserItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
