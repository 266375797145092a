package com.pridatra.catchtoy.activity;

import android.os.AsyncTask;

import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.llzwwj.R;

class CoinHistoryActivity$3 extends AsyncTask<Void, Void, Void>
{
  final CoinHistoryActivity activity;

  CoinHistoryActivity$3(CoinHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    ToyApi.getCoinList(this.activity.page, 20, new CoinHistoryActivity$3$1(this));

    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid)
  {
    if ((this.activity.isDestroyed()) || (this.activity.isFinishing())) {
      return;
    }
    if ((this.activity.coinRecord == null) || (this.activity.coinRecord.getConinList() == null) || (this.activity.coinRecord.getConinList().size() == 0)) {
      if (!NetworkUtils.isNetworkAvailable()) {
        this.activity.mNetworkException.setVisibility(0);
      } else {
        if (this.activity.page == 1) {
          this.activity.mDataEmptyLayout.setVisibility(0);
        } else
          this.activity.hasMore = false;
      }
    }
    else {
      if (this.activity.coinRecord.getConinList().size() < 20) {
        this.activity.hasMore = false;
        CustomSnackbar.make(this.activity.mCoinHistoryRecyclerView, R.string.no_more, -1).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
      } else {
        this.activity.hasMore = true;
        this.activity.page++;
      }
      this.activity.mDataEmptyLayout.setVisibility(8);
      this.activity.mBalance.setText(this.activity.coinRecord.getTotal_coin() + "");
      this.activity.coinAdapter.appendItems(this.activity.coinRecord.getConinList());
    }
    this.activity.mRefreshLayout.setRefreshing(false);
  }

  @Override
  protected void onPreExecute()
  {
    this.activity.mNetworkException.setVisibility(8);
    this.activity.mRefreshLayout.setRefreshing(true);
  }
}
