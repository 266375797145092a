/*
 * Connects six views of the catch-result dialog layout to fields of a CatchResultDialogFragment
 * through ButterKnife. bind must run before the fragment reads these fields, and unbind nulls each
 * one so the target stops holding views of a layout that is gone.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.pridatra.llzwwj.R;

public class CatchResultDialogFragment$$ViewBinder<T extends CatchResultDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes bind fail rather than leave the field null;
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.retry, "field 'mRetry'");
    target.mRetry = finder.castView(view, R.id.retry, "field 'mRetry'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.result, "field 'mResultLayout'");
    target.mResultLayout = finder.castView(view, R.id.result, "field 'mResultLayout'");
    view = finder.findRequiredView(source, R.id.win_bg, "field 'mWin'");
    target.mWin = finder.castView(view, R.id.win_bg, "field 'mWin'");
    view = finder.findRequiredView(source, R.id.share_to_win, "field 'mShareToWin'");
    target.mShareToWin = finder.castView(view, R.id.share_to_win, "field 'mShareToWin'");
  }

  /**
   * Clears exactly the six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mRetry = null;
    target.mCancel = null;
    target.mTitle = null;
    target.mResultLayout = null;
    target.mWin = null;
    target.mShareToWin = null;
  }
}
