/*
 * Binds three required views of a queue dialog fragment into its fields by resource id, and clears
 * the same fields on unbind so the fragment stops referencing them.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class QueueDialogFragment$$ViewBinder<T extends com.pridatra.catchtoy.fragment.QueueDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error thrown when the view is absent or cannot be cast
    // to the field's type.
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountDownView'");
    target.mCountDownView = finder.castView(view, R.id.count_down, "field 'mCountDownView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.to_play, "field 'mToPlayGame'");
    target.mToPlayGame = finder.castView(view, R.id.to_play, "field 'mToPlayGame'");
  }

  @Override
  public void unbind(T target) {
    target.mCountDownView = null;
    target.mCancel = null;
    target.mToPlayGame = null;
  }
}
