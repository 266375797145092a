/*
 * Connects MyToysActivity's layout views to its fields. bind looks up nine views by resource id in
 * the given source and casts each to its field's type. unbind clears the same nine fields, so bind
 * must run only after the layout exists in the source.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import com.pridatra.llzwwj.R;

public class MyToysActivity$$ViewBinder<T extends com.pridatra.catchtoy.activity.MyToysActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is required: findRequiredView fails with an error quoting the field description
    // if the id is absent, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the view to the declared type of mToolbar; the description string only
    // labels the error raised when the view's class does not match.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mCollapseToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.user_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nick_name, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.toys_list, "field 'mToysRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
    target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the view tree; any use of these fields
    // after unbind sees null.
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mIcon = null;
    target.mNickName = null;
    target.mToysRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mCount = null;
  }
}
