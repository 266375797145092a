/*
 * Implements ButterKnife's ViewBinder for UpdateDialogFragment. It looks up the cancel button, the
 * confirm button and the description view by resource id, stores them in the fragment's fields,
 * and clears those fields again on unbind.
 */
package com.pridatra.catchtoy.update;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

public class UpdateDialogFragment$$ViewBinder<T extends UpdateDialogFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted field name is used
    // in that error message.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to its views once they are destroyed.
    target.mCancel = null;
    target.mConfirm = null;
    target.mDescription = null;
  }
}
