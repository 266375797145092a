package com.pridatra.catchtoy.widget.contest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

class MatchDetailAdapter$HeaderViewHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.match_name)
    TextView name;
    @Bind(R.id.base_info)
    TextView baseInfo;
    @Bind(R.id.prize_info)
    TextView prizeInfo;
    @Bind(R.id.rules)
    TextView rules;
    @Bind(R.id.check_in_layout)
    LinearLayout checkInLayout;
    @Bind(R.id.ali_pay)
    ImageView alipay;
    @Bind(R.id.wechat_pay)
    ImageView wechatPay;
    @Bind(R.id.checked_in_layout)
    RelativeLayout checkedLayout;
    @Bind(R.id.checked_content)
    TextView checkedContent;
    @Bind(R.id.prepare_layout)
    RelativeLayout prepareLayout;
    @Bind(R.id.prepare_image)
    ImageView prepareImage;
    @Bind(R.id.time_count_down)
    TextView timeCountDownTv;
    @Bind(R.id.playing_layout)
    RelativeLayout playingLayout;
    @Bind(R.id.playing_content)
    TextView playingContent;
    @Bind(R.id.playing_image)
    ImageView actionButton;
    @Bind(R.id.end_image)
    ImageView endImage;
    @Bind(R.id.end_content)
    TextView endContent;
    @Bind(R.id.end_and_cancel_layout)
    RelativeLayout endAndCancelLayout;
    @Bind(R.id.check_in_user_list_header)
    RelativeLayout checkInListHeader;
    @Bind(R.id.prize_user_list_header)
    RelativeLayout prizeUserListHeader;
    public MatchDetailAdapter$HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
