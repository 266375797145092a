package com.pridatra.catchtoy.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.NetworkUtils;

class ShareActivity$2 extends AsyncTask<Void, Void, Void> {
    final ShareActivity activity;

    ShareActivity$2(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.mShareLayout.setVisibility(8);
        this.activity.mRefreshLayout.setRefreshing(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ToyApi.getInvitePoster(new ShareActivity$2$1(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (!this.activity.isDestroyed() && !this.activity.isFinishing()) {
            if (TextUtils.isEmpty(this.activity.posterUrl)) {
                this.activity.mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
                    this.activity.mNetworkException.setVisibility(0);
                    return;
                }
                return;
            }
            Glide.with(this.activity.getApplicationContext()).load(this.activity.posterUrl).into(this.activity.mShare);
            Glide.with(this.activity.getApplicationContext()).load(this.activity.posterUrl).asBitmap().toBytes().into(new ShareActivity$2$2(this));
        }
    }
}
