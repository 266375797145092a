package com.pridatra.catchtoy.widget.contest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;

class MatchDetailAdapter$PrizeUserItemViewHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.rank_img)
    ImageView rankImage;
    @Bind(R.id.rank_text)
    TextView rankText;
    @Bind(R.id.head_img)
    CircleImageView userIcon;
    @Bind(R.id.nick_name)
    TextView nickName;
    @Bind(R.id.catch_count)
    TextView catchCount;
    @Bind(R.id.used_time)
    TextView usedTime;
    @Bind(R.id.prize)
    TextView prize;
    public MatchDetailAdapter$PrizeUserItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
