/*
 * Wires two views of an ActivityDialogFragment's layout into its fields through ButterKnife: bind
 * looks each view up by id in the given source and stores it on the target, and unbind clears the
 * same two fields.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.pridatra.llzwwj.R;

public class ActivityDialogFragment$$ViewBinder<T extends ActivityDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field description only feeds the error ButterKnife raises when this id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.activity_img, "field 'mActivityImg'");
    target.mActivityImg = finder.castView(view, R.id.activity_img, "field 'mActivityImg'");
    view = finder.findRequiredView(source, R.id.close_activity, "field 'mCloseActivity'");
    target.mCloseActivity = finder.castView(view, R.id.close_activity, "field 'mCloseActivity'");
  }

  @Override public void unbind(T target) {
    target.mActivityImg = null;
    target.mCloseActivity = null;
  }
}
