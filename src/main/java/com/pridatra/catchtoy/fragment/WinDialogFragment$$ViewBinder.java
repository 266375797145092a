/*
 * Assigns the view with id win_bg to the field mWinIcon of a win dialog fragment, failing if that
 * view is missing, and clears the field again on unbind.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class WinDialogFragment$$ViewBinder<T extends com.pridatra.catchtoy.fragment.WinDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.win_bg, "field 'mWinIcon'");
    target.mWinIcon = finder.castView(view, R.id.win_bg, "field 'mWinIcon'");
  }

  @Override
  public void unbind(T target) {
    target.mWinIcon = null;
  }
}
