/*
 * Binds views from MainActivity's layout into its fields through ButterKnife. bind looks up each
 * view by resource id in the given source, casts it to the field's declared type and assigns it.
 * unbind sets the same ten fields back to null. The layout must already be in place when bind
 * runs, because every lookup is required. The quoted strings only name the field in error
 * messages.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

/**
 * T accepts MainActivity or any subclass, so the same binder fills the inherited fields.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception rather than returning null when the id is absent,
    // so a missing view stops binding at that field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mCollapseToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
    target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBannerPager'");
    target.mBannerPager = finder.castView(view, R.id.banner, "field 'mBannerPager'");
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.toys_list, "field 'mToysRecyclerView'");
    view = finder.findRequiredView(source, R.id.random_start_layout, "field 'mRandomStartLayout'");
    target.mRandomStartLayout = finder.castView(view, R.id.random_start_layout, "field 'mRandomStartLayout'");
    view = finder.findRequiredView(source, R.id.random_start, "field 'mRandomStart'");
    target.mRandomStart = finder.castView(view, R.id.random_start, "field 'mRandomStart'");
    // android.R.id.content is the platform's root content frame, not an app id, so mContent holds
    // the container of the whole layout.
    view = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, android.R.id.content, "field 'mContent'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBannerPager = null;
    target.mToysRecyclerView = null;
    target.mRandomStartLayout = null;
    target.mRandomStart = null;
    target.mContent = null;
  }
}
