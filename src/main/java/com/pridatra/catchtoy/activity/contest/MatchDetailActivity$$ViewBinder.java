/*
 * Copies four views from a MatchDetailActivity layout into the activity's fields through
 * ButterKnife's Finder, and clears them again. bind must run before those fields are read; unbind
 * nulls the same four fields.
 */
package com.pridatra.catchtoy.activity.contest;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class MatchDetailActivity$$ViewBinder<T extends MatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is by resource id and required, so a missing id makes ButterKnife raise an
    // error; the quoted text names the field in that message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts the found view to the field's declared type, inferred from the assignment
    // target.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.users_list, "field 'mUserListRecyclerView'");
    target.mUserListRecyclerView = finder.castView(view, R.id.users_list, "field 'mUserListRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
  }

  /**
   * Setting every bound field to null drops the activity's references to these views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mUserListRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNetworkException = null;
  }
}
