/*
 * Looks up six views in a MatchesActivity layout by resource id and stores them in the activity's
 * fields when bind runs, then sets the same fields to null when unbind runs. bind has to run
 * before the activity reads these fields.
 */
package com.pridatra.catchtoy.activity.contest;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class MatchesActivity$$ViewBinder<T extends MatchesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so if any of the six ids is absent from source the
   * bind stops with an error that quotes the field description string. castView then converts each
   * view to the declared type of its target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mCollapseToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    view = finder.findRequiredView(source, R.id.matches_list, "field 'mContestRecyclerView'");
    target.mContestRecyclerView = finder.castView(view, R.id.matches_list, "field 'mContestRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
    target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
  }

  /**
   * Nulls all six fields set in bind, so the activity keeps no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mContestRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
  }
}
