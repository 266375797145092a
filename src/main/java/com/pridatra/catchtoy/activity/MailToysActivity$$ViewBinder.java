/*
 * Binds the fourteen view fields of a MailToysActivity to views found by resource id in a source
 * object, and clears them again. The activity is expected to call bind before touching any of
 * these fields and unbind when its views go away. Each field follows the same two steps: look up
 * the view by id, then cast it to the field's type.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

public class MailToysActivity$$ViewBinder<T extends com.pridatra.catchtoy.activity.MailToysActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup; it only carries each found view to the cast on
    // the following line.
    View view;
    // findRequiredView fails if the id is not present in source, with the quoted field description
    // in its error message, so a layout missing any of these ids breaks binding immediately rather
    // than leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the found view to the declared type of mToolbar; a view of the wrong class
    // fails here, reported with the same description.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.toys_list, "field 'mToysRecyclerView'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.has_address, "field 'mHasAddressLayout'");
    target.mHasAddressLayout = finder.castView(view, R.id.has_address, "field 'mHasAddressLayout'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.name_and_phone, "field 'mNameAndPhone'");
    target.mNameAndPhone = finder.castView(view, R.id.name_and_phone, "field 'mNameAndPhone'");
    view = finder.findRequiredView(source, R.id.modify_address, "field 'mModifyAddress'");
    target.mModifyAddress = finder.castView(view, R.id.modify_address, "field 'mModifyAddress'");
    view = finder.findRequiredView(source, R.id.no_address, "field 'mNoAddressLayout'");
    target.mNoAddressLayout = finder.castView(view, R.id.no_address, "field 'mNoAddressLayout'");
    view = finder.findRequiredView(source, R.id.set_address, "field 'mSetAddress'");
    target.mSetAddress = finder.castView(view, R.id.set_address, "field 'mSetAddress'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mAllCheckBox'");
    target.mAllCheckBox = finder.castView(view, R.id.checkbox, "field 'mAllCheckBox'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.select_all_layout, "field 'mSelectAllLayout'");
    target.mSelectAllLayout = finder.castView(view, R.id.select_all_layout, "field 'mSelectAllLayout'");
    view = finder.findRequiredView(source, R.id.mail_cost, "field 'mMailCost'");
    target.mMailCost = finder.castView(view, R.id.mail_cost, "field 'mMailCost'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirmButton'");
    target.mConfirmButton = finder.castView(view, R.id.confirm, "field 'mConfirmButton'");
  }

  /**
   * Sets every field assigned in bind back to null so the target stops holding views; a field
   * added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mToysRecyclerView = null;
    target.mNetworkException = null;
    target.mHasAddressLayout = null;
    target.mAddress = null;
    target.mNameAndPhone = null;
    target.mModifyAddress = null;
    target.mNoAddressLayout = null;
    target.mSetAddress = null;
    target.mAllCheckBox = null;
    target.mCount = null;
    target.mSelectAllLayout = null;
    target.mMailCost = null;
    target.mConfirmButton = null;
  }
}
