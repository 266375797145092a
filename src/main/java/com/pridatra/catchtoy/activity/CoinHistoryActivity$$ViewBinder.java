/*
 * Connects a CoinHistoryActivity's view fields to the views in its layout, and releases them
 * again. ButterKnife calls bind with a Finder and a source to search. Each field is filled by
 * looking up its view by resource id and casting it to the field's type. unbind clears the same
 * seven fields, so the two methods must change together when a field is added or removed.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class CoinHistoryActivity$$ViewBinder<T extends CoinHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when source has no view with this id; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mCollapseToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    view = finder.findRequiredView(source, R.id.coin_list, "field 'mCoinHistoryRecyclerView'");
    target.mCoinHistoryRecyclerView = finder.castView(view, R.id.coin_list, "field 'mCoinHistoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
    target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
  }

  /**
   * Nulling each reference lets the views be freed while target lives on, and the fields stay
   * unusable until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mCoinHistoryRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBalance = null;
  }
}
