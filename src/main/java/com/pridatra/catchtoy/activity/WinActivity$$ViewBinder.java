/*
 * Connects WinActivity's view fields to layout views for ButterKnife. bind looks up each required
 * view by id from the source and casts it into the matching field, and unbind sets all five fields
 * back to null.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

public class WinActivity$$ViewBinder<T extends WinActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted text names the field for the error raised when the
    // id is not found. castView then fits the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.grid_win, "field 'mWinGrid'");
    target.mWinGrid = finder.castView(view, R.id.grid_win, "field 'mWinGrid'");
    view = finder.findRequiredView(source, R.id.go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.share_to_circle_in_win, "field 'mShareButton'");
    target.mShareButton = finder.castView(view, R.id.share_to_circle_in_win, "field 'mShareButton'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWinGrid = null;
    target.mGo = null;
    target.mShareLayout = null;
    target.mShareButton = null;
  }
}
