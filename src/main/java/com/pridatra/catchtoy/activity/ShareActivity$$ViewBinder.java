/*
 * Looks up the activity's views by resource id and stores each in the matching field of the
 * target, then nulls those fields on unbind. bind must run before the fields are read. Every
 * lookup is required, so a missing id fails at that view with an error naming the field, and later
 * fields stay unset.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_img, "field 'mShare'");
    // castView casts the found view to the field's declared type through its generic return, and
    // the description string names the field if that cast fails.
    target.mShare = finder.castView(view, R.id.share_img, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.share_to_circle, "field 'mShareToCircle'");
    target.mShareToCircle = finder.castView(view, R.id.share_to_circle, "field 'mShareToCircle'");
    view = finder.findRequiredView(source, R.id.share_to_friend, "field 'mShareToFriend'");
    target.mShareToFriend = finder.castView(view, R.id.share_to_friend, "field 'mShareToFriend'");
  }

  @Override public void unbind(T target) {
    // Only the references are dropped, so the views can be freed while the activity object lives
    // on.
    target.mShare = null;
    target.mNetworkException = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mShareLayout = null;
    target.mShareToCircle = null;
    target.mShareToFriend = null;
  }
}
