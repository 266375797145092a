/*
 * Shows a dismissible dialog summing up a player's contest standing: rank, prizes caught, attempts
 * used out of those allowed, and total time. newInstance stores a RankData and a result type in
 * the fragment arguments. onCreateView inflates the layout, binds the views with ButterKnife and
 * makes the window background transparent. onViewCreated then reads the arguments back and fills
 * in the texts, and the OK button dismisses the dialog.
 */
package com.pridatra.catchtoy.fragment.contest;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.contest.RankData;
import com.pridatra.llzwwj.R;

/**
 * Description : 比赛抓取结果显示
 */

public class MatchCatchResultDialogFragment extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.rank)
    TextView mCurrentRank;
    @Bind(R.id.prize_count)
    TextView mPrizeCount;
    @Bind(R.id.used_count)
    TextView mUsedCount;
    @Bind(R.id.total_time)
    TextView mTotalTime;
    @Bind(R.id.ok)
    Button mOk;
    @Bind(R.id.title)
    TextView mTitle;

    private RankData rankData;
    private int resultType;

    /**
     * Values go into the arguments Bundle rather than fields, so the system can restore them when
     * it recreates the fragment. Result type 0 selects the failure heading and 1 the success
     * heading.
     */
    public static MatchCatchResultDialogFragment newInstance(RankData rank, int resultType) {
        Bundle data = new Bundle();
        data.putParcelable("rank_info", rank);
        data.putInt("result_type", resultType);
        MatchCatchResultDialogFragment fragment = new MatchCatchResultDialogFragment();
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.match_dialog_result, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        // Clears the default dialog window background, so only the inflated layout's own
        // background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rankData = getArguments().getParcelable("rank_info");
        resultType = getArguments().getInt("result_type");

        // Any result type other than 0 or 1 leaves the title color and text as the layout defines
        // them.
        switch (resultType) {
            case 0:// 失败
                mTitle.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_playing));
                mTitle.setText("亲！加油啊！");

                break;
            case 1:// 成功
                mTitle.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_item_count_text_color));
                mTitle.setText("哇！棒棒嗒！");
                break;
        }

        mCurrentRank.setText("当前排名:第" + rankData.getContest_rank() + "名");
        mPrizeCount.setText("已抓中个数:" + rankData.getPrize_yes() + "个");
        mUsedCount.setText("已使用:" + rankData.getGame_use() + "/" + rankData.getGame_num() + "次");
        // Total time in seconds is split into minutes and seconds: a total of 125 gives 2 and 5,
        // displayed as 02分05秒.
        int minute = Integer.valueOf(rankData.getTime_total()) / 60;
        int secds = Integer.valueOf(rankData.getTime_total()) % 60;
        mTotalTime.setText("总用时:" + String.format("%02d", minute) + "分" + String.format("%02d", secds) + "秒");
        mOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The state-loss tolerant dismiss does not throw if the click arrives after the host
        // activity has saved its state.
        dismissAllowingStateLoss();
    }
}
