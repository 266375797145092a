/*
 * Looks up six views by resource ID in the given source and stores each, cast to its field's type,
 * in the matching field of a BindInviteCodeActivity. Unbind clears the same six fields.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

public class BindInviteCodeActivity$$ViewBinder<T extends BindInviteCodeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the ID is absent, so each ID must
    // exist in the view tree before bind runs.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.bond_layout, "field 'mBondLayout'");
    target.mBondLayout = finder.castView(view, R.id.bond_layout, "field 'mBondLayout'");
    view = finder.findRequiredView(source, R.id.bond_invite_code, "field 'mBondTextView'");
    target.mBondTextView = finder.castView(view, R.id.bond_invite_code, "field 'mBondTextView'");
    view = finder.findRequiredView(source, R.id.bind_layout, "field 'mBindLayout'");
    target.mBindLayout = finder.castView(view, R.id.bind_layout, "field 'mBindLayout'");
    view = finder.findRequiredView(source, R.id.invite_code, "field 'mInviteCode'");
    target.mInviteCode = finder.castView(view, R.id.invite_code, "field 'mInviteCode'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
  }

  /**
   * Nulls every field set in bind, so those fields must not be used again until bind runs anew.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mBondLayout = null;
    target.mBondTextView = null;
    target.mBindLayout = null;
    target.mInviteCode = null;
    target.mConfirm = null;
  }
}
