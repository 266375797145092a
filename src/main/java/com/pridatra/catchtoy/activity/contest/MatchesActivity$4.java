package com.pridatra.catchtoy.activity.contest;

import android.view.View;

import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.llzwwj.R;

class MatchesActivity$4 implements android.view.View.OnClickListener {
    final MatchesActivity mActivity;

    MatchesActivity$4(MatchesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        WebActivity.start(mActivity, 0, mActivity.getString(R.string.coin_market), "https://toyshop.example:444/bonus-cash/cash-list");
    }
}
